package com.lorvemex.core.bpel.packaging;

import java.io.Serializable;

/**
 * Maps an XML element or type name to the Java class that binds it.
 */
public interface ITypeMapping extends Serializable {

    /** Returns the namespace of the mapped name. */
    String getTypeNamespace();

    /** Returns the local part of the mapped name. */
    String getTypeName();

    /** Returns the name of the Java class. */
    String getTypeClass();

    /** Returns the namespace of the schema type of the mapped element, or null. */
    String getSchemaTypeNamespace();

    /** Returns the local name of the schema type of the mapped element, or null if not given. */
    String getSchemaTypeName();
}
