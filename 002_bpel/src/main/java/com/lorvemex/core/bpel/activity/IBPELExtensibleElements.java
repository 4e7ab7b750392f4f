package com.lorvemex.core.bpel.activity;

import com.lorvemex.core.bpel.IBPELEntity;
import java.util.Map;
import javax.xml.namespace.QName;

/**
 * An element that may carry attributes from other namespaces.
 */
public interface IBPELExtensibleElements extends IBPELEntity {

    /**
     * Returns the attributes from other namespaces, by name; never null.
     */
    Map<QName, String> getOtherAttributes();
}
