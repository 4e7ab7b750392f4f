package com.lorvemex.core.utilities;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMException;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.om.OMXMLParserWrapper;
import org.apache.axiom.om.util.StAXParserConfiguration;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPHeader;

/**
 * Axiom helpers: building elements from XML, reading wrapper elements and SOAP headers.
 */
public class AxiomUtils {

    /**
     * Parses XML text into a complete element, detached from any document. DTDs and external
     * entities are not read.
     */
    public static OMElement createOMElement(String xml) throws XMLStreamException {
        return build(OMXMLBuilderFactory.createOMBuilder(StAXParserConfiguration.STANDALONE, new StringReader(xml)));
    }

    /**
     * Parses an XML stream into a complete element, detached from any document. The stream is
     * read to its end but not closed.
     */
    public static OMElement createOMElement(InputStream in) throws XMLStreamException {
        return build(OMXMLBuilderFactory.createOMBuilder(StAXParserConfiguration.STANDALONE, in));
    }

    /**
     * Creates an empty element of the given name.
     */
    public static OMElement createOMElementSkeleton(QName name) {
        return OMAbstractFactory.getOMFactory().createOMElement(name);
    }

    /**
     * Tells whether each child element of the wrapper has a name of its own, so that each child is
     * one part. When a name repeats, the repeated children are the items of one list part.
     */
    public static boolean hasKnownWrappers(OMElement wrapper) {
        Set<QName> names = new HashSet<>();
        for (Iterator<?> children = wrapper.getChildElements(); children.hasNext();) {
            if (!names.add(((OMElement) children.next()).getQName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Groups the child elements of the wrapper: consecutive children of the same name form one
     * list node, any other child is a node of its own.
     */
    public static List<AxiomChildNode> extractChildren(OMElement wrapper) {
        List<AxiomChildNode> nodes = new ArrayList<>();
        List<OMElement> group = new ArrayList<>();
        for (Iterator<?> children = wrapper.getChildElements(); children.hasNext();) {
            OMElement child = (OMElement) children.next();
            if (!group.isEmpty() && !group.get(0).getQName().equals(child.getQName())) {
                nodes.add(new AxiomChildNode(group));
                group = new ArrayList<>();
            }
            group.add(child);
        }
        if (!group.isEmpty()) {
            nodes.add(new AxiomChildNode(group));
        }
        return nodes;
    }

    /**
     * Returns the SOAP factory of the envelope's SOAP version.
     */
    public static SOAPFactory getSOAPFActory(SOAPEnvelope envelope) {
        return (SOAPFactory) envelope.getOMFactory();
    }

    /**
     * Reads the BPEL addressing blocks of a SOAP header: "service" and "portType" (QName text,
     * resolved against the block's namespaces) and "operation" (text), each stored under its own
     * name. Blocks that are absent are left out.
     */
    public static Map<String, Object> extractBPELHeader(SOAPHeader header) {
        Map<String, Object> result = new HashMap<>();
        if (header == null) {
            return result;
        }
        for (Iterator<?> blocks = header.getChildElements(); blocks.hasNext();) {
            OMElement block = (OMElement) blocks.next();
            String name = block.getLocalName();
            if ("service".equals(name) || "portType".equals(name)) {
                result.put(name, block.getTextAsQName());
            } else if ("operation".equals(name)) {
                result.put(name, block.getText().trim());
            }
        }
        return result;
    }

    private static OMElement build(OMXMLParserWrapper builder) throws XMLStreamException {
        try {
            OMElement element = builder.getDocumentElement(true);
            element.build();
            return element;
        } catch (OMException e) {
            Throwable cause = e.getCause();
            if (cause instanceof XMLStreamException) {
                throw (XMLStreamException) cause;
            }
            throw new XMLStreamException(e.getMessage(), e);
        }
    }

    /**
     * A child node of a wrapper element: one element, or the elements of a repeated name.
     */
    public static class AxiomChildNode {

        private final List<OMElement> elements;

        AxiomChildNode(List<OMElement> elements) {
            this.elements = elements;
        }

        /**
         * Tells whether this node stands for several elements of the same name.
         */
        public boolean isList() {
            return elements.size() > 1;
        }

        /**
         * Returns the elements of this node.
         */
        public List<OMElement> getList() {
            return elements;
        }

        /**
         * Returns the (first) element of this node.
         */
        public OMElement getNode() {
            return elements.get(0);
        }
    }
}
