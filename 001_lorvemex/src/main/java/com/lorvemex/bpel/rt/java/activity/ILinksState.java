/*
 * Holds a flow's link bookkeeping: completed source links and targeted activities.
 */
package com.lorvemex.bpel.rt.java.activity;

import java.util.Map;

public interface ILinksState  
{
    public Map<String, Boolean> getCompleteSourcesState();
    public Map<String, TargetedActivityWrapper> getTargetedActivities();
}
