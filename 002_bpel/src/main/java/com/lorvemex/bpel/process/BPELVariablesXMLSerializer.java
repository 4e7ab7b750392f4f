/*
 * Writes the child elements of a variables entity by casting the serializable to IBPELVariables
 * and passing each variable in its list, in list order, to the shared XMLSerializerUtil instance
 * along with the same writer.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.bpel.process.IBPELVariables;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

public class BPELVariablesXMLSerializer extends BPELEntitySerializer {


    @Override
    protected void serializeChildElements(IXMLWriter writer, final boolean writeEnclosingTags,
        final IXMLSerializable serializable)
        throws XMLSerializationException {

        // The cast throws ClassCastException if the serializable is not an IBPELVariables.
        final IBPELVariables variables = (IBPELVariables)serializable;
        final List<IBPELVariable> variableList = variables.getVariable();

        // An empty variable list writes no child elements.
        for (final IBPELVariable variable : variableList) {
            XMLSerializerUtil.getInstance().writeXML(variable, writer);
        }

    }
}
