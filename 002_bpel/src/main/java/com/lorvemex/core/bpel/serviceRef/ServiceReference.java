package com.lorvemex.core.bpel.serviceRef;

import com.lorvemex.core.webService.epr.JavaEndpoint;
import com.lorvemex.core.webService.epr.MJQEndpoint;
import com.lorvemex.core.webService.epr.SoapHttpEndpoint;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB form of a service reference, as the process descriptor and the stored partner link
 * instances hold it. The endpoint reference is written as the element of its endpoint kind.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceReference", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "serviceReference", namespace = "http://www.lorvemex.com/core")
public class ServiceReference implements IServiceReference {

    private static final long serialVersionUID = 1L;

    /**
     * A known endpoint kind is bound by its element; any other element is kept as DOM.
     */
    @XmlElementRefs({
        @XmlElementRef(type = SoapHttpEndpoint.class),
        @XmlElementRef(type = JavaEndpoint.class),
        @XmlElementRef(type = MJQEndpoint.class)})
    @XmlAnyElement(lax = true)
    private Object endPointReference;

    @XmlTransient
    private Map<String, String> prefixMap;

    @Override
    public Object getEndPointReference() {
        return endPointReference;
    }

    @Override
    public void setEndPointReference(Object endPointReference) {
        this.endPointReference = endPointReference;
    }

    @Override
    public void setPrefixMap(Map<String, String> prefixMap) {
        this.prefixMap = prefixMap;
    }
}
