/*
 * One name-to-class mapping bound from attributes through JAXB field access, with plain getters
 * that return the fields. JAXB uses the no-argument constructor, and code that adds a mapping uses
 * the three-argument one.
 */
package com.lorvemex.core.bpel.packaging;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A type mapping of the descriptor:
 * <code>&lt;core:typeMapping typeNamespace="urn:x" typeName="Order" typeClass="x.Order"/&gt;</code>,
 * optionally with <code>schemaTypeNamespace</code>/<code>schemaTypeName</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypeMapping")
public class TypeMapping implements ITypeMapping {

    private static final long serialVersionUID = 1L;

    /**
     * Optional. ProcessDescriptor treats a null namespace as the empty namespace when it matches
     * names.
     */
    @XmlAttribute
    private String typeNamespace;

    @XmlAttribute(required = true)
    private String typeName;

    @XmlAttribute(required = true)
    private String typeClass;

    /**
     * Both schema type attributes are optional and stay null unless read from XML, because the
     * three-argument constructor does not set them.
     */
    @XmlAttribute
    private String schemaTypeNamespace;

    @XmlAttribute
    private String schemaTypeName;

    /**
     * Creates an empty mapping (for JAXB).
     */
    public TypeMapping() {
    }

    /**
     * Creates a mapping of the given name to the given class.
     */
    public TypeMapping(String typeNamespace, String typeName, String typeClass) {
        // The values are stored as given, with no check for null.
        this.typeNamespace = typeNamespace;
        this.typeName = typeName;
        this.typeClass = typeClass;
    }

    public String getTypeNamespace() {
        return typeNamespace;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeClass() {
        return typeClass;
    }

    public String getSchemaTypeNamespace() {
        return schemaTypeNamespace;
    }

    public String getSchemaTypeName() {
        return schemaTypeName;
    }
}
