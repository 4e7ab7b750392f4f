/*
 * Keeps deployment configurations in a map keyed by name and maps them to XML as repeated
 * deploymentConfiguration elements. The map itself is transient to JAXB; JAXB instead uses the
 * annotated private getter and setter pair, which copies the map values into an array when writing
 * and adds each array entry under its own name when reading.
 */
package com.lorvemex.bpel.rt.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeploymentConfigurations", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "" + DeploymentConfigurations.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class DeploymentConfigurations implements IDeploymentConfigurations {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "deploymentConfigurations";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlTransient
    private Map<String, IDeploymentConfiguration> deploymentConfigurationMap;

    public DeploymentConfigurations() {
        deploymentConfigurationMap = new HashMap<String, IDeploymentConfiguration>();
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    public void addDeploymentConfiguration(String key, IDeploymentConfiguration value) {
        deploymentConfigurationMap.put(key, value);
    }

    public IDeploymentConfiguration getDeploymentConfiguration(String key) {
        return deploymentConfigurationMap.get(key);
    }

    public void removeItem(String key) {
        deploymentConfigurationMap.remove(key);
    }

    /**
     * Returns the map's live key set, so removals through it change the stored entries.
     */
    public Set<String> getConfigurationNames() {
        return deploymentConfigurationMap.keySet();
    }

    @XmlElement(name = "deploymentConfiguration", type = DeploymentConfiguration.class)
    private DeploymentConfiguration[] getDeploymentConfigurations() {
        // Array order follows HashMap iteration, not insertion order; each value is cast to
        // DeploymentConfiguration, so another IDeploymentConfiguration implementation added
        // through addDeploymentConfiguration throws ClassCastException here.
        DeploymentConfiguration[] retVal = new DeploymentConfiguration[deploymentConfigurationMap.size()];
        int count = 0;
        for (IDeploymentConfiguration entity : deploymentConfigurationMap.values()) {
            retVal[count++] = (DeploymentConfiguration) entity;
        }
        return retVal;
    }

    private void setDeploymentConfigurations(DeploymentConfiguration[] set) {
        for (DeploymentConfiguration dc : set) {
            // Entries are keyed by getName; a repeated name overwrites the earlier entry, and a
            // null name becomes the map's null key.
            addDeploymentConfiguration(dc.getName(), dc);
        }
    }

}
