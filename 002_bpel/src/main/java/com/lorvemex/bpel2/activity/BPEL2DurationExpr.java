package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel2_0.activity.IBPELExpression2_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 duration (a for) expression: mixed content whose text is the expression, in the
 * language that the expressionLanguage attribute names (absent: the process default).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDuration-expr", namespace = "http://docs.oasis-open.org/wsbpel/2.0/process/executable")
public class BPEL2DurationExpr extends BPELExtensibleElements implements IBPELExpression2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "for";
    public static final QName ENTITY_QNAME = new QName("http://docs.oasis-open.org/wsbpel/2.0/process/executable",
            ENTITY_NAME, "bpel20");

    @XmlMixed
    @XmlAnyElement
    private List<Object> content;

    @XmlAttribute
    @XmlSchemaType(name = "anyURI")
    private String expressionLanguage;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * Returns the live content list: text as String, elements as DOM elements.
     */
    @Override
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return content;
    }
}
