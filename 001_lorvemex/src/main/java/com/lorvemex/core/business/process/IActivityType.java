package com.lorvemex.core.business.process;

import java.io.Serializable;

/**
 * The type of an activity: the settings that all activities of that type share.
 *
 * @param <A>   the kind of activity this type is for.
 */
public interface IActivityType<A extends IActivity> extends Serializable
{
    /**
     * @return the id of the activity type.
     */
    public String getActivityTypeId();
}
