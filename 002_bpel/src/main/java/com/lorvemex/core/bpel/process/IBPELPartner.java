package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import java.util.List;

/**
 * A partner of a process.
 */
public interface IBPELPartner extends IBPELExtensibleElements {

    /**
     * Returns the name.
     */
    String getName();

    /**
     * Returns the partner links.
     */
    List<IBPELPartnerLink> getPartnerLink();
}
