/*
 * Holds the three attributes that tie an invoke, receive or reply to a partner link operation: the
 * partner link name, the port type and the operation name. JAXB fills the fields directly on read.
 * The setters let code build or change an activity, and none of them checks or links its value.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELLinkedActivity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Base of the basic activities that use a partner link operation: invoke, receive and reply.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLinkedActivity")
public abstract class BPELLinkedActivity extends BPELBasicActivity implements IBPELLinkedActivity {

    private static final long serialVersionUID = 1L;

    /**
     * Required in the schema. The collapsed-string adapter trims the value and folds runs of inner
     * whitespace, so " shopLink\n" reads as "shopLink".
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String partnerLink;

    /**
     * A qualified name, resolved against the namespace prefixes in scope where the attribute is
     * read.
     */
    @XmlAttribute(required = true)
    private QName portType;

    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String operation;

    @Override
    public String getPartnerLink() {
        return partnerLink;
    }

    /**
     * Sets the partner link name.
     */
    public void setPartnerLink(String partnerLink) {
        this.partnerLink = partnerLink;
    }

    @Override
    public QName getPortType() {
        return portType;
    }

    /**
     * Sets the port type.
     */
    public void setPortType(QName portType) {
        this.portType = portType;
    }

    @Override
    public String getOperation() {
        return operation;
    }

    /**
     * Sets the operation name.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }
}
