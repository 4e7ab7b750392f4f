package com.lorvemex.core.bpel2_0.activity;

import java.util.List;

/**
 * A BPEL 2.0 extensionActivity.
 */
public interface IBPELExtensionActivity2_0 extends IBPELActivity2_0 {

    /**
     * Returns the content: known elements as objects, others as DOM elements.
     */
    List<Object> getAny();
}
