package com.lorvemex.core;

import com.lorvemex.core.factories.FactoryContext;
import com.lorvemex.core.resources.IResourceReader;
import com.lorvemex.core.servers.IServerContext;
import com.lorvemex.core.xml.XMLBindContext;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A module context. The module whose code runs on a thread is the one last pushed there
 * ({@link #pushModuleContext}); each push is undone by a {@link #popModuleContext}.
 */
public class ModuleContext implements IModuleContext {

    private static final ThreadLocal<Deque<IModuleContext>> stack = ThreadLocal.withInitial(ArrayDeque::new);

    private String moduleDataContext;

    private IResourceReader resourceReader;

    private FactoryContext factoryContext;

    private XMLBindContext xmlBindContext;

    private IServerContext serverContext;

    private final Map<String, Object> contextObjects = new ConcurrentHashMap<String, Object>();

    /**
     * Makes the module context the current one of this thread.
     */
    public static void pushModuleContext(IModuleContext moduleContext) {
        stack.get().push(moduleContext);
    }

    /**
     * Ends the current module context of this thread, making the one pushed before it current
     * again; returns the ended one, or null when none was pushed.
     */
    public static IModuleContext popModuleContext() {
        Deque<IModuleContext> contexts = stack.get();
        IModuleContext top = contexts.poll();
        if (contexts.isEmpty()) {
            stack.remove();
        }
        return top;
    }

    /**
     * Returns the current module context of this thread, or null.
     */
    public static IModuleContext getCurrentModuleContext() {
        IModuleContext top = stack.get().peek();
        if (top == null) {
            stack.remove();
        }
        return top;
    }

    public String getModuleDataContext() {
        return moduleDataContext;
    }

    public void setModuleDataContext(String moduleDataContext) {
        this.moduleDataContext = moduleDataContext;
    }

    public IResourceReader getResourceReader() {
        return resourceReader;
    }

    public void setResourceReader(IResourceReader resourceReader) {
        this.resourceReader = resourceReader;
    }

    public FactoryContext getFactoryContext() {
        return factoryContext;
    }

    public void setFactoryContext(FactoryContext factoryContext) {
        this.factoryContext = factoryContext;
    }

    public XMLBindContext getXmlBindContext() {
        return xmlBindContext;
    }

    public void setXmlBindContext(XMLBindContext xmlBindContext) {
        this.xmlBindContext = xmlBindContext;
    }

    public IServerContext getServerContext() {
        return serverContext;
    }

    public void setServerContext(IServerContext serverContext) {
        this.serverContext = serverContext;
    }

    public Object getContextObject(String name) {
        return contextObjects.get(name);
    }

    public void putContextObject(String name, Object value) {
        if (value == null) {
            contextObjects.remove(name);
        }
        else {
            contextObjects.put(name, value);
        }
    }
}
