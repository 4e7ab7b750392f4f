package com.lorvemex.core.entities;

import com.lorvemex.core.xml.IXMLWriter;

/**
 * Writes one kind of {@link IXMLSerializable} to an {@link IXMLWriter}.
 */
public interface IXMLSerializer {

    /**
     * Writes the given object.
     *
     * @param writer where the XML goes
     * @param writeEnclosingTags whether the object's own start and end tags are written, or only its content
     * @param serializable the object to write
     * @throws XMLSerializationException if the object cannot be written
     */
    void serialize(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable serializable)
            throws XMLSerializationException;
}
