/**
 * Management views of the BPEL runtime; every element is qualified in the core namespace.
 */
@XmlSchema(namespace = "http://www.lorvemex.com/core", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.core.webService.mgmt.bpel;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
