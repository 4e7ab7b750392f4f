/**
 * Business process events and the listeners that wait for them.
 */
@XmlSchema(xmlns = { @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core") }, namespace = "http://www.lorvemex.com/core", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.core.business.process.events;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
