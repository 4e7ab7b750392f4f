package com.lorvemex.core.utilities;

import com.lorvemex.core.xml.JAXBContextCache;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMElement;

/**
 * Converts element values (Axiom elements and JAXB objects) to and from their XML text, with the
 * JAXB context of the current bind context, or else one made for the value's class.
 */
public class DomUtil {

    private static final Logger logger = Logger.getLogger(DomUtil.class);

    /**
     * Returns the XML text of an Axiom element, a JAXBElement or an XML root element object; null
     * for any other value, or when it cannot be written.
     */
    public static String convertJavaToXML(Object value) {
        try {
            if (value instanceof OMElement) {
                StringWriter writer = new StringWriter();
                ((OMElement) value).serialize(writer);
                return writer.toString();
            }
            if (value instanceof JAXBElement || (value != null && value.getClass().getAnnotation(XmlRootElement.class) != null)) {
                Class<?> type = value instanceof JAXBElement ? ((JAXBElement<?>) value).getDeclaredType() : value.getClass();
                StringWriter writer = new StringWriter();
                JAXBContextCache.getContext(type).createMarshaller().marshal(value, writer);
                return writer.toString();
            }
        } catch (XMLStreamException | JAXBException e) {
            logger.log(1000, "Could not write " + value.getClass().getName() + " as XML", e);
        }
        return null;
    }

    /**
     * Reads XML text back as an object of the given class: an Axiom element, a JAXBElement (read
     * with the current or core JAXB context) or an XML root element object. Null for other
     * classes, or when it cannot be read.
     */
    public static Object convertXMLtoJava(Class<?> elementTypeClass, Object data) {
        if (data == null) {
            return null;
        }
        try {
            if (OMElement.class.isAssignableFrom(elementTypeClass)) {
                return AxiomUtils.createOMElement(data.toString());
            }
            if (JAXBElement.class.isAssignableFrom(elementTypeClass)
                    || elementTypeClass.getAnnotation(XmlRootElement.class) != null) {
                boolean element = JAXBElement.class.isAssignableFrom(elementTypeClass);
                Object result = (element ? JAXBContextCache.getContext() : JAXBContextCache.getContext(elementTypeClass))
                        .createUnmarshaller().unmarshal(createReader(data.toString()));
                return result instanceof JAXBElement && !element ? ((JAXBElement<?>) result).getValue() : result;
            }
        } catch (XMLStreamException | JAXBException e) {
            logger.log(1000, "Could not read XML as " + elementTypeClass.getName(), e);
        }
        return null;
    }

    /**
     * Creates a stream reader over the text that reads no DTD and no external entity.
     */
    private static XMLStreamReader createReader(String xml) throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return factory.createXMLStreamReader(new StringReader(xml));
    }
}
