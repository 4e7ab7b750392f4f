package com.lorvemex.core.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Deployment handler settings; a new one holds no properties, so the handler uses its defaults.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeploymentHandlerConfig", namespace = PropertyMap.NAMESPACE)
public class DeploymentHandlerConfig extends PropertyMap implements IDeploymentHandlerConfig {

    private static final long serialVersionUID = 1L;
}
