package com.lorvemex.core.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Java type helpers.
 */
public final class JavaUtils {

    private static final Map<String, Class<?>> BOXES = new HashMap<String, Class<?>>();

    static {
        BOXES.put("boolean", Boolean.class);
        BOXES.put("byte", Byte.class);
        BOXES.put("char", Character.class);
        BOXES.put("short", Short.class);
        BOXES.put("int", Integer.class);
        BOXES.put("long", Long.class);
        BOXES.put("float", Float.class);
        BOXES.put("double", Double.class);
        BOXES.put("void", Void.class);
    }

    private JavaUtils() {
    }

    /**
     * Returns the wrapper class of a primitive type name ("int" gives Integer), or null when the
     * name is not a primitive type.
     */
    public static Class<?> getAutoBox(String primitiveTypeName) {
        return BOXES.get(primitiveTypeName);
    }
}
