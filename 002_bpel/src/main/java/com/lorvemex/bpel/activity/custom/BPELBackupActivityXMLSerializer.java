/*
 * Writes the backup activity as a bare namespaced element: serialize emits the start and end tags
 * only when enclosingTags is true, and the attribute and child hooks are empty. An empty element
 * is written with tags, and nothing at all without them. The hooks are protected, so a subclass
 * can override them to add content.
 */
package com.lorvemex.bpel.activity.custom;

import com.lorvemex.core.entities.BaseXMLSerializer;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;

/**
 * The serializer for the custom activity backup.
 *
 */
public class BPELBackupActivityXMLSerializer extends BaseXMLSerializer implements IXMLSerializer {

    @Override
    public void serialize(IXMLWriter writer, boolean enclosingTags, IXMLSerializable entity) 
            throws XMLSerializationException {
        if (enclosingTags)
            addStartTag(writer, entity);
        serializeChildElements(writer, enclosingTags, entity);
        if (enclosingTags)
            addEndTag(writer, entity);
    }
    
    protected void addStartTag(IXMLWriter writer, IXMLSerializable entity) 
            throws XMLSerializationException {
        // The start tag is opened before attributes are added, since attributes must land inside
        // the open tag.
        addStartTagWithNamespace(writer, entity);
        addAttributes(writer, entity);
    }
    
    protected void addAttributes(IXMLWriter writer, IXMLSerializable entity) {
        
    }
    
    protected void serializeChildElements(IXMLWriter writer, boolean enclosingTags, 
            IXMLSerializable entity)
    throws XMLSerializationException {
        
    }
    
    protected void addEndTag(IXMLWriter writer, IXMLSerializable entity) 
            throws XMLSerializationException {
        addEndTagWithNamespace(writer, entity);
        // Resets the inherited currentNamespace once the element is closed, so it does not carry
        // into the next serialize call on this instance.
        currentNamespace = null;
    }

}
