package com.lorvemex.core.utilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public final class ReflectionFunctions {

    private ReflectionFunctions() {
    }

    /**
     * Calls the public method of the given name whose parameters accept the arguments (null means
     * no arguments) on the object, and returns its result. An exception thrown by the method is
     * rethrown as it is.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) throws Exception {
        Object[] arguments = args != null ? args : new Object[0];
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), arguments)) {
                try {
                    return method.invoke(target, arguments);
                }
                catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof Exception) {
                        throw (Exception) cause;
                    }
                    throw e;
                }
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? JavaUtils.getAutoBox(types[i].getName()) : types[i];
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
