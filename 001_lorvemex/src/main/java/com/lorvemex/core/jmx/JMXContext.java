package com.lorvemex.core.jmx;

/**
 * The JMX settings of the platform.
 */
public final class JMXContext {

    /** The domain of the platform's MBean names. */
    public static final String DOMAIN_NAME = "com.lorvemex";

    private static final JMXContext instance = new JMXContext();

    private JMXContext() {
    }

    /**
     * Returns the JMX context.
     */
    public static JMXContext getInstance() {
        return instance;
    }

    /**
     * Returns the domain of the platform's MBean names.
     */
    public String getDomainName() {
        return DOMAIN_NAME;
    }
}
