package com.lorvemex.core.classloader;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class loader of an application module (e.g. a deployed process): its class folders and
 * jars, over a parent loader.
 */
public class ApplicationClassLoader extends URLClassLoader {

    /** Folder, inside a module's data folder, of the classes generated for the module. */
    private static final String AUTO_GEN_CLASSES = "autoGenClasses";

    /**
     * @param urls the module's class folders and jars
     * @param parent the loader asked first
     */
    public ApplicationClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    /**
     * Returns the folder, relative to a module's data folder, that holds the classes generated
     * for the module.
     */
    public static String getAutoGenClassesRelativePath() {
        return AUTO_GEN_CLASSES;
    }

    /**
     * Makes the platform's own class loader the context class loader of the current thread and
     * returns the one it replaces (to give back to {@link #resetContextClassLoader}).
     */
    public static ClassLoader setContextClassLoader() {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(ApplicationClassLoader.class.getClassLoader());
        return previous;
    }

    /**
     * Makes the given loader the context class loader of the current thread again.
     */
    public static void resetContextClassLoader(ClassLoader classLoader) {
        Thread.currentThread().setContextClassLoader(classLoader);
    }
}
