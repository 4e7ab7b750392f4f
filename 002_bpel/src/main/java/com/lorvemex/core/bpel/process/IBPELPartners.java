package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import java.util.List;

/**
 * The partners of a process.
 */
public interface IBPELPartners extends IBPELExtensibleElements {

    /**
     * Returns the partners.
     */
    List<IBPELPartner> getPartner();
}
