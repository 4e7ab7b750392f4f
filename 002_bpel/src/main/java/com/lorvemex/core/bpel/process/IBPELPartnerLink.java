package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import javax.xml.namespace.QName;

/**
 * A partner link.
 */
public interface IBPELPartnerLink extends IBPELExtensibleElements {

    /**
     * Returns the name.
     */
    String getName();

    /**
     * Returns the process role.
     */
    String getMyRole();

    /**
     * Returns the partner role.
     */
    String getPartnerRole();

    /**
     * Returns the partner link type.
     */
    QName getPartnerLinkType();
}
