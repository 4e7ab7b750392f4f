package com.lorvemex.core.bpel.info;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * The key of a BPEL instance info: the context id of the process instance.
 */
public interface IBPELInstanceInfoKey extends IEntityKey
{
    public String getContextID();

    /**
     * @param contextID     the context id of the process instance.
     * @throws PropertyValidationException if the id breaks its rules.
     */
    public void setContextID(String contextID) throws PropertyValidationException;
}
