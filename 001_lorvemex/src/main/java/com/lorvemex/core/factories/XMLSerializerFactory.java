package com.lorvemex.core.factories;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.INamespaceMapping;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * The core registry of XML serializers. It delegates to the {@link IXMLSerializerFactory}
 * instances named, one class name a line, in the classpath resources
 * {@value #FACTORY_LIST} (every such resource is read; '#' starts a comment line).
 * <p>
 * The serializer of an object is the one a registered factory returns for its entity name; failing
 * that, the class named after the object's class with the suffix {@code XMLSerializer} in the same
 * package (e.g. BPELSequence -> BPELSequenceXMLSerializer). A new serializer is made for each
 * object, as serializers hold the state of the element they write.
 */
public class XMLSerializerFactory {

    /** The classpath resource(s) listing the IXMLSerializerFactory classes. */
    public static final String FACTORY_LIST = "com/lorvemex/core/factories/xmlSerializerFactories.list";

    private static final Logger logger = Logger.getLogger(XMLSerializerFactory.class);

    private static XMLSerializerFactory instance;

    private final List<IXMLSerializerFactory> factories = new ArrayList<IXMLSerializerFactory>();

    private XMLSerializerFactory() {
        for (String className : readClassList(FACTORY_LIST)) {
            try {
                factories.add((IXMLSerializerFactory) Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                logger.log(1000, "Cannot register the XML serializer factory " + className, e);
            }
        }
    }

    /**
     * Returns the registry.
     */
    public static synchronized XMLSerializerFactory getInstance() {
        if (instance == null) {
            instance = new XMLSerializerFactory();
        }
        return instance;
    }

    /**
     * Returns the default namespace that a registered factory gives elements of this local name,
     * or null if none knows the name. Each call returns a new mapping.
     */
    public INamespaceMapping getDefaultNamespaceByName(String name) {
        for (IXMLSerializerFactory factory : factories) {
            INamespaceMapping mapping = factory.getDefaultNamespaceByName(name);
            if (mapping != null) {
                return mapping;
            }
        }
        return null;
    }

    /**
     * Returns a new serializer for the given object.
     *
     * @throws UnknownXMLSerializerException if neither a registered factory nor the naming rule
     *             gives one
     */
    public IXMLSerializer getXMLSerializer(Object object) throws UnknownXMLSerializerException {
        if (object instanceof IEntity) {
            for (IXMLSerializerFactory factory : factories) {
                IXMLSerializer serializer = factory.getXMLSerializerForEntity(((IEntity) object).getEntityQName());
                if (serializer != null) {
                    return serializer;
                }
            }
        }
        String className = object.getClass().getName() + "XMLSerializer";
        try {
            Class<?> serializerClass = Class.forName(className, true, object.getClass().getClassLoader());
            if (IXMLSerializer.class.isAssignableFrom(serializerClass)) {
                return (IXMLSerializer) serializerClass.getDeclaredConstructor().newInstance();
            }
        } catch (ClassNotFoundException e) {
            // no serializer by name: reported below
        } catch (ReflectiveOperationException e) {
            logger.log(1000, "Cannot create the XML serializer " + className, e);
        }
        throw new UnknownXMLSerializerException("No XML serializer for " + object.getClass().getName());
    }

    /**
     * Reads the class names listed in every classpath resource of the given name.
     */
    public static List<String> readClassList(String resource) {
        List<String> names = new ArrayList<String>();
        try {
            Enumeration<URL> lists = XMLSerializerFactory.class.getClassLoader().getResources(resource);
            while (lists.hasMoreElements()) {
                URL list = lists.nextElement();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(list.openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.length() > 0 && !line.startsWith("#") && !names.contains(line)) {
                            names.add(line);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.log(1000, "Cannot read " + resource, e);
        }
        return names;
    }
}
