package com.lorvemex.core.entities.dynamic.factories;

import com.lorvemex.core.factories.UnknownEntityException;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

/**
 * Makes the dynamic entities of a module: entities whose classes are known only to the module's
 * JAXB context (e.g. the classes of a process's type mappings), not to the platform's
 * EntityFactory.
 */
public class DynamicEntityEntityFactory
{
    /**
     * Makes a new, empty entity of the class that a JAXB context binds to an element name.
     * @param entityName    the element name of the entity.
     * @param context       the module's JAXB context.
     * @return the new entity.
     * @throws UnknownEntityException if the context binds no class to the name.
     */
    public Object getEntityByName(QName entityName, JAXBContext context) throws UnknownEntityException
    {
        String xml = entityName.getNamespaceURI().isEmpty() ? "<" + entityName.getLocalPart() + "/>"
            : "<e:" + entityName.getLocalPart() + " xmlns:e=\"" + entityName.getNamespaceURI().replace("&", "&amp;").replace("\"", "&quot;") + "\"/>";
        try
        {
            Object entity = context.createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)));
            return entity instanceof JAXBElement ? ((JAXBElement<?>) entity).getValue() : entity;
        }
        catch (JAXBException e)
        {
            throw new UnknownEntityException("No dynamic entity is bound to " + entityName + ": " + e);
        }
    }
}
