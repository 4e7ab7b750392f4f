package com.lorvemex.core.application.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

/**
 * In-memory application process data. Each item keeps the type it was last set with; a value must
 * be an instance of that type's class whenever the class can be loaded.
 */
@XmlTransient
public class ApplicationProcessData implements IApplicationProcessData, Cloneable {

    private static final long serialVersionUID = 1L;

    /** Type of each item by name, in the order the names were first set. */
    private final Map<String, IApplicationProcessDataType> types = new LinkedHashMap<String, IApplicationProcessDataType>();

    /** Value of each item by name. */
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    @Override
    public synchronized void setData(IApplicationProcessDataType type, Object value) throws ApplicationProcessException {
        if (type == null || type.getName() == null) {
            throw new ApplicationProcessException("Application process data needs a type with a name");
        }
        Class<?> clazz = loadClass(type.getClassName());
        if (value != null && clazz != null && !clazz.isInstance(value)) {
            throw new ApplicationProcessException("Value of '" + type.getName() + "' is a " + value.getClass().getName()
                + ", not a " + type.getClassName());
        }
        types.put(type.getName(), type);
        values.put(type.getName(), value);
    }

    @Override
    public synchronized Object getData(String name) throws NoApplicationDataElementException {
        if (!types.containsKey(name)) {
            throw new NoApplicationDataElementException(name);
        }
        return values.get(name);
    }

    @Override
    public Object getData(IApplicationProcessDataType type) throws NoApplicationDataElementException {
        return getData(type.getName());
    }

    @Override
    public synchronized Object get(IApplicationProcessDataType type) {
        return values.get(type.getName());
    }

    @Override
    public synchronized Boolean getBooleanData(String name, boolean defaultValue) throws ApplicationProcessException {
        Object value = values.get(name);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.valueOf(((String) value).trim());
        }
        throw new ApplicationProcessException("Value of '" + name + "' is not a boolean: " + value.getClass().getName());
    }

    @Override
    public synchronized boolean containsNotNullData(String name) {
        return values.get(name) != null;
    }

    @Override
    public boolean containsNotNullData(IApplicationProcessDataType type) {
        return containsNotNullData(type.getName());
    }

    @Override
    public synchronized boolean containsAnyData() {
        return !types.isEmpty();
    }

    @Override
    public void addAll(IApplicationProcessData data) throws ApplicationProcessException {
        if (data == null || data == this) {
            return;
        }
        for (IApplicationProcessDataType type : data) {
            setData(type, data.get(type));
        }
    }

    @Override
    public void add(IApplicationProcessData data, IApplicationProcessDataType[] selected) throws ApplicationProcessException {
        if (data == null || selected == null) {
            return;
        }
        for (IApplicationProcessDataType type : selected) {
            try {
                Object value = data.getData(type);
                setData(type, value);
            }
            catch (NoApplicationDataElementException e) {
                // the source does not hold this item: nothing to copy
                continue;
            }
        }
    }

    @Override
    public synchronized void remove(String name) {
        types.remove(name);
        values.remove(name);
    }

    /**
     * Returns new data of the same class holding the same items (values shared), e.g. for a BPEL
     * copy of the data into another variable.
     */
    @Override
    public synchronized ApplicationProcessData clone() {
        try {
            ApplicationProcessData copy = getClass().getDeclaredConstructor().newInstance();
            copy.types.putAll(types);
            copy.values.putAll(values);
            return copy;
        }
        catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + getClass().getName(), e);
        }
    }

    /**
     * Iterates over a copy of the item types, so the data may change while iterating.
     */
    @Override
    public synchronized Iterator<IApplicationProcessDataType> iterator() {
        return Collections.unmodifiableList(new ArrayList<IApplicationProcessDataType>(types.values())).iterator();
    }

    /**
     * Loads the class of a type, boxing primitive names; null when it cannot be loaded here (for
     * instance a class of a process class loader that is not the current one).
     */
    static Class<?> loadClass(String className) {
        if (className == null) {
            return null;
        }
        switch (className) {
            case "boolean": return Boolean.class;
            case "byte": return Byte.class;
            case "char": return Character.class;
            case "short": return Short.class;
            case "int": return Integer.class;
            case "long": return Long.class;
            case "float": return Float.class;
            case "double": return Double.class;
            default: break;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            return Class.forName(className, false, loader != null ? loader : ApplicationProcessData.class.getClassLoader());
        }
        catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
