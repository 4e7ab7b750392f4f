package com.lorvemex.coreUI.processes;

import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;

/**
 * The outcomes that actions share.
 */
public final class CoreUIOutcomes
{
    /** The action did its work. */
    public static final IApplicationProcessOutcome SUCCESS_OUTCOME = new ApplicationProcessOutcome("Success");

    /** The action could not do its work. */
    public static final IApplicationProcessOutcome FAIL_OUTCOME = new ApplicationProcessOutcome("Fail");

    /** The record the action looked for does not exist. */
    public static final IApplicationProcessOutcome NO_SUCH_RECORD_OUTCOME = new ApplicationProcessOutcome("NoSuchRecord");

    private CoreUIOutcomes()
    {
    }
}
