/*
 * Holds two settings, a repository location and a configuration file, as a JAXB-bound entity under
 * the core namespace; with field access the two private fields are marshalled directly, and
 * getEntityQName returns the fixed QName built from ENTITY_NAME.
 */
package com.lorvemex.bpel.rt.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Axis2Configs", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "" + Axis2Configs.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class Axis2Configs implements IAxis2Configs {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "axis2Configs";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The field name matches IAxis2Configs.REPOSITORY, so under field access it is also the
     * default XML element name.
     */
    private String repositoryLocation;
    private String configFile;

    @Override
    public String getRepositoryLocation() {
        return repositoryLocation;
    }

    @Override
    public void setRepositoryLocation(String repoLocation) {
        this.repositoryLocation = repoLocation;
    }

    @Override
    public String getConfigFile() {
        return configFile;
    }

    @Override
    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }


}
