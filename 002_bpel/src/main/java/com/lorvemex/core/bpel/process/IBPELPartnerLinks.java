package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import java.util.List;

/**
 * The partner links of a process.
 */
public interface IBPELPartnerLinks extends IBPELExtensibleElements {

    /**
     * Returns the partner links.
     */
    List<IBPELPartnerLink> getPartnerLink();
}
