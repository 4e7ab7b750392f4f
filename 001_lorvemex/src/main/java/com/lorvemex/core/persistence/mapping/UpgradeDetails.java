/*
 * Pairs the mapping version an upgrade leads to with the name of its upgrade class; both start
 * null and are stored unchecked.
 */
package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.IVersion;

/**
 * The upgrade details of a mapping.
 */
public class UpgradeDetails implements IUpgradeDetails
{
    private IVersion applicableVersion;
    private String upgradeClassName;

    @Override
    public IVersion getApplicableVersion()
    {
        return applicableVersion;
    }

    @Override
    public void setApplicableVersion(IVersion version)
    {
        this.applicableVersion = version;
    }

    @Override
    public String getUpgradeClassName()
    {
        return upgradeClassName;
    }

    @Override
    public void setUpgradeClassName(String className)
    {
        this.upgradeClassName = className;
    }
}
