package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TDocumentation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * A b4p documentation element: its mixed content and its lang attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDocumentation")
public class TDocumentationImpl
    implements TDocumentation
{

    // Text comes as String, elements as DOM elements (or JAXB objects the context knows).
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;

    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlSchemaType(name = "language")
    protected String lang;

    @Override
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return content;
    }

    @Override
    public String getLang() {
        return lang;
    }

    @Override
    public void setLang(String value) {
        this.lang = value;
    }

}
