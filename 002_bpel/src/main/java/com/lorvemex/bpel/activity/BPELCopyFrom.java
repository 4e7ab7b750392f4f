/*
 * Source side of a copy in the BPEL 1.1 model. Its optional attributes name an endpoint reference,
 * an expression, an opaque flag, a variable with part and query, a property or a partner link, and
 * it can also hold literal mixed content. After unmarshalling, whitespace-only text is removed
 * from the literal. For example, an element indented between a newline and spaces leaves only that
 * element in the list.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.PackageInfo;
import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.core.bpel1_1.activity.IBPELCopyFrom1_1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFrom")
@XmlSeeAlso(BPELCopyTo.class)
public class BPELCopyFrom extends BPELExtensibleElements implements IBPELCopyFrom1_1 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "from";
    public static final QName ENTITY_QNAME = new QName(PackageInfo.NSURI_BPEL_1_1, ENTITY_NAME,
            PackageInfo.PREFIX_BPEL_1_1);

    public BPELCopyFrom() {
        super();
    }

    /**
     * Each string attribute stays null when absent, and the serializer writes only non-empty ones.
     */
    @XmlAttribute
    private String endpointReference;

    @XmlAttribute
    private String expression;

    /**
     * Defaults to false. isOpaque unboxes this field, and setOpaque takes a primitive, so setting
     * it always stores a non-null value.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(BPELAdapterBoolean.class)
    private Boolean opaque = Boolean.FALSE;

    /**
     * NCName with whitespace collapsed, the same as part and partnerLink.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String variable;

    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String part;

    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String partnerLink;

    @XmlAttribute
    private String query;

    /**
     * Bound as a qualified-name attribute.
     */
    @XmlAttribute
    private QName property;

    /**
     * With lax any-element and mixed binding, this list holds both text and element objects at
     * runtime despite its String type, so readers treat it as a list of Object.
     */
    @XmlAnyElement(lax = true)
    @XmlMixed
    private List<String> literal;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    public List<String> getLiteral() {
        // Created on demand. The unmarshal callback and the serializer read it through here, so
        // they never see null.
        if (literal == null) {
            literal = new ArrayList<String>();
        }
        return this.literal;
    }

    /**
     * Drops the whitespace-only text around an indented literal, so its first item is its content.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        ((List<?>) getLiteral()).removeIf(item -> item instanceof String && ((String) item).trim().isEmpty());
    }

    @Override
    public String getEndpointReference() {
        return endpointReference;
    }

    public void setEndpointReference(String endpointReference) {
        this.endpointReference = endpointReference;
    }

    @Override
    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    @Override
    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    @Override
    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }

    @Override
    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    @Override
    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public QName getProperty() {
        return property;
    }

    public void setProperty(QName property) {
        this.property = property;
    }

    @Override
    public String getPartnerLink() {
        return partnerLink;
    }

    public void setPartnerLink(String value) {
        this.partnerLink = value;
    }
}
