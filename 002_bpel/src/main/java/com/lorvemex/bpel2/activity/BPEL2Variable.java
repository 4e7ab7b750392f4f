/*
 * Maps one BPEL 2.0 variable: a required name plus three QName attributes for message type, schema
 * type and element, each read straight into a field with no check on how many are set. The class
 * has no @XmlRootElement, so JAXB reaches it through an element declared on a containing class
 * such as BPEL2Variables.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.process.IBPELVariable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 variable, typed by one of message type, schema type or element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tVariable")
public class BPEL2Variable extends BPELExtensibleElements implements IBPELVariable {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "variable";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlAttribute(required = true)
    private String name;
    @XmlAttribute
    private QName messageType;
    /**
     * Each of these three fields stays null when its attribute is absent. For example, a variable
     * typed by element has null messageType and type.
     */
    @XmlAttribute
    private QName type;
    @XmlAttribute
    private QName element;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public QName getMessageType() {
        return messageType;
    }

    @Override
    public QName getType() {
        return type;
    }

    @Override
    public QName getElement() {
        return element;
    }
}
