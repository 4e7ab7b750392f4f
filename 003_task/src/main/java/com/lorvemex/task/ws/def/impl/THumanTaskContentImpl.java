package com.lorvemex.task.ws.def.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.namespace.QName;

/**
 * Base of the WS-HumanTask elements that a people activity carries: the element's content (text
 * as String, child elements as DOM elements) and its attributes are kept as read, so that a
 * definition reads and writes back whole.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class THumanTaskContentImpl
{

    @XmlMixed
    @XmlAnyElement
    protected List<Object> content;

    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

}
