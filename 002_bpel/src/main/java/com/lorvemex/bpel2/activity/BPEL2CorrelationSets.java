/*
 * Groups correlation sets. JAXB reads each correlationSet child as a BPEL2CorrelationSet and
 * appends it, in order, to a list created with this element as its owner. The getter returns that
 * same list, not a copy.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;
import com.lorvemex.core.bpel.process.IBPELCorrelationSets;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The correlation sets of a BPEL 2.0 process or scope.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationSets")
public class BPEL2CorrelationSets extends BPELExtensibleElements implements IBPELCorrelationSets {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "correlationSets";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * The list is typed by the interface, while the annotation fixes which class JAXB creates on
     * read, so callers only ever see IBPELCorrelationSet.
     */
    @XmlElement(name = "correlationSet", type = BPEL2CorrelationSet.class)
    private List<IBPELCorrelationSet> correlationSet = new ChildEntityList<IBPELCorrelationSet>(this);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public List<IBPELCorrelationSet> getCorrelationSet() {
        return correlationSet;
    }
}
