package com.lorvemex.core.packages;

import com.lorvemex.core.entities.IEntityKey;

import java.util.Collection;

/**
 * A package of the platform: a named set of entities.
 */
public interface IPackage {

    /**
     * Returns the package name.
     */
    String getName();

    /**
     * Returns the keys of the package's entities that are added to the user's home.
     */
    Collection<IEntityKey> getHomeEntities();
}
