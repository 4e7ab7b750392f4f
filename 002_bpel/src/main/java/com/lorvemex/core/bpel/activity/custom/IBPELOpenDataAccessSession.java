package com.lorvemex.core.bpel.activity.custom;

import com.lorvemex.core.bpel.activity.IBPELActivity;

/**
 * The activity that opens a data access session.
 */
public interface IBPELOpenDataAccessSession extends IBPELActivity {
}
