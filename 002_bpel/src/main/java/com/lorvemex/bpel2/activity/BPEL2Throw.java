/*
 * Maps the BPEL 2.0 throw element, whose fault name and fault variable are plain attributes. Of
 * the two, only the fault name can also be changed afterwards, through setFaultName.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELThrow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 throw: the fault name and the variable holding the fault data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tThrow")
@XmlRootElement(name = "throw")
public class BPEL2Throw extends BPEL2Activity implements IBPELThrow {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "throw";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * required only marks the attribute as mandatory in the mapping; setFaultName below stores
     * whatever it is given, null included.
     */
    @XmlAttribute(required = true)
    private QName faultName;
    @XmlAttribute
    private String faultVariable;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public QName getFaultName() {
        return faultName;
    }

    @Override
    public void setFaultName(QName faultName) {
        // A QName is a value, not a tree element, so no configureHierarchy call is needed before
        // storing it.
        this.faultName = faultName;
    }

    @Override
    public String getFaultVariable() {
        return faultVariable;
    }
}
