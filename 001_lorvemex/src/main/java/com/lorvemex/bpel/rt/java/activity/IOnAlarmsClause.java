/*
 * Pairs an onAlarm definition with the activity element it runs; both are set after construction.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.core.bpel.activity.IBPELOnAlarm;

public interface IOnAlarmsClause 
{
    

  
    public IBPELOnAlarm getDefinition();

    
    public void setDefinition(IBPELOnAlarm value);

    
    public IActivityElement getPrimaryActivity();

    
    public void setPrimaryActivity(IActivityElement value);

}
