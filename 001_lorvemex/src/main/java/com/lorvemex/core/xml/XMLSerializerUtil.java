package com.lorvemex.core.xml;

import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.UnknownXMLSerializerException;
import com.lorvemex.core.factories.XMLSerializerFactory;

import java.io.StringWriter;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Writes objects to XML: an object with a serializer (see {@link XMLSerializerFactory}) through
 * it, a DOM node as it is, any other object by JAXB marshalling with the current JAXB context
 * ({@link JAXBContextCache#getContext()}).
 */
public class XMLSerializerUtil implements IXMLSerializerUtil {

    private static final XMLSerializerUtil instance = new XMLSerializerUtil();

    /**
     * Returns the serializer utility.
     */
    public static XMLSerializerUtil getInstance() {
        return instance;
    }

    @Override
    public String getXML(Object object) throws XMLSerializationException {
        XMLWriter writer = new XMLWriter();
        writeXML(object, writer);
        return writer.toString();
    }

    /**
     * Writes the object. The namespaces in scope at a BPEL model element are declared where it is
     * written, so that the prefixes in its expressions and qualified names still resolve.
     *
     * @throws XMLSerializationException (code 3) for a null object, or when writing fails
     */
    @Override
    public void writeXML(Object object, IXMLWriter writer) throws XMLSerializationException {
        if (object == null) {
            throw new XMLSerializationException(3, "Cannot serialize null entity");
        }
        IXMLSerializer serializer;
        try {
            serializer = XMLSerializerFactory.getInstance().getXMLSerializer(object);
        } catch (UnknownXMLSerializerException e) {
            writer.addXML(object instanceof Node ? toXML((Node) object) : marshal(object));
            return;
        }
        if (object instanceof IBPELEntity) {
            for (Map.Entry<String, String> namespace : ((IBPELEntity) object).getPrefixMap().entrySet()) {
                if (namespace.getKey().length() > 0) {
                    writer.declareNamespace(namespace.getKey(), namespace.getValue());
                }
            }
        }
        serializer.serialize(writer, true, (IXMLSerializable) object);
    }

    private String toXML(Node node) throws XMLSerializationException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter xml = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(xml));
            return xml.toString();
        } catch (TransformerException e) {
            throw new XMLSerializationException(4, "Cannot write the DOM node " + node.getNodeName(), e);
        }
    }

    private String marshal(Object object) throws XMLSerializationException {
        try {
            Marshaller marshaller = JAXBContextCache.getContext().createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            StringWriter xml = new StringWriter();
            marshaller.marshal(object, xml);
            return xml.toString();
        } catch (JAXBException e) {
            throw new XMLSerializationException(4, "Cannot marshal " + object.getClass().getName(), e);
        }
    }
}
