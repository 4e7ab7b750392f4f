package com.lorvemex.xml.bind;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

/**
 * Describes a class to bind with JAXB, and the element and schema type names it stands for.
 */
public interface IJaxbClassInfo {

    /**
     * Returns the fully qualified name of the class.
     */
    String getClassName();

    /**
     * Tells whether the class has been loaded already.
     */
    boolean hasClass();

    /**
     * Loads the class, or returns the one loaded before.
     */
    Class<?> loadClass() throws JAXBException;

    /**
     * Returns the name of the element that holds an instance of the class.
     */
    QName getElementName();

    /**
     * Returns the name of the schema type of the class.
     */
    QName getTypeName();
}
