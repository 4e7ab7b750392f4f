/*
 * JAXB-bound BPEL 1.1 empty activity that adds only its qualified name to the BPELBasicActivity it
 * extends.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELEmpty1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Empty")
public class BPELEmpty extends BPELBasicActivity implements IBPELEmpty1_1 {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "empty";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

}
