/*
 * Keeps a condition as raw mixed content, without parsing the expression. JAXB puts each text run
 * into the list as a String and each child element as a DOM element, in document order.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel2_0.activity.IBPELBooleanExpr2_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 condition: mixed content whose text is the boolean expression.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tBoolean-expr")
public class BPEL2BooleanExpr extends BPELExtensibleElements implements IBPELBooleanExpr2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "condition";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Without lax, child elements stay DOM elements. For example, a condition whose whole body is
     * the text $count &gt; 3 reads as a list holding the one String "$count > 3".
     */
    @XmlMixed
    @XmlAnyElement
    private List<Object> content = new ArrayList<Object>();

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public List<Object> getContent() {
        return content;
    }
}
