package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELEmpty;

/**
 * The BPEL 1.1 empty activity.
 */
public interface IBPELEmpty1_1 extends IBPELEmpty, IBPELActivity1_1 {
}
