package com.lorvemex.core.business.process;

import java.io.Serializable;

/**
 * An activity of a business process.
 */
public interface IActivity extends Serializable
{
    /**
     * @return the id of the activity within its process.
     */
    public String getActivityId();

    /**
     * @return the display name of the activity, or null.
     */
    public String getName();

    /**
     * @return the description of the activity's data, or null.
     */
    public IActivityMetaData getMetaData();
}
