/**
 * Sets the default XML namespace for this package's JAXB mappings and makes elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.bpel.task.ws.def.impl;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
