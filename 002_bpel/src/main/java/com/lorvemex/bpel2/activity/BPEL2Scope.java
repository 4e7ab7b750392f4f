/*
 * Maps the BPEL 2.0 scope element. Each of its five child parts is kept in a field hidden from
 * JAXB and bound instead through an annotated setter. Every setter calls configureHierarchy with
 * the new and the old value before storing, so the parent and child links of the tree follow each
 * change. The four declaration blocks are bound by fixed element names to concrete BPEL2 classes,
 * because the parameter types are interfaces that JAXB cannot instantiate. The activity is bound
 * by reference to any activity element.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.process.IBPELCorrelationSets;
import com.lorvemex.core.bpel.process.IBPELPartnerLinks;
import com.lorvemex.core.bpel.process.IBPELVariables;
import com.lorvemex.core.bpel2_0.activity.IBPELScope2_0;
import com.lorvemex.core.bpel2_0.process.IBPELFaultHandlers2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 scope: partner links, variables, correlation sets, fault handlers and one activity.
 * As in the 1.1 model, JAXB fills the child elements through the setters, which link each child
 * to this scope.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tScope")
@XmlRootElement(name = "scope")
public class BPEL2Scope extends BPEL2Activity implements IBPELScope2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "scope";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * All five fields are transient to JAXB so that each element is bound once, through its
     * setter, and not also through the field.
     */
    @XmlTransient
    private IBPELPartnerLinks partnerLinks;
    @XmlTransient
    private IBPELVariables variables;
    @XmlTransient
    private IBPELCorrelationSets correlationSets;
    @XmlTransient
    private IBPELFaultHandlers2_0 faultHandlers;
    @XmlTransient
    private IBPELActivity activity;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public IBPELPartnerLinks getPartnerLinks() {
        return partnerLinks;
    }

    /**
     * Sets the partner links declared here.
     */
    @XmlElement(name = "partnerLinks", type = BPEL2PartnerLinks.class)
    public void setPartnerLinks(IBPELPartnerLinks value) {
        // This call runs before the field changes so the previous partner links still arrive as
        // childToRemove; a null value detaches them from this scope.
        configureHierarchy(this, value, partnerLinks);
        partnerLinks = value;
    }

    @Override
    public IBPELVariables getVariables() {
        return variables;
    }

    /**
     * Sets the variables declared here.
     */
    @XmlElement(name = "variables", type = BPEL2Variables.class)
    public void setVariables(IBPELVariables value) {
        configureHierarchy(this, value, variables);
        variables = value;
    }

    @Override
    public IBPELCorrelationSets getCorrelationSets() {
        return correlationSets;
    }

    /**
     * Sets the correlation sets declared here.
     */
    @XmlElement(name = "correlationSets", type = BPEL2CorrelationSets.class)
    public void setCorrelationSets(IBPELCorrelationSets value) {
        // Follows the same link-then-store order as the other setters; swapping the two lines
        // would pass the new value as childToRemove.
        configureHierarchy(this, value, correlationSets);
        correlationSets = value;
    }

    @Override
    public IBPELFaultHandlers2_0 getFaultHandlers() {
        return faultHandlers;
    }

    /**
     * Sets the fault handlers.
     */
    @XmlElement(name = "faultHandlers", type = BPEL2FaultHandlers.class)
    public void setFaultHandlers(IBPELFaultHandlers2_0 value) {
        configureHierarchy(this, value, faultHandlers);
        faultHandlers = value;
    }

    @Override
    public IBPELActivity getActivity() {
        return activity;
    }

    /**
     * Sets the activity of the scope: any BPEL 2.0 activity element.
     */
    @XmlElementRef(type = BPEL2Activity.class)
    public void setActivity(IBPELActivity value) {
        // The element name of the child, such as sequence or receive, selects which BPEL2Activity
        // subclass JAXB creates for this call. As in the other setters, the old activity reaches
        // configureHierarchy before it is overwritten.
        configureHierarchy(this, value, activity);
        activity = value;
    }
}
