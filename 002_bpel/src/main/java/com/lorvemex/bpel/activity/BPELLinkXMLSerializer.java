/*
 * Writes a link's name as an attribute on top of the base entity attributes, omitting it when the
 * name is null or empty.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELLink;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

public class BPELLinkXMLSerializer extends BPELEntitySerializer {
    @Override
    protected XMLAttributes getAttributes(IXMLSerializable entity) {
        XMLAttributes attributes = super.getAttributes(entity);
        if (((IBPELLink)entity).getName() != null && 
            (((IBPELLink)entity).getName()).length() > 0) 
            attributes.add("name",((IBPELLink)entity).getName());
        return attributes;
    }
}
