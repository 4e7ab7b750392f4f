/**
 * The business process platform: the definitions that business process actions read, the data of
 * a running business process, and what the database keeps about business process instances.
 */
@XmlSchema(xmlns = { @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core") }, namespace = "http://www.lorvemex.com/core", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.core.business.process;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
