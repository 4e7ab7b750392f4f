package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import java.util.List;
import javax.xml.namespace.QName;

/**
 * A correlation set.
 */
public interface IBPELCorrelationSet extends IBPELExtensibleElements {

    /**
     * Returns the name.
     */
    String getName();

    /**
     * Returns the properties.
     */
    List<QName> getProperties();
}
