/*
 * Maps the BPEL 2.0 reply element. The variable and faultName attributes are read straight into
 * fields, and partner link, port type and operation are inherited from BPEL2LinkedActivity. Both
 * values are plain attributes, so unlike receive no setter links a child into the tree.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELReply;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 reply: the variable sent back, and the fault name when it replies with a fault.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tReply")
@XmlRootElement(name = "reply")
public class BPEL2Reply extends BPEL2LinkedActivity implements IBPELReply {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "reply";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlAttribute
    private String variable;
    /**
     * JAXB resolves a prefixed attribute value against the namespace declarations in scope, so
     * faultName holds the full namespace and local part. It stays null when the attribute is
     * absent.
     */
    @XmlAttribute
    private QName faultName;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getVariable() {
        return variable;
    }

    @Override
    public QName getFaultName() {
        return faultName;
    }
}
