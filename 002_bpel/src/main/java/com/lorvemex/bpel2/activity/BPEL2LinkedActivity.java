/*
 * Abstract base that holds the three attributes naming a partner operation; subclasses such as
 * BPEL2Invoke inherit them and add their own parts.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELLinkedActivity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Base of the BPEL 2.0 activities that use an operation of a partner link: receive, reply and
 * invoke.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLinkedActivity")
public abstract class BPEL2LinkedActivity extends BPEL2Activity implements IBPELLinkedActivity {

    private static final long serialVersionUID = 1L;

    /**
     * required only marks the attribute in a schema that JAXB generates. Without a schema set on
     * the unmarshaller, a missing partnerLink leaves this field null.
     */
    @XmlAttribute(required = true)
    private String partnerLink;
    /**
     * Optional; null when the attribute is absent.
     */
    @XmlAttribute
    private QName portType;
    @XmlAttribute(required = true)
    private String operation;

    @Override
    public String getPartnerLink() {
        return partnerLink;
    }

    @Override
    public QName getPortType() {
        return portType;
    }

    @Override
    public String getOperation() {
        return operation;
    }
}
