/*
 * JAXB-bound BPEL 1.1 invoke activity with its input and output variables, correlations, catch
 * handlers, catch-all and compensation handler. Correlations are mapped through the setter so that
 * configureHierarchy runs on each change. The other children bind directly to their fields.
 * getCatch creates its list on first use.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.process.BPELActivityOrCompensateContainer;
import com.lorvemex.bpel.process.BPELCatch;
import com.lorvemex.bpel.process.BPELCompensationHandler;
import com.lorvemex.bpel.process.BPELCorrelationsWithPattern;
import com.lorvemex.core.bpel.process.IBPELActivityOrCompensateContainer;
import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.bpel.process.IBPELCompensationHandler;
import com.lorvemex.core.bpel.process.IBPELCorrelationsWithPattern;
import com.lorvemex.core.bpel1_1.activity.IBPELInvoke1_1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tInvoke")
@XmlRootElement(name = "invoke")
public class BPELInvoke extends BPELLinkedActivity implements IBPELInvoke1_1 {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "invoke";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	/**
	 * Both variable names are NCNames whose whitespace is collapsed on read, the same as the copy
	 * target's variable.
	 */
	@XmlAttribute(name = "inputVariable")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	private String inputVariable;

	public String getInputVariable() {
		return inputVariable;
	}

	public void setInputVariable(String value) {
		inputVariable = value;
	}

	@XmlAttribute(name = "outputVariable")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	private String outputVariable;

	public String getOutputVariable() {
		return outputVariable;
	}

	public void setOutputVariable(String value) {
		outputVariable = value;
	}

	/**
	 * Field binding is turned off here, so JAXB uses setCorrelations, annotated below, and the
	 * hierarchy is updated on unmarshal as well.
	 */
	@XmlTransient
	protected IBPELCorrelationsWithPattern correlations;

	@Override
	public IBPELCorrelationsWithPattern getCorrelations() {
		return correlations;
	}

	@XmlElement(type = BPELCorrelationsWithPattern.class)
	public void setCorrelations(IBPELCorrelationsWithPattern value) {
		// Called before the assignment, while the replaced value is still in the field.
		configureHierarchy(this, value, this.correlations);
		correlations = value;
	}

	/**
	 * Left null until getCatch is first called. The getter never returns null.
	 */
	@XmlElement(name = "catch", type = BPELCatch.class)
	protected List<IBPELCatch> _catch;

	@Override
	public List<IBPELCatch> getCatch() {
		if (_catch == null) {
			// Created on first access, so callers may add catch handlers to the returned list
			// straight away.
			_catch = new ArrayList<IBPELCatch>();
		}
		return this._catch;
	}

	@XmlElement(type = BPELActivityOrCompensateContainer.class)
	protected IBPELActivityOrCompensateContainer catchAll;

	@Override
	public IBPELActivityOrCompensateContainer getCatchAll() {
		return catchAll;
	}

	public void setCatchAll(IBPELActivityOrCompensateContainer value) {
		// The cast accepts null but throws ClassCastException for any other
		// IBPELActivityOrCompensateContainer implementation. The value is stored without a
		// configureHierarchy call.
		catchAll = (BPELActivityOrCompensateContainer) value;
	}

	@XmlElement(type = BPELCompensationHandler.class)
	protected IBPELCompensationHandler compensationHandler;

	/**
	 * Gets the value of the compensationHandler property.
	 */
	@Override
	public IBPELCompensationHandler getCompensationHandler() {
		return compensationHandler;
	}

	/**
	 * Sets the value of the compensationHandler property.
	 */
	public void setCompensationHandler(IBPELCompensationHandler value) {
		// Like setCatchAll, this accepts null or a BPELCompensationHandler, and any other
		// implementation fails the cast.
		compensationHandler = (BPELCompensationHandler) value;
	}

}
