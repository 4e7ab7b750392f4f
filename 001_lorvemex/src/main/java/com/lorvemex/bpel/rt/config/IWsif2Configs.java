/*
 * Declares WSIF2 settings as a single dynamic provider, whose property name the constant spells.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.entities.IEntity;

public interface IWsif2Configs extends IEntity {
    public static final String DYNAMIC_PROVIDER = "dynamicProvider";

    public IDynamicProvider getDynamicProvider();

    public void setDynamicProvider(IDynamicProvider dynamicProvider);
}
