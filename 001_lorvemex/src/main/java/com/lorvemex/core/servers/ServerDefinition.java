package com.lorvemex.core.servers;

import com.lorvemex.core.entities.IEntity;

import javax.xml.namespace.QName;

/**
 * Defines which server class serves a QName (an entity QName or a server's SERVER_QNAME). The
 * definitions are read by {@link EntityServerProxy} from classpath resources, one a line:
 * <code>{namespace}localName fully.qualified.ServerClass</code>.
 */
public class ServerDefinition implements IEntity
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "serverDefinition";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The server configuration property naming a server class that replaces, in that context,
     * the one defined for the QName.
     */
    public static final String SERVER_CLASS_PROPERTY = "Server.Class";

    private final QName servedQName;
    private final String serverClassName;

    /**
     * @param servedQName       the QName served.
     * @param serverClassName   the server class.
     */
    public ServerDefinition(QName servedQName, String serverClassName)
    {
        this.servedQName = servedQName;
        this.serverClassName = serverClassName;
    }

    /**
     * Reads a definition line.
     * @param line  <code>{namespace}localName className</code>.
     * @return the definition.
     * @throws IllegalArgumentException if the line has not two parts.
     */
    public static ServerDefinition valueOf(String line)
    {
        String[] parts = line.trim().split("\\s+");
        if (parts.length != 2)
        {
            throw new IllegalArgumentException("Not a server definition: " + line);
        }
        return new ServerDefinition(QName.valueOf(parts[0]), parts[1]);
    }

    public QName getServedQName()
    {
        return servedQName;
    }

    public String getServerClassName()
    {
        return serverClassName;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
