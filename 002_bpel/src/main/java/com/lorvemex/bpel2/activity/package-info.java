/**
 * The BPEL 2.0 (executable) process model. Qualified form puts local elements in the BPEL 2.0
 * namespace as well as top-level ones.
 */
@XmlSchema(namespace = "http://docs.oasis-open.org/wsbpel/2.0/process/executable", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.bpel2.activity;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
