/**
 * What the database keeps about deployed BPEL processes and their instances.
 */
@XmlSchema(xmlns = { @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core") }, namespace = "http://www.lorvemex.com/core", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.core.bpel.info;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
