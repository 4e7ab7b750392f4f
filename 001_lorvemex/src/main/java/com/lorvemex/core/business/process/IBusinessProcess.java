package com.lorvemex.core.business.process;

import java.io.Serializable;

/**
 * The definition of a business process.
 */
public interface IBusinessProcess extends Serializable
{
    /**
     * @return the privilege whose holders administer the process's tasks, or null.
     */
    public String getAdministerPrivilege();
}
