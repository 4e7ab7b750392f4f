package com.lorvemex.core.bpel.packaging;

import com.lorvemex.core.bpel.serviceRef.IServiceReference;

import java.io.Serializable;

/**
 * One role of a partner link of the descriptor, with the service reference bound to it.
 */
public interface IPartnerLinkRole extends Serializable {

    /**
     * Returns the service reference of the role, or null.
     */
    IServiceReference getServiceRef();
}
