/*
 * Names where a copy writes: a variable, optionally narrowed by part and query, or a partner link.
 * Only JAXB fills the three name attributes, as no setters exist. The query is bound through its
 * annotated setter, so each query, whether read or set in code, goes to configureHierarchy
 * together with the previous one.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel2_0.IBPELQuery;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyTo2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 to-spec: a variable (with part and query) or a partner link.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTo")
public class BPEL2CopyTo extends BPELExtensibleElements implements IBPELCopyTo2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "to";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlAttribute
    private String variable;
    @XmlAttribute
    private String part;
    @XmlAttribute
    private String partnerLink;
    /**
     * Hidden from field binding so that JAXB uses setQuery and the hierarchy call also runs on
     * read.
     */
    @XmlTransient
    private IBPELQuery query;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getVariable() {
        return variable;
    }

    @Override
    public String getPart() {
        return part;
    }

    @Override
    public String getPartnerLink() {
        return partnerLink;
    }

    @Override
    public IBPELQuery getQuery() {
        return query;
    }

    /**
     * Sets the query.
     */
    @XmlElement(name = "query", type = BPEL2Query.class)
    public void setQuery(IBPELQuery value) {
        // Called before the field changes, so the outgoing query is still available to pass along.
        configureHierarchy(this, value, query);
        query = value;
    }
}
