package com.lorvemex.core.servers;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.utilities.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

/**
 * Finds the server of an entity.
 * <p>
 * Registration: every classpath resource named {@value #SERVER_LIST} lists
 * {@link ServerDefinition}s, one a line: <code>{namespace}localName fully.qualified.ServerClass</code>
 * ('#' starts a comment line). The QName is an entity's ENTITY_QNAME or a server interface's
 * SERVER_QNAME; list both to serve both forms of lookup. A later line for the same QName
 * replaces an earlier one. Each server class (public, no-argument constructor) is made once and
 * shared. A server context may replace the class for a QName through the
 * {@link ServerDefinition#SERVER_CLASS_PROPERTY} property of its configuration for that QName.
 */
public final class EntityServerProxy
{
    /** The classpath resource(s) defining the servers. */
    public static final String SERVER_LIST = "com/lorvemex/core/servers/servers.list";

    private static final Logger logger = Logger.getLogger(EntityServerProxy.class);

    private static Map<QName, ServerDefinition> definitions;

    private static final ConcurrentHashMap<String, Object> servers = new ConcurrentHashMap<String, Object>();

    private EntityServerProxy()
    {
    }

    /**
     * @param qname     an entity QName or a server QName.
     * @return the server.
     * @throws UnknownServerException if none is defined or it cannot be made.
     */
    public static Object getServer(QName qname) throws UnknownServerException
    {
        return getServer(null, qname, null);
    }

    /**
     * @param entity            the entity whose server is wanted.
     * @param serverContext     a context whose configurations apply, or null.
     * @return the server.
     * @throws UnknownServerException if none is defined or it cannot be made.
     */
    public static Object getServer(IEntity entity, IServerContext serverContext) throws UnknownServerException
    {
        return getServer(entity, null, serverContext);
    }

    /**
     * @param entity            the entity whose server is wanted, used when no QName is given.
     * @param qname             an entity QName or a server QName, or null.
     * @param serverContext     a context whose configurations apply, or null.
     * @return the server.
     * @throws UnknownServerException if none is defined or it cannot be made.
     */
    public static Object getServer(IEntity entity, QName qname, IServerContext serverContext) throws UnknownServerException
    {
        QName served = qname != null ? qname : entity != null ? entity.getEntityQName() : null;
        if (served == null)
        {
            throw new UnknownServerException("Neither an entity nor a QName was given.");
        }
        String className = null;
        IServerConfiguration configuration = serverContext == null ? null : serverContext.getServerConfiguration(served);
        if (configuration != null)
        {
            className = configuration.getProperty(ServerDefinition.SERVER_CLASS_PROPERTY);
        }
        if (className == null)
        {
            ServerDefinition definition = getDefinitions().get(served);
            if (definition == null)
            {
                throw new UnknownServerException("No server is defined for " + served);
            }
            className = definition.getServerClassName();
        }
        Object server = servers.get(className);
        if (server == null)
        {
            try
            {
                server = Class.forName(className).getDeclaredConstructor().newInstance();
            }
            catch (Exception | LinkageError e)
            {
                throw new UnknownServerException("Cannot make the server " + className + " for " + served + ": " + e);
            }
            Object existing = servers.putIfAbsent(className, server);
            server = existing != null ? existing : server;
        }
        return server;
    }

    private static synchronized Map<QName, ServerDefinition> getDefinitions()
    {
        if (definitions == null)
        {
            Map<QName, ServerDefinition> read = new HashMap<QName, ServerDefinition>();
            try
            {
                Enumeration<URL> lists = EntityServerProxy.class.getClassLoader().getResources(SERVER_LIST);
                while (lists.hasMoreElements())
                {
                    URL list = lists.nextElement();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(list.openStream(), StandardCharsets.UTF_8)))
                    {
                        String line;
                        while ((line = reader.readLine()) != null)
                        {
                            if (line.trim().length() > 0 && !line.trim().startsWith("#"))
                            {
                                try
                                {
                                    ServerDefinition definition = ServerDefinition.valueOf(line);
                                    read.put(definition.getServedQName(), definition);
                                }
                                catch (IllegalArgumentException e)
                                {
                                    logger.log(1000, "Cannot read the server definition " + line + " in " + list, e);
                                }
                            }
                        }
                    }
                    catch (IOException e)
                    {
                        logger.log(1000, "Cannot read the server definitions " + list, e);
                    }
                }
            }
            catch (IOException | IllegalArgumentException e)
            {
                logger.log(1000, "Cannot read the server definitions " + SERVER_LIST, e);
            }
            definitions = read;
        }
        return definitions;
    }
}
