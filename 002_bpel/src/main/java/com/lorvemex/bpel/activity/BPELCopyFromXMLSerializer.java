/*
 * Writes a from element. It writes the inherited attributes, each non-empty string attribute,
 * opaque only when true and property when set, then the literal content in list order. Text items
 * become text nodes, and other items go through the shared serializer utility.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELCopyFrom1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

public class BPELCopyFromXMLSerializer extends BPELEntitySerializer {

    @Override
    protected XMLAttributes getAttributes(IXMLSerializable serializable) {
        IBPELCopyFrom1_1 copyFrom = (IBPELCopyFrom1_1) serializable;
        XMLAttributes attributes = super.getAttributes(copyFrom);
        // Null and empty values are both omitted, so an expression set to "" produces no
        // expression attribute. The same test guards variable, part, query and partnerLink.
        if ((copyFrom.getEndpointReference() != null)
                && (copyFrom.getEndpointReference().length() > 0)) {
            attributes.add("endpointReference", copyFrom.getEndpointReference());
        }
        if ((copyFrom.getExpression() != null)
                && (copyFrom.getExpression().length() > 0)) {
            attributes.add("expression", copyFrom.getExpression());
        }
        // False, the default, is left implicit.
        if (copyFrom.isOpaque()) {
            attributes.add("opaque", format(copyFrom.isOpaque()));
        }
        if ((copyFrom.getVariable() != null)
                && (copyFrom.getVariable().length() > 0)) {
            attributes.add("variable", copyFrom.getVariable());
        }
        if ((copyFrom.getPart() != null) && (copyFrom.getPart().length() > 0)) {
            attributes.add("part", copyFrom.getPart());
        }
        if ((copyFrom.getQuery() != null) && (copyFrom.getQuery().length() > 0)) {
            attributes.add("query", copyFrom.getQuery());
        }
        // The QName is passed as is, with no emptiness check.
        if (copyFrom.getProperty() != null) {
            attributes.add("property", copyFrom.getProperty());
        }
        if ((copyFrom.getPartnerLink() != null)
                && (copyFrom.getPartnerLink().length() > 0)) {
            attributes.add("partnerLink", copyFrom.getPartnerLink());
        }
        return attributes;
    }

    /**
     * Writes the literal content: text as text, elements through the serializer utility.
     */
    @Override
    protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable serializable)
            throws XMLSerializationException {
        // The base implementation is not called, so only literal items are written here.
        // Whitespace-only text was already removed after unmarshalling, so a literal holding one
        // element writes just that element.
        for (Object item : (List<?>) ((IBPELCopyFrom1_1) serializable).getLiteral()) {
            if (item instanceof String) writer.addText((String) item);
            else XMLSerializerUtil.getInstance().writeXML(item, writer);
        }
    }
}
