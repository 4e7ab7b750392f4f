/*
 * Declares a dynamic provider as a namespace URI paired with a provider class name, both strings;
 * the constants spell those two property names.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.entities.IEntity;

public interface IDynamicProvider extends IEntity {
    public static final String PROVIDER_NAMESPACE_URI = "providerNamespaceURI";
    public static final String PROVIDER_CLASS = "providerClass";

    public String getProviderClass();

    public void setProviderClass(String providerClass);

    public String getProviderNamespaceURI();

    public void setProviderNamespaceURI(String providerNamespaceURI);

}
