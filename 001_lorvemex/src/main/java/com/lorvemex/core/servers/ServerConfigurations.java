/*
 * Holds a context's configurations in insertion order; callers add to the returned list directly,
 * and ServerContext searches it front to back.
 */
package com.lorvemex.core.servers;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of server configurations.
 */
public class ServerConfigurations implements IServerConfigurations
{
    private final List<IServerConfiguration> configurations = new ArrayList<IServerConfiguration>();

    @Override
    public List<IServerConfiguration> getConfigurations()
    {
        return configurations;
    }
}
