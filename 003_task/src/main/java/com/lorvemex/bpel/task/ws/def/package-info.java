/**
 * Puts this package's elements in the bpel4people namespace, with element names qualified by
 * default.
 */
@XmlSchema(namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.bpel.task.ws.def;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
