/*
 * Carries fault data that is a single element or typed value. The value sits in a JAXB-mapped
 * holder that also records the value's runtime class name.
 */
package com.lorvemex.bpel.rt.fault;

import com.lorvemex.core.jaxb.ElementOrTypeDataSupport;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = BPELElementFaultData.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = BPELElementFaultData.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class BPELElementFaultData extends BPELFaultData implements IBPELElementFaultData {

	public static final String ENTITY_NAME = "bpelElementFaultData";

	@XmlElement
	private ElementOrTypeDataSupport element = new ElementOrTypeDataSupport();

	@Override
	public Object getElementData() {
		return this.element.getData();
	}

	@Override
	public void setElementData(Object element) {
		if (element != null) {
			this.element.setClassName(element.getClass().getName());
		}
		this.element.setData(element);
	}

}
