package com.lorvemex.core.bpel.activity.custom;

import com.lorvemex.core.bpel.activity.IBPELActivity;

/**
 * The backup activity of the engine.
 */
public interface IBPELBackupActivity extends IBPELActivity {
}
