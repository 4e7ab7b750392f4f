/*
 * Keeps the QName a configuration applies to and its named properties; ServerContext finds a
 * configuration by matching that QName.
 */
package com.lorvemex.core.servers;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * A server configuration.
 */
public class ServerConfiguration implements IServerConfiguration
{
    private QName servedEntityQName;
    private final Map<String, String> properties = new HashMap<String, String>();

    @Override
    public QName getServedEntityQName()
    {
        return servedEntityQName;
    }

    @Override
    public void setServedEntityQName(QName qname)
    {
        this.servedEntityQName = qname;
    }

    @Override
    public String getProperty(String name)
    {
        return properties.get(name);
    }

    @Override
    public void setProperty(String name, String value)
    {
        // Setting a name again replaces its earlier value; getProperty returns null for a name
        // never set.
        properties.put(name, value);
    }
}
