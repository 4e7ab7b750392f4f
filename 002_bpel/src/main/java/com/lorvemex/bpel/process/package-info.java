/**
 * JAXB elements of this package's types are namespace-qualified in the business-process namespace.
 */
@XmlSchema(namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.bpel.process;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
