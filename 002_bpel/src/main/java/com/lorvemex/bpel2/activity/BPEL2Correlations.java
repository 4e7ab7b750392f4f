/*
 * Groups plain correlations. JAXB reads each correlation element as a BPEL2Correlation, which has
 * no pattern attribute, and appends it in document order to a list created with this element as
 * owner. The getter hands out that same list.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.activity.IBPELCorrelation;
import com.lorvemex.core.bpel.activity.IBPELCorrelations;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The correlations of a BPEL 2.0 receive or onMessage.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelations")
public class BPEL2Correlations extends BPELExtensibleElements implements IBPELCorrelations {

    private static final long serialVersionUID = 1L;
    /**
     * Shares the name correlations with the invoke variant, so both report the same entity QName
     * and only their class tells them apart.
     */
    public static final String ENTITY_NAME = "correlations";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlElement(name = "correlation", type = BPEL2Correlation.class)
    private List<IBPELCorrelation> correlation = new ChildEntityList<IBPELCorrelation>(this);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public List<IBPELCorrelation> getCorrelation() {
        return correlation;
    }
}
