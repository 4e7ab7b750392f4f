package com.lorvemex.core.factories;

import com.lorvemex.xml.bind.IJaxbClassInfo;

import java.util.List;

/**
 * A set of Java classes that a JAXB context must know.
 */
public interface IJavaClassCollection {

    /**
     * Returns the fully qualified names of the classes.
     */
    List<String> getClassNames();

    /**
     * Returns the classes that could be loaded.
     */
    List<Class<?>> getClasses();

    /**
     * Returns the names of the packages that hold the classes.
     */
    List<String> getPackageNames();

    /**
     * Returns a JAXB description (class, element and type name) of each class.
     */
    List<IJaxbClassInfo> getJaxbClassInfos();
}
