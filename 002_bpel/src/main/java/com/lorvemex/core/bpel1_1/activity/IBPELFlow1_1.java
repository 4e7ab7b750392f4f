package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELFlow;
import com.lorvemex.core.bpel.activity.IBPELLinks;

/**
 * The BPEL 1.1 flow activity.
 */
public interface IBPELFlow1_1 extends IBPELFlow, IBPELActivity1_1 {

    /**
     * Returns the links, or null.
     */
    IBPELLinks getLinks();
}
