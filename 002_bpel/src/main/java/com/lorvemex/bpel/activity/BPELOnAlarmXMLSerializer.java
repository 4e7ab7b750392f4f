/*
 * Builds the attributes of an onAlarm element; its children are written by the inherited
 * activity-container serializer.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.process.BPELActivityContainerXMLSerializer;
import com.lorvemex.core.bpel1_1.activity.IBPELOnAlarm1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

public class BPELOnAlarmXMLSerializer extends BPELActivityContainerXMLSerializer {

    @Override
    protected XMLAttributes getAttributes(IXMLSerializable entity) {
        IBPELOnAlarm1_1 onAlarm = (IBPELOnAlarm1_1) entity;
		// Starts from an empty set rather than the parent's attributes, so only for and until are
		// emitted. for is skipped when null or empty, until only when null.
		XMLAttributes attributes = new XMLAttributes();

		if (onAlarm.getAlarmFor() != null && onAlarm.getAlarmFor().length() > 0) {
			attributes.add("for", onAlarm.getAlarmFor());
		}

		if (onAlarm.getAlarmUntil() != null) {
			attributes.add("until", onAlarm.getAlarmUntil());
		}

		return attributes;
    }
}
