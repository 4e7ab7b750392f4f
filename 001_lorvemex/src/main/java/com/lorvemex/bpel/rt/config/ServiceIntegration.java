/*
 * Implements the service-integration entity as a JAXB-bound holder of one web service invocation
 * object, marshalled as a child element under the core namespace; getEntityQName returns the fixed
 * QName built from ENTITY_NAME.
 */
package com.lorvemex.bpel.rt.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceIntegration", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "" + ServiceIntegration.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class ServiceIntegration implements IServiceIntegration {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "serviceIntegration";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The type attribute makes JAXB create a WebServiceInvocation when reading, since the field's
     * interface type cannot be instantiated.
     */
    @XmlElement(type = WebServiceInvocation.class)
    private IWebServiceInvocation webServiceInvocation;

    public IWebServiceInvocation getWebServiceInvocation() {
        return webServiceInvocation;
    }

    public void setWebServiceInvocation(IWebServiceInvocation webServiceInvocation) {
        this.webServiceInvocation = webServiceInvocation;
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

}
