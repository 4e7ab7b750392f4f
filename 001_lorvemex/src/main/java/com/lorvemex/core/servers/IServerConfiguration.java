package com.lorvemex.core.servers;

import javax.xml.namespace.QName;

/**
 * The configuration of the server of one entity: a set of named properties.
 */
public interface IServerConfiguration
{
    public QName getServedEntityQName();

    /**
     * @param qname     the entity (or server) QName whose server this configures.
     */
    public void setServedEntityQName(QName qname);

    /**
     * @param name  the property name.
     * @return its value, or null.
     */
    public String getProperty(String name);

    /**
     * @param name      the property name, e.g. {@link ServerDefinition#SERVER_CLASS_PROPERTY}.
     * @param value     its value.
     */
    public void setProperty(String name, String value);
}
