package com.lorvemex.core.bpel.info;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a BPEL info: process name, version and container.
 */
public interface IBPELInfoKey extends IEntityKey
{
    public String getName();

    public String getVersion();

    public String getContainer();
}
