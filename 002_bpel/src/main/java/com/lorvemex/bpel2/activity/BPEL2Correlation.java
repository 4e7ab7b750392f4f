package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.activity.IBPELCorrelation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 correlation: the set it uses and whether the message initiates it ("yes", "join" or
 * "no"; absent means "no").
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelation")
public class BPEL2Correlation extends BPELExtensibleElements implements IBPELCorrelation {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "correlation";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlAttribute(required = true)
    private String set;
    @XmlAttribute
    private String initiate;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getSet() {
        return set;
    }

    /**
     * Returns true for "yes" and "join": the runtime initiates the set unless this correlation
     * already has.
     */
    @Override
    public boolean isInitiate() {
        return "yes".equals(initiate) || "join".equals(initiate);
    }
}
