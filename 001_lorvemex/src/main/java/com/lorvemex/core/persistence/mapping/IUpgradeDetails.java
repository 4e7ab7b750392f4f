package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.IVersion;

/**
 * Names the class that upgrades a table made by an older mapping to the version given.
 */
public interface IUpgradeDetails
{
    public IVersion getApplicableVersion();

    /**
     * @param version   the mapping version this upgrade leads to.
     */
    public void setApplicableVersion(IVersion version);

    public String getUpgradeClassName();

    /**
     * @param className     the upgrade class name.
     */
    public void setUpgradeClassName(String className);
}
