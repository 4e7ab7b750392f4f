/*
 * Adds nothing to the base activity but its own root element and entity name. A compensate
 * therefore carries only the inherited name attribute and the attributes and elements of other
 * namespaces.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELCompensate;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 compensate: runs the compensation handlers of the completed inner scopes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCompensate")
@XmlRootElement(name = "compensate")
public class BPEL2Compensate extends BPEL2Activity implements IBPELCompensate {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "compensate";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Reports compensate, which tells it apart from the other activities that share the base
     * class.
     */
    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
