package com.lorvemex.core.bpel.packaging;

import java.io.Serializable;

/**
 * The partner links of a descriptor.
 */
public interface IPartnerLinks extends Serializable {

    /**
     * Returns the partner link of the given name, or null.
     */
    IPartnerLink getPartnerLink(String name);
}
