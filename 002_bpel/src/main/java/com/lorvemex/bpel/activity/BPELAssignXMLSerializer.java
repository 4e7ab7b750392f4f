package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel1_1.activity.IBPELAssign1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

public class BPELAssignXMLSerializer extends BPELBasicActivityXMLSerializer {

    /**
     * Writes the inherited children (targets and sources), then the copy elements in list order.
     * An empty list writes no copy elements.
     */
    @Override
    protected void serializeChildElements(IXMLWriter writer,
            boolean writeEnclosingTags, IXMLSerializable serializable)
            throws XMLSerializationException {
        super.serializeChildElements(writer, writeEnclosingTags, serializable);
        IBPELAssign1_1 assign = (IBPELAssign1_1) serializable;
        List<IBPELCopy> copies = assign.getCopy();
        for (IBPELCopy copy : copies) {
            XMLSerializerUtil.getInstance().writeXML(copy, writer);
        }
    }
}
