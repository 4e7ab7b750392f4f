package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel2_0.process.IBPELLiteral2_0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 literal: its content as read, text as String and elements as DOM elements. The
 * indentation around the elements is dropped, so that the first item is the first element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLiteral")
@XmlRootElement(name = "literal")
public class BPEL2Literal extends BPELExtensibleElements implements IBPELLiteral2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "literal";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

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

    /**
     * Called by JAXB when the literal has been read.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        dropIndentation(content);
    }

    /**
     * Removes the whitespace-only texts from mixed content that holds an element.
     */
    static void dropIndentation(List<Object> content) {
        boolean hasElement = false;
        for (Object item : content) {
            hasElement |= !(item instanceof String);
        }
        for (Iterator<Object> items = content.iterator(); hasElement && items.hasNext();) {
            Object item = items.next();
            if (item instanceof String && ((String) item).trim().isEmpty()) {
                items.remove();
            }
        }
    }
}
