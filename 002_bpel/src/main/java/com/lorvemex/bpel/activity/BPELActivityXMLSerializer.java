/*
 * Serializes an activity. It writes the base attributes plus name, joinCondition and
 * suppressJoinFailure, then the base child elements, then each target and each source through the
 * shared serializer utility.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELSource;
import com.lorvemex.core.bpel.activity.IBPELTarget;
import com.lorvemex.core.bpel1_1.activity.IBPELActivity1_1;
import com.lorvemex.core.bpel1_1.activity.IBPELSource1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

/**
 * Writes the name, joinCondition and suppressJoinFailure attributes, then target and source child
 * elements.
 */
public class BPELActivityXMLSerializer extends BPELEntitySerializer implements
        IXMLSerializer {

    @Override
    protected XMLAttributes getAttributes(IXMLSerializable serializable) {
        IBPELActivity1_1 activity = (IBPELActivity1_1) serializable;
        XMLAttributes attributes = super.getAttributes(activity);
        // Null and empty strings are both left out, so an empty name writes no attribute.
        // joinCondition follows the same rule.
        if ((activity.getName() != null) && (activity.getName().length() > 0)) {
            attributes.add("name", activity.getName());
        }
        if ((activity.getJoinCondition() != null)
                && (activity.getJoinCondition().length() > 0)) {
            attributes.add("joinCondition", activity.getJoinCondition());
        }
        // suppressJoinFailure is written only when true; false is the default and stays implicit.
        if (activity.getSuppressJoinFailure()) {
            attributes.add("suppressJoinFailure", format(activity
                    .getSuppressJoinFailure()));
        }
        return attributes;
    }


    @Override
    protected void serializeChildElements(IXMLWriter writer,
            boolean writeEnclosingTags, IXMLSerializable serializable)
            throws XMLSerializationException {
        // The base class writes its child elements first, ahead of targets and sources.
        super.serializeChildElements(writer, writeEnclosingTags, serializable);
        IBPELActivity1_1 activity = (IBPELActivity1_1) serializable;
        // Targets are written before sources, matching the propOrder of the bound type.
        List<IBPELTarget> targets = activity.getTarget();
        for (IBPELTarget target : targets) {
            XMLSerializerUtil.getInstance().writeXML(target, writer);
        }
        List<IBPELSource1_1> sources = activity.getSource();
        // The list is read as IBPELSource through an unchecked cast, and each element is handed to
        // writeXML as is.
        for (IBPELSource source : (List<IBPELSource>) (List) sources) {
            XMLSerializerUtil.getInstance().writeXML(source, writer);
        }
    }
}
