package com.lorvemex.core.bpel.activity;

import java.util.List;

/**
 * The links of a flow.
 */
public interface IBPELLinks extends IBPELExtensibleElements {

    /**
     * Returns the links.
     */
    List<IBPELLink> getLink();
}
