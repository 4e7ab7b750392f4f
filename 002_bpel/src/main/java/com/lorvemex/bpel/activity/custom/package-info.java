/**
 * Places every element of this package's JAXB classes in the core namespace.
 */
@XmlSchema(namespace = "http://www.lorvemex.com/core", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.bpel.activity.custom;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
