/*
 * Finds the configuration of a QName among a context's configurations, which start empty and can
 * be replaced whole.
 */
package com.lorvemex.core.servers;

import javax.xml.namespace.QName;

/**
 * A server context.
 */
public class ServerContext implements IServerContext
{
    private IServerConfigurations serverConfigs = new ServerConfigurations();

    @Override
    public IServerConfigurations getServerConfigs()
    {
        return serverConfigs;
    }

    @Override
    public void setServerConfigs(IServerConfigurations serverConfigs)
    {
        this.serverConfigs = serverConfigs;
    }

    @Override
    public IServerConfiguration getServerConfiguration(QName qname)
    {
        for (IServerConfiguration configuration : serverConfigs.getConfigurations())
        {
            // Configurations with no QName never match. A null argument throws here unless the
            // list is empty. With duplicates the first one wins.
            if (qname.equals(configuration.getServedEntityQName()))
            {
                return configuration;
            }
        }
        return null;
    }
}
