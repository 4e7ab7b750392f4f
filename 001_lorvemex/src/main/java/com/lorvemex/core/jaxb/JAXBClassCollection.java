package com.lorvemex.core.jaxb;

import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.factories.IJavaClassCollection;
import com.lorvemex.core.factories.XMLSerializerFactory;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.webService.epr.JavaEndpoint;
import com.lorvemex.core.webService.epr.MJQEndpoint;
import com.lorvemex.core.webService.epr.SoapHttpEndpoint;
import com.lorvemex.xml.bind.IJaxbClassInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The core's JAXB classes that are neither entities nor list filters and may be stored as
 * untyped values (endpoint references, process data, wrapped element data), so every JAXB
 * context of the platform must know them; and the classes that the platform's parts list, one
 * fully qualified name a line ('#' starts a comment line), in classpath resources named
 * {@value #CLASS_LIST} (e.g. the runtime state that the BPEL engine backs up).
 */
public final class JAXBClassCollection implements IJavaClassCollection {

    /** The classpath resource(s) listing further JAXB classes. */
    public static final String CLASS_LIST = "com/lorvemex/core/jaxb/jaxbClasses.list";

    private static final Logger logger = Logger.getLogger(JAXBClassCollection.class);

    private static final JAXBClassCollection INSTANCE = new JAXBClassCollection();

    private final List<Class<?>> classes;

    private JAXBClassCollection() {
        List<Class<?>> list = new ArrayList<>(Arrays.<Class<?>>asList(
                ElementOrTypeDataSupport.class, WrappedMap.class, XMLApplicationProcessData.class,
                SoapHttpEndpoint.class, JavaEndpoint.class, MJQEndpoint.class));
        for (String className : XMLSerializerFactory.readClassList(CLASS_LIST)) {
            try {
                list.add(Class.forName(className));
            } catch (Exception | LinkageError e) {
                logger.log(1000, "Cannot register the JAXB class " + className, e);
            }
        }
        classes = Collections.unmodifiableList(list);
    }

    /**
     * Returns the collection.
     */
    public static JAXBClassCollection getInstance() {
        return INSTANCE;
    }

    @Override
    public List<String> getClassNames() {
        List<String> names = new ArrayList<>();
        for (Class<?> clazz : classes) {
            names.add(clazz.getName());
        }
        return names;
    }

    @Override
    public List<Class<?>> getClasses() {
        return classes;
    }

    @Override
    public List<String> getPackageNames() {
        Set<String> packages = new LinkedHashSet<>();
        for (Class<?> clazz : classes) {
            packages.add(clazz.getPackage().getName());
        }
        return new ArrayList<>(packages);
    }

    /**
     * The classes here are all named by their JAXB annotations, so no extra description is needed.
     */
    @Override
    public List<IJaxbClassInfo> getJaxbClassInfos() {
        return Collections.emptyList();
    }
}
