/*
 * Binds a flow as an ordered list of child activities. JAXB adds to the list any element whose
 * class is a known BPEL2Activity subclass, such as those in BPEL2Process's @XmlSeeAlso.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELFlow;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 flow: activities that run concurrently.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFlow")
@XmlRootElement(name = "flow")
public class BPEL2Flow extends BPEL2Activity implements IBPELFlow {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "flow";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlElementRef(type = BPEL2Activity.class)
    private List<IBPELActivity> activity = new ChildEntityList<IBPELActivity>(this);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * Returns the live list, not a copy, so edits go straight into the flow.
     */
    @Override
    public List<IBPELActivity> getActivity() {
        return activity;
    }
}
