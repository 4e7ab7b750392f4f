/*
 * Wraps one BPEL 2.0 activity under a fixed element name. The activity field is hidden from field
 * binding, so JAXB reads and writes it through the annotated setter. Every assignment, whether
 * from a parsed document or from code, therefore passes through configureHierarchy with both the
 * new and the previous activity.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.process.IBPELActivityContainer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An element holding one BPEL 2.0 activity: a catchAll or an else, and the base of catch,
 * onMessage and onAlarm.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tActivityContainer")
public class BPEL2ActivityContainer extends BPELExtensibleElements implements IBPELActivityContainer {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "activityContainer";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlTransient
    private IBPELActivity activity;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public IBPELActivity getActivity() {
        return activity;
    }

    /**
     * Sets the activity: any BPEL 2.0 activity element.
     */
    @XmlElementRef(type = BPEL2Activity.class)
    public void setActivity(IBPELActivity value) {
        // Runs before the field is overwritten, so the outgoing activity is still at hand to pass
        // along. A null value is passed on unchecked.
        configureHierarchy(this, value, activity);
        activity = value;
    }
}
