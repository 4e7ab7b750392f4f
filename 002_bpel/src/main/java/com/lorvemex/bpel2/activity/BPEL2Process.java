package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.process.IBPELProcess;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The root of a BPEL 2.0 process: a scope with a target namespace. Its @XmlSeeAlso makes every
 * activity class known to a JAXB context that knows this class, so that the activity references
 * of the model accept their elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tProcess")
@XmlRootElement(name = "process")
@XmlSeeAlso({BPEL2Assign.class, BPEL2Compensate.class, BPEL2Empty.class, BPEL2Exit.class,
        BPEL2ExtensionActivity.class, BPEL2Flow.class, BPEL2If.class, BPEL2Invoke.class, BPEL2Pick.class,
        BPEL2Receive.class, BPEL2RepeatUntil.class, BPEL2Reply.class, BPEL2Rethrow.class, BPEL2Sequence.class,
        BPEL2Throw.class, BPEL2Wait.class, BPEL2While.class})
public class BPEL2Process extends BPEL2Scope implements IBPELProcess {

    private static final long serialVersionUID = 1L;

    /** The BPEL 2.0 executable process namespace. */
    public static final String NSURI_BPEL_2_0 = "http://docs.oasis-open.org/wsbpel/2.0/process/executable";

    /** The prefix written for that namespace. */
    public static final String PREFIX_BPEL_2_0 = "bpel20";

    public static final String ENTITY_NAME = "process";
    public static final QName ENTITY_QNAME = new QName(NSURI_BPEL_2_0, ENTITY_NAME, PREFIX_BPEL_2_0);

    @XmlAttribute(required = true)
    private String targetNamespace;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getTargetNamespace() {
        return targetNamespace;
    }
}
