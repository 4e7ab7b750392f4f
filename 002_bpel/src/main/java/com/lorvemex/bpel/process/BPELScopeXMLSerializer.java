/*
 * Serializes a BPEL 1.1 scope. getAttributes extends the activity attributes with
 * variableAccessSerializable, and serializeChildElements writes each optional child block after
 * the inherited activity children, skipping any block that is null. Every child entity is written
 * through XMLSerializerUtil. This class adds wrapper tags for variables, correlationSets,
 * faultHandlers and eventHandlers, but not for the compensation handler or the activity.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELActivityXMLSerializer;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;
import com.lorvemex.core.bpel.process.IBPELEventHandlers;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.bpel1_1.process.IBPELFaultHandlers1_1;
import com.lorvemex.core.bpel1_1.process.IBPELScope1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;

/**
 * Writes scope children in the BPEL 1.1 schema order: targets and sources, variables,
 * correlationSets, faultHandlers, compensationHandler, eventHandlers, then the activity. The process
 * serializer writes its own children before these.
 */
public class BPELScopeXMLSerializer extends BPELActivityXMLSerializer{

	@Override
	protected void serializeChildElements(IXMLWriter writer,
										  boolean writeEnclosingTags,
										  IXMLSerializable serializable) throws XMLSerializationException{
		// The cast comes before any output, so a non-scope argument fails with ClassCastException
		// before anything is written.
		IBPELScope1_1 scope = (IBPELScope1_1)serializable;
		// The scope's own targets and sources come first, as for any activity.
		super.serializeChildElements(writer, writeEnclosingTags, serializable);
		this.serializeVariables(writer, scope);
		if(scope.getCorrelationSets() !=null){
			Iterator<IBPELCorrelationSet> correlationSets = scope.getCorrelationSets().getCorrelationSet().iterator();
			// Like variables, the correlationSets wrapper appears only when there is at least one
			// set; a container that is present but empty writes nothing.
			if(correlationSets.hasNext()){
				writer.addStartTag("correlationSets");
				while(correlationSets.hasNext()){
				IBPELCorrelationSet set = (IBPELCorrelationSet)correlationSets.next();
				XMLSerializerUtil.getInstance().writeXML(set, writer);
				}
				writer.addEndTag("correlationSets");
			}
		}
		if(scope.getFaultHandlers() !=null){
			IBPELFaultHandlers1_1 faultHandlers = scope.getFaultHandlers();
				// Unlike the lists above, fault and event handlers get wrapper tags whenever the
				// object is non-null, even if it holds no handlers.
				writer.addStartTag("faultHandlers");
				XMLSerializerUtil.getInstance().writeXML(faultHandlers, writer);
				writer.addEndTag("faultHandlers");
		}
		if(scope.getCompensationHandler() !=null){
				XMLSerializerUtil.getInstance().writeXML(scope.getCompensationHandler(), writer);
		}
		if(scope.getEventHandlers() !=null){
			IBPELEventHandlers eventHandlers = scope.getEventHandlers();
			writer.addStartTag("eventHandlers");
				XMLSerializerUtil.getInstance().writeXML(eventHandlers, writer);
			writer.addEndTag("eventHandlers");
		}
		
		// A scope with no activity ends after its handler blocks.
		IBPELActivity activity = scope.getActivity();
		if(activity !=null){
				XMLSerializerUtil.getInstance().writeXML(activity, writer);
		}
	}
	
	@Override
	protected XMLAttributes getAttributes(IXMLSerializable serializable){
		IBPELScope1_1 scope = (IBPELScope1_1)serializable;
		XMLAttributes attributes = super.getAttributes(scope);
		// The attribute is written only when the value is true; false adds nothing.
		if(scope.isVariableAccessSerializable()){
			attributes.add("variableAccessSerializable", this.format(scope.isVariableAccessSerializable()));
		}
		
		return attributes;
	}
	
	private void serializeVariables(IXMLWriter writer,IBPELScope1_1 scope) throws XMLSerializationException{
		if(scope.getVariables() != null){
			Iterator<IBPELVariable> variables = scope.getVariables().getVariable().iterator();
			// hasVariables is captured before the loop consumes the iterator, so the end-tag check
			// still matches the start tag.
			boolean hasVariables = variables.hasNext(); 
			if(hasVariables){
				writer.addStartTag("variables");
			}
						
			while (variables.hasNext()){
				IBPELVariable variable = (IBPELVariable)variables.next();
				XMLSerializerUtil.getInstance().writeXML(variable, writer);
			}
			
			if(hasVariables){
				writer.addEndTag("variables");
			}
		}
	}

	
}
