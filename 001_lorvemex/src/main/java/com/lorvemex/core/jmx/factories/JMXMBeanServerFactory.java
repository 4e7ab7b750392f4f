package com.lorvemex.core.jmx.factories;

import com.lorvemex.core.jmx.IJMXMBeanServer;
import com.lorvemex.core.jmx.JMXMBeanServer;

import java.lang.management.ManagementFactory;

/**
 * Gives the platform MBean server of the JVM.
 */
public final class JMXMBeanServerFactory {

    private static final JMXMBeanServerFactory instance = new JMXMBeanServerFactory();

    private JMXMBeanServerFactory() {
    }

    /**
     * Returns the factory.
     */
    public static JMXMBeanServerFactory getInstance() {
        return instance;
    }

    /**
     * Returns the JVM's platform MBean server, seen through the given domain.
     */
    public IJMXMBeanServer getMBeanServer(String domain) {
        return new JMXMBeanServer(ManagementFactory.getPlatformMBeanServer(), domain);
    }
}
