package com.lorvemex.core.bpel.activity;

import com.lorvemex.core.bpel.process.IBPELActivityContainer;

/**
 * An onAlarm branch of a pick or an event handler.
 */
public interface IBPELOnAlarm extends IBPELActivityContainer {
}
