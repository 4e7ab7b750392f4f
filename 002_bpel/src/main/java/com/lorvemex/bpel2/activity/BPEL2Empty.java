/*
 * Binds the empty element to an activity class with no content of its own; because BPEL2Process
 * lists it in @XmlSeeAlso, it can fill any activity reference of the model.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELEmpty;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 empty: does nothing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tEmpty")
@XmlRootElement(name = "empty")
public class BPEL2Empty extends BPEL2Activity implements IBPELEmpty {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "empty";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Returns the shared static QName, the same instance for every empty.
     */
    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
