package com.lorvemex.core.config;

/**
 * The core properties of the platform (database, cluster node, container, Axis2 listener, ...),
 * registered as {@link #CONFIG_ID}.
 */
public interface ICorePropertyConfigs extends IPropertyConfigs {

    /** Registry name of the core properties. */
    String CONFIG_ID = "coreConfigs";
}
