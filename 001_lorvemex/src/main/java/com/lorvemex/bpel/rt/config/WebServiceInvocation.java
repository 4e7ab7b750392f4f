/*
 * Holds web service invocation settings as a JAXB-bound bean: an Axis2 configuration, a WSIF2
 * configuration and the framework used by default. Field access binds each non-static field as an
 * XML element, including the unannotated framework field. getEntityQName returns one constant name
 * shared by all instances.
 */
package com.lorvemex.bpel.rt.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebServiceInvocation", namespace="http://www.lorvemex.com/core")
@XmlRootElement(name = WebServiceInvocation.ENTITY_NAME, namespace="http://www.lorvemex.com/core") // map entity name to namespace of interface
public class WebServiceInvocation implements IWebServiceInvocation {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "webServiceInvocation";
    /**
     * Uses the same namespace and core prefix as the package schema, so it names the same element
     * as the root mapping above.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");
    
	/**
	 * JAXB cannot create an interface, so the type attribute names the concrete class it builds
	 * here on unmarshal; the WSIF2 field below works the same way.
	 */
	@XmlElement(type=Axis2Configs.class)
	private IAxis2Configs axis2Configs;
	@XmlElement(type=Wsif2Configs.class)
	private IWsif2Configs wsif2Configs; 
	private WSInvocationFramework defaultWSInvocationFramework;
	  
	public IAxis2Configs getAxis2Configs() {
		return axis2Configs;
	}

	public void setAxis2Configs(final IAxis2Configs axis2Configs) {
		this.axis2Configs = axis2Configs;
	}
	
	public WSInvocationFramework getDefaultWSInvocationFramework() {
		return defaultWSInvocationFramework;
	}

	
	public void setDefaultWSInvocationFramework(final WSInvocationFramework defaultInvocationFramework) {
		this.defaultWSInvocationFramework = defaultInvocationFramework;
	} 



	public IWsif2Configs getWsif2Configs() {
		return wsif2Configs;
	}

	public void setWsif2Configs(IWsif2Configs wsif2Configs) {
		this.wsif2Configs = wsif2Configs;
	}

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}
	
}
