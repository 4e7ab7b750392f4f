package com.lorvemex.core.bpel.activity;

import com.lorvemex.core.bpel.process.IBPELActivityContainer;
import java.util.List;

/**
 * The switch activity.
 */
public interface IBPELSwitch extends IBPELActivity {

    /**
     * Returns the cases, in document order.
     */
    List<IBPELSwitchCase> getSwitchCases();

    /**
     * Returns the otherwise branch, or null.
     */
    IBPELActivityContainer getOtherwise();
}
