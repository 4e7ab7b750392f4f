package com.lorvemex.core.utilities;

import com.lorvemex.core.config.CorePropertyConfigs;
import com.lorvemex.core.config.ICorePropertyConfigs;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configuration documents of the running platform, by name (see
 * {@link PackageDeployerUtil#registerPackages}), and the settings derived from them.
 */
public final class PropertyRegistry {

    /** System property naming the application home folder. */
    public static final String APPLICATION_HOME_PROPERTY = "lorvemex.home";

    /** Core property: name of this node of the cluster. */
    public static final String CLUSTER_NODE = "Cluster.Node";

    /** Core property: id of this container (the destination of deployments). */
    public static final String CONTAINER_DEVICE_ID = "Container.DeviceId";

    private static final Map<String, Object> configs = new ConcurrentHashMap<String, Object>();

    private PropertyRegistry() {
    }

    /**
     * Registers a configuration document under a name, replacing an earlier one; a null document
     * removes the name.
     */
    public static void registerPropertyConfigs(String name, Object propertyConfigs) {
        if (propertyConfigs == null) {
            configs.remove(name);
        }
        else {
            configs.put(name, propertyConfigs);
        }
    }

    /**
     * Returns the configuration document registered under the name (e.g.
     * "bpelRuntimeConfiguration", "ExecutorConfig"), or null.
     */
    public static Object getPropertyConfigs(String name) {
        return configs.get(name);
    }

    /**
     * Returns the core properties; when none are registered, an empty set.
     */
    public static ICorePropertyConfigs getCoreConfigs() {
        Object core = configs.get(ICorePropertyConfigs.CONFIG_ID);
        return core instanceof ICorePropertyConfigs ? (ICorePropertyConfigs) core : new CorePropertyConfigs();
    }

    /**
     * Returns the absolute path of the application home: the folder named by the system property
     * {@value #APPLICATION_HOME_PROPERTY} if set, else the current directory.
     */
    public static String getApplicationHome() {
        String home = System.getProperty(APPLICATION_HOME_PROPERTY);
        if (StringUtils.isEmpty(home)) {
            home = System.getProperty("user.dir");
        }
        return new File(home.trim()).getAbsolutePath();
    }

    /**
     * Returns the core property {@value #CLUSTER_NODE}, else the host name.
     */
    public static String getClusterNode() {
        String node = getCoreConfigs().getProperty(CLUSTER_NODE);
        if (StringUtils.notEmpty(node)) {
            return node.trim();
        }
        try {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e) {
            return "localhost";
        }
    }

    /**
     * Returns the core property {@value #CONTAINER_DEVICE_ID}, else the cluster node.
     */
    public static String getContainerDeviceId() {
        String id = getCoreConfigs().getProperty(CONTAINER_DEVICE_ID);
        return StringUtils.notEmpty(id) ? id.trim() : getClusterNode();
    }
}
