package com.lorvemex.core.servers;

import javax.xml.namespace.QName;

/**
 * The server configurations that apply in a context (e.g. a deployed module).
 */
public interface IServerContext
{
    public IServerConfigurations getServerConfigs();

    /**
     * @param serverConfigs     the configurations of this context.
     */
    public void setServerConfigs(IServerConfigurations serverConfigs);

    /**
     * @param qname     an entity or server QName.
     * @return the configuration of the server of that QName, or null.
     */
    public IServerConfiguration getServerConfiguration(QName qname);
}
