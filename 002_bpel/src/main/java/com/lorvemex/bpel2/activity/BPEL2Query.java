/*
 * Binds a query element as mixed content plus an optional queryLanguage attribute. JAXB puts text
 * runs into content as String and child elements as DOM elements, in document order, and
 * getContent returns that list itself.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel2_0.IBPELQuery;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 query of a from- or to-spec: mixed content whose text is the query, in the language
 * that queryLanguage names (absent: the process default).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tQuery")
@XmlRootElement(name = "query")
public class BPEL2Query extends BPELExtensibleElements implements IBPELQuery {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "query";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Created eagerly, so getContent never returns null, and a query with no content gives an
     * empty list. Unlike BPEL2Literal, whitespace-only texts are kept here.
     */
    @XmlMixed
    @XmlAnyElement
    private List<Object> content = new ArrayList<Object>();
    @XmlAttribute
    private String queryLanguage;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public List<Object> getContent() {
        return content;
    }

    @Override
    public String getQueryLanguage() {
        // Null when the attribute is absent.
        return queryLanguage;
    }
}
