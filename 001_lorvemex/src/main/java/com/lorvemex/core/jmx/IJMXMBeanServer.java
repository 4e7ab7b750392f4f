package com.lorvemex.core.jmx;

/**
 * An MBean server seen through one domain.
 */
public interface IJMXMBeanServer {

    /**
     * Registers the MBean as <code>&lt;domain&gt;:name=&lt;name&gt;</code>, replacing an MBean
     * registered under that name before.
     */
    void registerMBean(Object mbean, String name) throws JMXException;
}
