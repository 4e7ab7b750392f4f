/**
 * Deployment artefacts: the archives found by deployers, kept in the database.
 */
@XmlSchema(xmlns = { @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core") }, namespace = "http://www.lorvemex.com/core", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.core.deployment.artefact;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
