/**
 * Requests to run server processes at set times, the jobs they become, and their results.
 */
@XmlSchema(xmlns = { @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core") }, namespace = "http://www.lorvemex.com/core", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.coreProcessing.scheduledJob;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
