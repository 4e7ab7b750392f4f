package com.lorvemex.core;

import com.lorvemex.core.factories.FactoryContext;
import com.lorvemex.core.resources.IResourceReader;
import com.lorvemex.core.servers.IServerContext;
import com.lorvemex.core.xml.XMLBindContext;

/**
 * What the platform needs to run code of one module (e.g. a deployed process): its data folder,
 * resources, factories, JAXB binding, servers and named objects.
 */
public interface IModuleContext {

    /** Returns the module's data folder. */
    String getModuleDataContext();

    /** Sets the module's data folder. */
    void setModuleDataContext(String moduleDataContext);

    /** Returns the reader of the module's resources. */
    IResourceReader getResourceReader();

    /** Sets the reader of the module's resources. */
    void setResourceReader(IResourceReader resourceReader);

    /** Returns the module's factories. */
    FactoryContext getFactoryContext();

    /** Sets the module's factories. */
    void setFactoryContext(FactoryContext factoryContext);

    /** Returns the module's JAXB binding. */
    XMLBindContext getXmlBindContext();

    /** Sets the module's JAXB binding. */
    void setXmlBindContext(XMLBindContext xmlBindContext);

    /** Returns the module's server configurations. */
    IServerContext getServerContext();

    /** Sets the module's server configurations. */
    void setServerContext(IServerContext serverContext);

    /** Returns the object stored under the name, or null. */
    Object getContextObject(String name);

    /** Stores an object under the name, replacing an earlier one; null removes it. */
    void putContextObject(String name, Object value);
}
