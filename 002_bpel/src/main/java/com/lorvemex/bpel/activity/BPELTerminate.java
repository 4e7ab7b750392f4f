/*
 * Represents the BPEL 1.1 terminate activity. It adds no state to BPELBasicActivity and only fixes
 * the entity's qualified name as terminate in the business-process namespace, with the prefix
 * bpel11.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELTerminate1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTerminate")
public class BPELTerminate extends BPELBasicActivity implements IBPELTerminate1_1
{

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "terminate";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",ENTITY_NAME,"bpel11");

	@Override
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}

	public BPELTerminate()
	{
	}

}
