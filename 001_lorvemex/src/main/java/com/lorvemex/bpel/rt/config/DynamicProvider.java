/*
 * Pairs a provider namespace URI with a provider class name as a JAXB entity; both are plain
 * strings written as XML attributes of a dynamicProvider element under the core namespace, and
 * getEntityQName returns the fixed QName.
 */
package com.lorvemex.bpel.rt.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicProvider", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "" + DynamicProvider.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class DynamicProvider implements IDynamicProvider {
    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "dynamicProvider";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The field names match the IDynamicProvider constants, so they are also the default attribute
     * names.
     */
    @XmlAttribute
    private String providerNamespaceURI;

    /**
     * Held only as a class name string; nothing here loads or checks the class.
     */
    @XmlAttribute
    private String providerClass;

    public String getProviderClass() {
        return providerClass;
    }

    public void setProviderClass(String providerClass) {
        this.providerClass = providerClass;
    }

    public String getProviderNamespaceURI() {
        return providerNamespaceURI;
    }

    public void setProviderNamespaceURI(String providerNamespaceURI) {
        this.providerNamespaceURI = providerNamespaceURI;
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }


}
