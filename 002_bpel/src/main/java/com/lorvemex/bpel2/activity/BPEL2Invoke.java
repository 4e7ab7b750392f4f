/*
 * Binds an invoke: the partner link, port type and operation come from BPEL2LinkedActivity, and
 * this class adds its input and output variable names and its correlations. The variables are
 * plain attribute strings, and the correlations are read through setCorrelations as
 * BPEL2CorrelationsWithPattern.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel2_0.activity.IBPELInvoke2_0;
import com.lorvemex.core.bpel2_0.process.IBPELCorrelationsWithPattern2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 invoke: input and output variables and correlations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tInvoke")
@XmlRootElement(name = "invoke")
public class BPEL2Invoke extends BPEL2LinkedActivity implements IBPELInvoke2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "invoke";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Variable names as written, or null when the attribute is absent; nothing here checks that
     * such a variable exists.
     */
    @XmlAttribute
    private String inputVariable;
    @XmlAttribute
    private String outputVariable;
    @XmlTransient
    private IBPELCorrelationsWithPattern2_0 correlations;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getInputVariable() {
        return inputVariable;
    }

    @Override
    public String getOutputVariable() {
        return outputVariable;
    }

    @Override
    public IBPELCorrelationsWithPattern2_0 getCorrelations() {
        // Null when the invoke has no correlations element.
        return correlations;
    }

    /**
     * Sets the correlations.
     */
    @XmlElement(name = "correlations", type = BPEL2CorrelationsWithPattern.class)
    public void setCorrelations(IBPELCorrelationsWithPattern2_0 value) {
        // Hands configureHierarchy the new and the previous correlations before the field is
        // replaced.
        configureHierarchy(this, value, correlations);
        correlations = value;
    }
}
