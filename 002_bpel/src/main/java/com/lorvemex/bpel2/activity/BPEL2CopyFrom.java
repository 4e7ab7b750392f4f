/*
 * Reads a from-spec either as attributes naming a variable, part and property, or as a mixed list
 * of text, literals and queries. Lookups scan that list for the first item of the type asked for.
 * The list is bound by field, so no setter runs on read. For that reason afterUnmarshal trims the
 * indentation text and then links each entity item to this from-spec.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel2_0.IBPELQuery;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyFrom2_0;
import com.lorvemex.core.bpel2_0.process.IBPELLiteral2_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 from-spec: a variable (with part and property), or content that is an expression
 * text, a literal or a query. Once read, the indentation around a literal or query is dropped and
 * both are linked to this from-spec.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFrom")
public class BPEL2CopyFrom extends BPELExtensibleElements implements IBPELCopyFrom2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "from";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlAttribute
    private String variable;
    @XmlAttribute
    private String part;
    @XmlAttribute
    private QName property;
    /**
     * Holds text runs as Strings and literal or query elements as their bound objects, in document
     * order.
     */
    @XmlMixed
    @XmlElementRefs({@XmlElementRef(type = BPEL2Literal.class), @XmlElementRef(type = BPEL2Query.class)})
    private List<Object> content = new ArrayList<Object>();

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
    public QName getProperty() {
        return property;
    }

    @Override
    public List<Object> getContent() {
        return content;
    }

    @Override
    public IBPELLiteral2_0 getLiteral2() {
        return first(IBPELLiteral2_0.class);
    }

    @Override
    public IBPELQuery getQuery() {
        return first(IBPELQuery.class);
    }

    /**
     * Returns the first item that is an instance of type, or null if none is. For content ["\n  ",
     * literal, "\n"], asking for a literal returns it and asking for a query returns null.
     */
    private <T> T first(Class<T> type) {
        for (Object item : content) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }

    /**
     * Called by JAXB when the from-spec has been read.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        // Indentation is dropped first, so the loop below runs over the final list.
        BPEL2Literal.dropIndentation(content);
        for (Object item : content) {
            if (item instanceof IBPELEntity) {
                // Text items are Strings and are skipped. Null is passed as the previous child
                // because these items are new from the read.
                configureHierarchy(this, (IBPELEntity) item, null);
            }
        }
    }
}
