/*
 * Groups the correlation children of an invoke, where each correlation also says which message it
 * applies to. JAXB reads each correlation element as a BPEL2CorrelationWithPattern, keeping its
 * pattern attribute. It appends each one in order to a list created with this element as owner.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel2_0.process.IBPELCorrelationWithPattern2_0;
import com.lorvemex.core.bpel2_0.process.IBPELCorrelationsWithPattern2_0;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The correlations of a BPEL 2.0 invoke.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationsWithPattern")
public class BPEL2CorrelationsWithPattern extends BPELExtensibleElements implements IBPELCorrelationsWithPattern2_0 {

    private static final long serialVersionUID = 1L;
    /**
     * Same entity name and QName as BPEL2Correlations, so code that needs the pattern must check
     * the class or interface, not the QName.
     */
    public static final String ENTITY_NAME = "correlations";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlElement(name = "correlation", type = BPEL2CorrelationWithPattern.class)
    private List<IBPELCorrelationWithPattern2_0> correlation =
            new ChildEntityList<IBPELCorrelationWithPattern2_0>(this);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * Returns the live list. Its element type is the pattern interface, so readers get the pattern
     * without casting.
     */
    @Override
    public List<IBPELCorrelationWithPattern2_0> getCorrelation() {
        return correlation;
    }
}
