package com.lorvemex.core.config;

/**
 * A configuration document registered in the
 * {@link com.lorvemex.core.utilities.PropertyRegistry}; besides its own elements it holds named
 * properties.
 */
public interface IPropertyConfigs extends IPropertyMap {
}
