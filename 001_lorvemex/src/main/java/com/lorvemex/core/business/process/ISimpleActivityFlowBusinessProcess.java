package com.lorvemex.core.business.process;

import java.util.List;

/**
 * A business process defined as a flow between activities.
 */
public interface ISimpleActivityFlowBusinessProcess extends IBusinessProcess
{
    /**
     * @return the activities of the flow.
     */
    public List<IActivity> getActivities();
}
