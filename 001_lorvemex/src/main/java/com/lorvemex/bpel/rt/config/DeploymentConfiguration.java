/*
 * Represents one named deployment configuration: it inherits its property storage from PropertyMap
 * and adds only a name, carried as an XML attribute, plus the fixed entity QName.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.config.PropertyMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeploymentConfiguration", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "" + DeploymentConfiguration.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class DeploymentConfiguration extends PropertyMap implements IDeploymentConfiguration {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "deploymentConfiguration";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * DeploymentConfigurations stores this object under its name when reading XML, so two entries
     * with the same name keep only the later one.
     */
    @XmlAttribute
    private String name;

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
