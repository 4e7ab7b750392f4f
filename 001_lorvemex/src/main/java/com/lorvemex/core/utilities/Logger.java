package com.lorvemex.core.utilities;

import java.util.logging.Level;

/**
 * Thin wrapper over java.util.logging. The int levels that callers pass are JUL level values
 * (300 FINER, 500 FINE, 600 CONFIG... 800 INFO, 900 WARNING, 1000 SEVERE).
 */
public class Logger {

    private final java.util.logging.Logger delegate;

    private Logger(String name) {
        delegate = java.util.logging.Logger.getLogger(name);
    }

    /**
     * Returns the logger of the given name.
     */
    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    /**
     * Returns the logger named after the given class.
     */
    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getName());
    }

    /**
     * Logs a message at the given JUL level value.
     */
    public void log(int level, String message) {
        delegate.log(toLevel(level), message);
    }

    /**
     * Logs a message and its cause at the given JUL level value.
     */
    public void log(int level, String message, Throwable t) {
        delegate.log(toLevel(level), message, t);
    }

    /**
     * Logs a message with the stack trace of the current thread.
     */
    public void logWithStackTrace(int level, String message) {
        Level l = toLevel(level);
        if (delegate.isLoggable(l)) {
            delegate.log(l, message, new Throwable("stack trace"));
        }
    }

    /**
     * Tells whether debug (FINE) messages are logged.
     */
    public boolean isDebugEnabled() {
        return delegate.isLoggable(Level.FINE);
    }

    private static Level toLevel(int level) {
        return Level.parse(Integer.toString(level));
    }
}
