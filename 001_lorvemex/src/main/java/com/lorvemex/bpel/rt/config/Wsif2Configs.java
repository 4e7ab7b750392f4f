/*
 * Wraps the dynamic provider setting of the WSIF2 configuration as a JAXB-bound bean, read and
 * written through its single field. getEntityQName returns a constant name in the core namespace.
 */
package com.lorvemex.bpel.rt.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Wsif2Configs", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = Wsif2Configs.ENTITY_NAME, namespace = "http://www.lorvemex.com/core") // map entity name to namespace of interface
public class Wsif2Configs implements IWsif2Configs {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "wsif2Configs";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");
	
	/**
	 * JAXB instantiates the concrete DynamicProvider class for this interface-typed element when
	 * unmarshalling.
	 */
	@XmlElement(type = DynamicProvider.class)
	private IDynamicProvider dynamicProvider;

	/**
	 * JAXB creates instances through this no-arg constructor.
	 */
	public Wsif2Configs() {
	}

	public IDynamicProvider getDynamicProvider() {
		return dynamicProvider;
	}

	public void setDynamicProvider(final IDynamicProvider dynamicProvider) {
		this.dynamicProvider = dynamicProvider;
	}
	
	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	
}
