package com.lorvemex.core.application.process;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A name and value class pair that keys application process data. Two types are equal when name
 * and class name are.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationProcessDataType")
public class ApplicationProcessDataType implements IApplicationProcessDataType {

    private static final long serialVersionUID = 1L;

    @XmlAttribute
    private String name;

    @XmlAttribute
    private String className;

    /**
     * For JAXB.
     */
    protected ApplicationProcessDataType() {
    }

    /**
     * Creates the type of the named item whose value is an instance of the named class.
     */
    public ApplicationProcessDataType(String name, String className) {
        this.name = name;
        this.className = className;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IApplicationProcessDataType)) {
            return false;
        }
        IApplicationProcessDataType other = (IApplicationProcessDataType) o;
        return equal(name, other.getName()) && equal(className, other.getClassName());
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (className == null ? 0 : className.hashCode());
    }

    @Override
    public String toString() {
        return name + "(" + className + ")";
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
