/*
 * Binds the BPEL 2.0 receive element through JAXB. The variable and createInstance attributes map
 * straight onto fields. The correlations child goes through setCorrelations, which links it into
 * the tree as a child of this activity. Partner link, port type and operation are inherited from
 * BPEL2LinkedActivity.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.core.bpel.activity.IBPELCorrelations;
import com.lorvemex.core.bpel.activity.IBPELReceive;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 receive: the variable taking the message, createInstance and correlations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tReceive")
@XmlRootElement(name = "receive")
public class BPEL2Receive extends BPEL2LinkedActivity implements IBPELReceive {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "receive";
    /**
     * QName equality ignores the prefix, so a match against this constant compares only the BPEL
     * 2.0 namespace and the local name receive.
     */
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlAttribute
    private String variable;
    @XmlAttribute
    @XmlJavaTypeAdapter(BPELAdapterBoolean.class)
    private Boolean createInstance;
    /**
     * Kept out of field binding so that the correlations element is bound once, through the
     * annotated setter, and not also to this field.
     */
    @XmlTransient
    private IBPELCorrelations correlations;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getVariable() {
        return variable;
    }

    @Override
    public boolean isCreateInstance() {
        // A missing attribute leaves the field null, and null counts as false here; only
        // Boolean.TRUE gives true.
        return Boolean.TRUE.equals(createInstance);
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
        // This call runs before the assignment so the old correlations are still in the field and
        // reach configureHierarchy as childToRemove; passing null detaches them from this receive.
        configureHierarchy(this, value, correlations);
        correlations = value;
    }
}
