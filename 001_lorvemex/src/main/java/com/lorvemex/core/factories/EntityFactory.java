package com.lorvemex.core.factories;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.xml.bind.IJaxbClassInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Makes the platform's entities by their qualified names, and gives their classes to JAXB
 * contexts.
 * <p>
 * Registration: an entity class is listed by its fully qualified name, one a line, in a classpath
 * resource named {@value #ENTITY_LIST} ('#' starts a comment line). Every resource of that name
 * on the classpath is read, so each part of the platform can ship its own list. The class must
 * have a public no-argument constructor and a {@code public static final QName ENTITY_QNAME}, the
 * name it is made by. A class that cannot be loaded is logged and left out.
 */
public class EntityFactory implements IJavaClassCollection {

    /** The classpath resource(s) listing the entity classes. */
    public static final String ENTITY_LIST = "com/lorvemex/core/factories/entities.list";

    private static final Logger logger = Logger.getLogger(EntityFactory.class);

    private static EntityFactory instance;

    /** Entity name to entity class, in list order. */
    private final Map<QName, Class<?>> entities = new LinkedHashMap<QName, Class<?>>();

    private EntityFactory() {
        for (String className : XMLSerializerFactory.readClassList(ENTITY_LIST)) {
            try {
                Class<?> entityClass = Class.forName(className);
                entities.put((QName) entityClass.getField("ENTITY_QNAME").get(null), entityClass);
            } catch (Exception | LinkageError e) {
                logger.log(1000, "Cannot register the entity " + className, e);
            }
        }
    }

    /**
     * Returns the factory.
     */
    public static synchronized EntityFactory getInstance() {
        if (instance == null) {
            instance = new EntityFactory();
        }
        return instance;
    }

    /**
     * Returns a new instance of the entity registered under the given name.
     *
     * @throws UnknownEntityException if no entity has that name, or it cannot be made
     */
    public Object getEntityByName(QName entityName) throws UnknownEntityException {
        Class<?> entityClass = entities.get(entityName);
        if (entityClass == null) {
            throw new UnknownEntityException("No entity is registered as " + entityName);
        }
        try {
            return entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new UnknownEntityException("Cannot make the entity " + entityName + ": " + e);
        }
    }

    /**
     * Returns a new instance of the entity registered under the given local name and namespace.
     *
     * @throws UnknownEntityException if no entity has that name, or it cannot be made
     */
    public Object getEntityByName(String localName, String namespace) throws UnknownEntityException {
        return getEntityByName(new QName(namespace, localName));
    }

    @Override
    public List<String> getClassNames() {
        List<String> names = new ArrayList<String>();
        for (Class<?> entityClass : entities.values()) {
            names.add(entityClass.getName());
        }
        return names;
    }

    @Override
    public List<Class<?>> getClasses() {
        return new ArrayList<Class<?>>(entities.values());
    }

    @Override
    public List<String> getPackageNames() {
        LinkedHashSet<String> packages = new LinkedHashSet<String>();
        for (Class<?> entityClass : entities.values()) {
            packages.add(entityClass.getPackage().getName());
        }
        return new ArrayList<String>(packages);
    }

    /**
     * Describes each entity class with its entity name as element and type name.
     */
    @Override
    public List<IJaxbClassInfo> getJaxbClassInfos() {
        List<IJaxbClassInfo> infos = new ArrayList<IJaxbClassInfo>();
        for (final Map.Entry<QName, Class<?>> entity : entities.entrySet()) {
            infos.add(new IJaxbClassInfo() {
                public String getClassName() {
                    return entity.getValue().getName();
                }

                public boolean hasClass() {
                    return true;
                }

                public Class<?> loadClass() {
                    return entity.getValue();
                }

                public QName getElementName() {
                    return entity.getKey();
                }

                public QName getTypeName() {
                    return entity.getKey();
                }
            });
        }
        return infos;
    }
}
