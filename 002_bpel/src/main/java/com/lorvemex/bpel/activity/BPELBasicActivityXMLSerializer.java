/*
 * Serializes basic activities with the same attributes and children as the activity serializer;
 * the override only casts to the basic-activity interface.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELBasicActivity;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

public class BPELBasicActivityXMLSerializer extends BPELActivityXMLSerializer {

    @Override
    protected XMLAttributes getAttributes(IXMLSerializable serializable) {
        IBPELBasicActivity basicActivity = (IBPELBasicActivity) serializable;
        XMLAttributes attributes = super.getAttributes(basicActivity);
        return attributes;
    }
}
