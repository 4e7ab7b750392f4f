/*
 * Maps the BPEL 2.0 sequence element to an ordered list of child activities. Each child is bound
 * by reference, so its element name decides which BPEL2Activity subclass is created.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELSequence;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 sequence. Its activity list links each activity added to it, by JAXB or by code,
 * to this sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tSequence")
@XmlRootElement(name = "sequence")
public class BPEL2Sequence extends BPEL2Activity implements IBPELSequence {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "sequence";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlElementRef(type = BPEL2Activity.class)
    private List<IBPELActivity> activity = new ChildEntityList<IBPELActivity>(this);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public List<IBPELActivity> getActivity() {
        return activity;
    }
}
