/**
 * JAXB types here, like ProcessArchiveDetails, use this namespace with qualified elements.
 */
@XmlSchema(namespace = "http://www.lorvemex.com/process/processDeployer/1_0", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.bpel.rt.deployer;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
