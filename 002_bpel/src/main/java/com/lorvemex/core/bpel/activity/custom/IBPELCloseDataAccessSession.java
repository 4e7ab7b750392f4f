package com.lorvemex.core.bpel.activity.custom;

import com.lorvemex.core.bpel.activity.IBPELActivity;

/**
 * The activity that closes a data access session.
 */
public interface IBPELCloseDataAccessSession extends IBPELActivity {
}
