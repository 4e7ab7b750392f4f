package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import java.util.List;

/**
 * The event handlers of a scope.
 */
public interface IBPELEventHandlers extends IBPELExtensibleElements {

    /**
     * Returns the onAlarm handlers.
     */
    List<IBPELOnAlarm> getOnAlarm();

    /**
     * Returns the onMessage handlers.
     */
    List<IBPELOnMessage> getOnMessage();
}
