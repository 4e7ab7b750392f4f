package com.lorvemex.core.xml;

import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.IJavaClassCollection;
import com.lorvemex.core.factories.ListFilterFactory;
import com.lorvemex.core.jaxb.JAXBClassCollection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.xml.bind.IJaxbClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import com.sun.xml.bind.v2.runtime.JAXBContextImpl;

/**
 * Creates JAXB contexts from class collections and keeps them, one per class loader and class
 * set. It also remembers, per context, the element and type names that the collections' class
 * infos give to classes that JAXB annotations alone do not name.
 */
public final class JAXBContextCache {

    private static final Logger logger = Logger.getLogger(JAXBContextCache.class);

    private static final Map<ClassLoader, Map<Set<Class<?>>, JAXBContext>> CONTEXTS = new WeakHashMap<>();

    private static final Map<Class<?>, JAXBContext> CLASS_CONTEXTS = new WeakHashMap<>();

    private static final Map<JAXBContext, Map<QName, Class<?>>> NAMED_CLASSES =
            Collections.synchronizedMap(new WeakHashMap<JAXBContext, Map<QName, Class<?>>>());

    private static final Map<JAXBContext, Map<Class<?>, QName>> ELEMENT_NAMES =
            Collections.synchronizedMap(new WeakHashMap<JAXBContext, Map<Class<?>, QName>>());

    private JAXBContextCache() {
    }

    /**
     * Returns the JAXB context for all classes of the given collections, loaded through the given
     * class loader; the same class set on the same loader gives the same context.
     */
    public static JAXBContext createContext(ClassLoader classLoader, IJavaClassCollection[] collections)
            throws JAXBException {
        Set<Class<?>> classes = new LinkedHashSet<>();
        List<IJaxbClassInfo> infos = new ArrayList<>();
        for (IJavaClassCollection collection : collections) {
            if (collection == null) {
                continue;
            }
            if (collection.getClasses() != null) {
                classes.addAll(collection.getClasses());
            }
            if (collection.getJaxbClassInfos() != null) {
                for (IJaxbClassInfo info : collection.getJaxbClassInfos()) {
                    try {
                        classes.add(info.loadClass());
                        infos.add(info);
                    } catch (JAXBException e) {
                        logger.log(1000, "Cannot load the JAXB class " + info.getClassName(), e);
                    }
                }
            }
        }
        synchronized (CONTEXTS) {
            Map<Set<Class<?>>, JAXBContext> byClasses = CONTEXTS.computeIfAbsent(classLoader, k -> new HashMap<>());
            JAXBContext context = byClasses.get(classes);
            if (context == null) {
                context = newContext(classLoader, classes);
                byClasses.put(classes, context);
            }
            Map<QName, Class<?>> named = new HashMap<>();
            Map<Class<?>, QName> elementNames = new HashMap<>();
            for (IJaxbClassInfo info : infos) {
                Class<?> clazz = info.loadClass();
                named.put(info.getElementName(), clazz);
                named.put(info.getTypeName(), clazz);
                elementNames.put(clazz, info.getElementName());
            }
            NAMED_CLASSES.put(context, named);
            ELEMENT_NAMES.put(context, elementNames);
            return context;
        }
    }

    /**
     * Returns the JAXB context of the current bind context, or else the core context made of the
     * entity, list filter and core JAXB class collections.
     */
    public static JAXBContext getContext() throws JAXBException {
        XMLBindContext bindContext = XMLBindContext.getBindContext();
        if (bindContext != null && bindContext.getJaxbContext() != null) {
            return bindContext.getJaxbContext();
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = JAXBContextCache.class.getClassLoader();
        }
        return createContext(loader, new IJavaClassCollection[] {EntityFactory.getInstance(),
                ListFilterFactory.getInstance(), JAXBClassCollection.getInstance()});
    }

    /**
     * Returns the JAXB context of the current bind context; else the core context when it knows
     * the given class, or a context made for that class alone.
     */
    public static JAXBContext getContext(Class<?> type) throws JAXBException {
        XMLBindContext bindContext = XMLBindContext.getBindContext();
        if (bindContext != null && bindContext.getJaxbContext() != null) {
            return bindContext.getJaxbContext();
        }
        try {
            JAXBContext core = getContext();
            if (core instanceof JAXBContextImpl && ((JAXBContextImpl) core).getBeanInfo(type) != null) {
                return core;
            }
        } catch (JAXBException e) {
            logger.log(900, "The core JAXB context cannot be made: " + e.getMessage());
        }
        synchronized (CLASS_CONTEXTS) {
            JAXBContext context = CLASS_CONTEXTS.get(type);
            if (context == null) {
                context = newContext(type.getClassLoader(), Collections.<Class<?>>singleton(type));
                CLASS_CONTEXTS.put(type, context);
            }
            return context;
        }
    }

    /**
     * Returns the class that a class info of the given context binds to the given element or type
     * name, or null.
     */
    public static Class<?> getNamedClass(JAXBContext context, QName name) {
        Map<QName, Class<?>> named = NAMED_CLASSES.get(context);
        return named == null ? null : named.get(name);
    }

    /**
     * Returns the element name that a class info of the given context gives to the given class, or
     * null.
     */
    public static QName getElementName(JAXBContext context, Class<?> clazz) {
        Map<Class<?>, QName> names = ELEMENT_NAMES.get(context);
        return names == null ? null : names.get(clazz);
    }

    private static JAXBContext newContext(ClassLoader classLoader, Set<Class<?>> classes) throws JAXBException {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        try {
            if (classLoader != null) {
                thread.setContextClassLoader(classLoader);
            }
            return JAXBContext.newInstance(classes.toArray(new Class<?>[0]));
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
