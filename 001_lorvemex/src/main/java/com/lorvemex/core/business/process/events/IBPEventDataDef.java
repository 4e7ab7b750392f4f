package com.lorvemex.core.business.process.events;

import com.lorvemex.core.application.process.IApplicationProcessDataType;

/**
 * Defines one item of the data a listener waits for: an EL expression over the process data, the
 * class of its result, and the data item it is kept as.
 */
public interface IBPEventDataDef
{
    /**
     * @return the EL expression giving the value.
     */
    public String getValue();

    /**
     * @return the name of the class or interface the value is coerced to.
     */
    public String getJavaInterfaceName();

    /**
     * @return the data item the value is kept as.
     */
    public IApplicationProcessDataType getAsType();
}
