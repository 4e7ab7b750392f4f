/**
 * Puts this package's JAXB types in the business-process namespace, with qualified local elements.
 */
@XmlSchema(namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.bpel.activity;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
