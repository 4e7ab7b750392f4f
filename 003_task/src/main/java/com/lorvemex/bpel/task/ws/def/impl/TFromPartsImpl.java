/*
 * JAXB binding for a list of fromPart elements, written after whatever its superclass binds.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TFromPart;
import com.lorvemex.bpel.task.ws.def.TFromParts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFromParts", propOrder = {
    "fromPart"
})
public class TFromPartsImpl
    extends TExtensibleElementsImpl
    implements TFromParts
{

    // Marked required for schema generation, but a document without fromPart still unmarshals and
    // leaves this null.
    @XmlElement(required = true, type = TFromPartImpl.class)
    protected List<TFromPart> fromPart;

    @Override
    public List<TFromPart> getFromPart() {
        // Returns the live list, created empty on the first call, so callers add parts to it
        // rather than replacing it.
        if (fromPart == null) {
            fromPart = new ArrayList<TFromPart>();
        }
        return fromPart;
    }

}
