package com.lorvemex.core.xml;

import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.entities.XMLParseException;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Map;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Reads XML documents by JAXB with the current JAXB context ({@link JAXBContextCache#getContext()}:
 * the pushed bind context's, else the core one, which knows every registered entity), so the root
 * element picks its class by its qualified name. The result is the root's object, or a JAXBElement
 * for a root element declared by an ObjectFactory.
 */
public class XMLDeserializerUtil implements IXMLDeserializerUtil {

    private static final XMLDeserializerUtil plain = new XMLDeserializerUtil(false);

    private static final XMLDeserializerUtil namespaceFiltering = new XMLDeserializerUtil(true);

    private final boolean fillPrefixMaps;

    private XMLDeserializerUtil(boolean fillPrefixMaps) {
        this.fillPrefixMaps = fillPrefixMaps;
    }

    /**
     * Returns the deserializer that reads by JAXB alone.
     */
    public static XMLDeserializerUtil getInstance() {
        return plain;
    }

    /**
     * Returns the deserializer of the given kind.
     */
    public static XMLDeserializerUtil getInstance(DeserializerType type) {
        return namespaceFiltering;
    }

    @Override
    public Object createFromXML(String xml) throws XMLParseException {
        try {
            Unmarshaller unmarshaller = JAXBContextCache.getContext().createUnmarshaller();
            NamespaceFilter filter = new NamespaceFilter();
            if (fillPrefixMaps) {
                unmarshaller.setListener(filter.listener);
            }
            UnmarshallerHandler handler = unmarshaller.getUnmarshallerHandler();
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            filter.setParent(parserFactory.newSAXParser().getXMLReader());
            filter.setContentHandler(handler);
            filter.parse(new InputSource(new StringReader(xml)));
            return handler.getResult();
        } catch (Exception e) {
            throw new XMLParseException("Cannot read the XML document: " + e.getMessage(), e);
        }
    }

    /**
     * Passes the SAX events on to JAXB while keeping track of the namespace declarations in scope;
     * its listener copies them into the prefix map of each BPEL model element as JAXB creates it.
     */
    private static class NamespaceFilter extends XMLFilterImpl {

        private final NamespaceSupport namespaces = new NamespaceSupport();

        /** Whether the context of the coming element was opened by its first declaration. */
        private boolean contextOpened;

        final Unmarshaller.Listener listener = new Unmarshaller.Listener() {
            @Override
            public void beforeUnmarshal(Object target, Object parent) {
                if (target instanceof IBPELEntity) {
                    Map<String, String> prefixMap = ((IBPELEntity) target).getPrefixMap();
                    for (Enumeration<?> prefixes = namespaces.getPrefixes(); prefixes.hasMoreElements();) {
                        String prefix = (String) prefixes.nextElement();
                        if (!prefix.equals("xml")) {
                            prefixMap.put(prefix, namespaces.getURI(prefix));
                        }
                    }
                    String defaultNamespace = namespaces.getURI("");
                    if (defaultNamespace != null && defaultNamespace.length() > 0) {
                        prefixMap.put("", defaultNamespace);
                    }
                }
            }
        };

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            if (!contextOpened) {
                namespaces.pushContext();
                contextOpened = true;
            }
            namespaces.declarePrefix(prefix, uri);
            super.startPrefixMapping(prefix, uri);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            if (!contextOpened) {
                namespaces.pushContext();
            }
            contextOpened = false;
            super.startElement(uri, localName, qName, atts);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            namespaces.popContext();
        }
    }
}
