package com.lorvemex.core.servers;

import java.util.List;

/**
 * The server configurations of a context.
 */
public interface IServerConfigurations
{
    /**
     * @return the live list of configurations.
     */
    public List<IServerConfiguration> getConfigurations();
}
