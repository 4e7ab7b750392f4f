package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.io.Serializable;

/**
 * Describes the data of an activity.
 */
public interface IActivityMetaData extends Serializable
{
    /**
     * @return the process data items the activity takes as its input, or null.
     */
    public IApplicationProcessDataType[] getInputs();
}
