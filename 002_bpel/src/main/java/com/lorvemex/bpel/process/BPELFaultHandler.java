/*
 * Holds the fault handlers of a scope: an ordered list of catch entries and at most one catchAll.
 * The catch list is owned by this object and is changed through getCatch. catchAll can only be
 * replaced through setCatchAll, which calls configureHierarchy before storing the new value.
 * BPELFaultHandlerXMLSerializer reads the two in the same order as propOrder.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.bpel.process.IBPELCatchAll;
import com.lorvemex.core.bpel1_1.process.IBPELFaultHandlers1_1;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * 
 * Lorvemex implementation of fault handlers activity.
 * FaultHandlers models the fault handlers associated with a BPEL Scope.
 * Includes zero or more catch activities & zero or one catchAll activity.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFaultHandlers", propOrder = {
	    "catchList",
	    "catchAll"
	})
@XmlRootElement(name="faultHandlers", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
@SuppressWarnings("serial")
public class BPELFaultHandler extends BPELExtensibleElements implements IBPELFaultHandlers1_1
{
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "faultHandlers";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	// The field is excluded from JAXB, and the annotated setter binds the catchAll property
	// instead. Unmarshalling therefore also goes through setCatchAll and its configureHierarchy
	// call.
	@XmlTransient
	private IBPELCatchAll catchAll = null;
	
	@XmlElement(name = "catch", type = BPELCatch.class)
	private List<IBPELCatch> catchList = new ChildEntityList<IBPELCatch>(this);

	public IBPELCatchAll getCatchAll () {
		return catchAll;
	}

	@XmlElement(type = BPELCatchAll.class)
	public void setCatchAll(IBPELCatchAll catchAll) {
		// This call receives both the new child and the previous one, so it must run before the
		// field is overwritten. Passing null leaves catchAll null, and then no catchAll is
		// written.
		configureHierarchy(this, catchAll, this.catchAll);
		this.catchAll = catchAll;
	}

	public List<IBPELCatch> getCatch() {
		return this.catchList;
	}
}
