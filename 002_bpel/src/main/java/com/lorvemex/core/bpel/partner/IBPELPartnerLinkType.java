package com.lorvemex.core.bpel.partner;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import java.util.Iterator;

/**
 * A partner link type of a WSDL definition.
 */
public interface IBPELPartnerLinkType extends IBPELExtensibleElements {

    /**
     * Returns the roles.
     */
    Iterator<IBPELRole> getRoleIterator();
}
