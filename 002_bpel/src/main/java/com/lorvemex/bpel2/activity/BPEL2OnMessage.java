/*
 * Binds a pick's onMessage branch: attributes naming the partner link, an optional port type, the
 * operation and the receiving variable, plus correlations read through setCorrelations as
 * BPEL2Correlations. The rest comes from the BPEL2ActivityContainer base. Unlike BPEL2Invoke, it
 * declares the partner-link attributes itself instead of extending BPEL2LinkedActivity.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELCorrelations;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The onMessage branch of a BPEL 2.0 pick: the message it waits for and the activity it runs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tOnMessage")
public class BPEL2OnMessage extends BPEL2ActivityContainer implements IBPELOnMessage {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "onMessage";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Required only in the generated schema; reading without validation can leave partnerLink or
     * operation null.
     */
    @XmlAttribute(required = true)
    private String partnerLink;
    @XmlAttribute
    private QName portType;
    @XmlAttribute(required = true)
    private String operation;
    /**
     * Name of the variable that receives the message; null when the attribute is absent.
     */
    @XmlAttribute
    private String variable;
    @XmlTransient
    private IBPELCorrelations correlations;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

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

    @Override
    public String getVariable() {
        return variable;
    }

    @Override
    public IBPELCorrelations getCorrelations() {
        return correlations;
    }

    /**
     * Sets the correlations.
     */
    @XmlElement(name = "correlations", type = BPEL2Correlations.class)
    public void setCorrelations(IBPELCorrelations value) {
        // configureHierarchy is passed the previous correlations before the field is overwritten.
        configureHierarchy(this, value, correlations);
        correlations = value;
    }
}
