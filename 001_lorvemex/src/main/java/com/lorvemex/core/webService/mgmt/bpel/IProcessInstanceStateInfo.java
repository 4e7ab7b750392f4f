package com.lorvemex.core.webService.mgmt.bpel;

import java.io.Serializable;
import java.util.List;

/**
 * Snapshot of a live process instance for the management interfaces: its context id and one entry
 * per activity instruction of its scope.
 */
public interface IProcessInstanceStateInfo extends Serializable {

    /**
     * Returns the context id of the process instance.
     */
    String getContextId();

    /**
     * Sets the context id of the process instance.
     */
    void setContextId(String contextId);

    /**
     * Returns the live list of activity instruction entries; callers add to it.
     */
    List<ActivityInstructionContextInfo> getActivityInstructionContextInfos();
}
