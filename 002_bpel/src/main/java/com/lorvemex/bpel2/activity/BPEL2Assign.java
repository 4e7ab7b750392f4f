/*
 * Models an assign as an ordered list of copy operations. JAXB reads each copy child as a
 * BPEL2Copy and appends it, in document order, to a list created with this assign as its owner.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import com.lorvemex.core.bpel2_0.activity.IBPELAssign2_0;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 assign: its copy operations in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAssign")
@XmlRootElement(name = "assign")
public class BPEL2Assign extends BPEL2Activity implements IBPELAssign2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "assign";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Only elements named copy are bound here, so on read the list fills with BPEL2Copy objects
     * even though its element type is the wider IBPELExtensibleElements.
     */
    @XmlElement(name = "copy", type = BPEL2Copy.class)
    private List<IBPELExtensibleElements> copyOrExtensionAssignOperation =
            new ChildEntityList<IBPELExtensibleElements>(this);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * Returns the live list, so adding or removing items changes what is marshalled.
     */
    @Override
    public List<IBPELExtensibleElements> getCopyOrExtensionAssignOperation() {
        return copyOrExtensionAssignOperation;
    }
}
