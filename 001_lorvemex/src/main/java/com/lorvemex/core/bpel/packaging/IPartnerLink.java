package com.lorvemex.core.bpel.packaging;

import java.io.Serializable;

/**
 * The service references that the descriptor binds to a partner link of the process.
 */
public interface IPartnerLink extends Serializable {

    /** Returns the name of the partner link in the process. */
    String getName();

    /** Returns the partner's role, or null. */
    IPartnerLinkRole getPartnerRole();

    /** Returns the process's own role, or null. */
    IPartnerLinkRole getMyRole();
}
