package com.lorvemex.core.jmx;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Registers MBeans of one domain in an MBean server.
 */
public class JMXMBeanServer implements IJMXMBeanServer {

    private final MBeanServer server;

    private final String domain;

    /**
     * @param server the MBean server
     * @param domain the domain of the names
     */
    public JMXMBeanServer(MBeanServer server, String domain) {
        this.server = server;
        this.domain = domain;
    }

    public void registerMBean(Object mbean, String name) throws JMXException {
        try {
            ObjectName objectName = new ObjectName(domain, "name", name);
            synchronized (server) {
                if (server.isRegistered(objectName)) {
                    server.unregisterMBean(objectName);
                }
                server.registerMBean(mbean, objectName);
            }
        }
        catch (JMException e) {
            throw new JMXException("Cannot register the MBean " + name + " in " + domain, e);
        }
    }
}
