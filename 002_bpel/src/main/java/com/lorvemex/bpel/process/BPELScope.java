package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELActivity;
import com.lorvemex.bpel.activity.BPELAssign;
import com.lorvemex.bpel.activity.BPELEmpty;
import com.lorvemex.bpel.activity.BPELFlow;
import com.lorvemex.bpel.activity.BPELInvoke;
import com.lorvemex.bpel.activity.BPELPick;
import com.lorvemex.bpel.activity.BPELReceive;
import com.lorvemex.bpel.activity.BPELReply;
import com.lorvemex.bpel.activity.BPELSequence;
import com.lorvemex.bpel.activity.BPELSwitch;
import com.lorvemex.bpel.activity.BPELTerminate;
import com.lorvemex.bpel.activity.BPELThrow;
import com.lorvemex.bpel.activity.BPELWait;
import com.lorvemex.bpel.activity.BPELWhile;
import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.process.IBPELCompensationHandler;
import com.lorvemex.core.bpel.process.IBPELCorrelationSets;
import com.lorvemex.core.bpel.process.IBPELEventHandlers;
import com.lorvemex.core.bpel.process.IBPELVariables;
import com.lorvemex.core.bpel1_1.process.IBPELFaultHandlers1_1;
import com.lorvemex.core.bpel1_1.process.IBPELScope1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * <p>Java class for tScope complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tScope", propOrder = {
	"variables",
	"eventHandlers",
	"correlationSets",
	"faultHandlers",
	"compensationHandler",
	"activity"
})
public class BPELScope extends BPELActivity implements IBPELScope1_1 {

	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "scope";

	// Shares the BPEL 1.1 namespace and "bpel11" prefix with the process QName. A process reports
	// its own QName by overriding getEntityQName.
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");

	@Override
	public QName getEntityQName(){
		return ENTITY_QNAME;
	}

	// All child elements are @XmlTransient fields. JAXB binds them through the annotated setters,
	// so configureHierarchy runs during unmarshalling as well as on direct calls.
	@XmlTransient
	protected IBPELVariables variables;
	@XmlTransient
	protected IBPELCorrelationSets correlationSets;
	@XmlTransient
	protected IBPELFaultHandlers1_1 faultHandlers;
	@XmlTransient
	protected IBPELCompensationHandler compensationHandler;
	@XmlTransient
	protected IBPELEventHandlers eventHandlers;
	// Null means the attribute was absent. The getter turns that into the adapter's reading of
	// "no".
	@XmlAttribute
	@XmlJavaTypeAdapter(BPELAdapterBoolean.class)
	protected Boolean variableAccessSerializable;
	@XmlTransient
	protected IBPELActivity activity;

	public BPELScope() {
		super();
	}

	/**
	 * Gets the value of the variables property.
	 * 
	 * @return possible object is {@link BPELVariables }
	 * 
	 */
	@Override
	public IBPELVariables getVariables(){
		return variables;
	}

	/**
	 * Sets the value of the variables property.
	 * 
	 * @param value
	 *            allowed object is {@link BPELVariables }
	 * 
	 */
	@XmlElement(name = "variables", type = BPELVariables.class)
	public void setVariables(IBPELVariables value){
		// configureHierarchy gets the new child and the current one before the field is
		// overwritten. It must stay ahead of the assignment.
		configureHierarchy(this, value, variables);
		variables = value;
	}

	/**
	 * Gets the value of the correlationSets property.
	 * 
	 * @return possible object is {@link BPELCorrelationSets }
	 * 
	 */
	@Override
	public IBPELCorrelationSets getCorrelationSets(){
		return correlationSets;
	}

	/**
	 * Sets the value of the correlationSets property.
	 * 
	 * @param value
	 *            allowed object is {@link BPELCorrelationSets }
	 * 
	 */
	@XmlElement(name = "correlationSets", type = BPELCorrelationSets.class)
	public void setCorrelationSets(IBPELCorrelationSets value){
		configureHierarchy(this, value, correlationSets);
		correlationSets = value;
	}

	/**
	 * Gets the value of the faultHandlers property.
	 * 
	 * @return possible object is {@link BPELFaultHandler }
	 * 
	 */
	@Override
	public IBPELFaultHandlers1_1 getFaultHandlers(){
		return faultHandlers;
	}

	/**
	 * Sets the value of the faultHandlers property.
	 * 
	 * @param value
	 *            allowed object is {@link BPELFaultHandler }
	 * 
	 */
	@XmlElement(name = "faultHandlers", type = BPELFaultHandler.class)
	public void setFaultHandlers(IBPELFaultHandlers1_1 value){
		configureHierarchy(this, value, faultHandlers);
		faultHandlers = value;
	}

	/**
	 * Gets the value of the compensationHandler property.
	 * 
	 * @return possible object is {@link BPELCompensationHandler }
	 * 
	 */
	public IBPELCompensationHandler getCompensationHandler(){
		return compensationHandler;
	}

	/**
	 * Sets the value of the compensationHandler property.
	 * 
	 * @param value
	 *            allowed object is {@link BPELCompensationHandler }
	 * 
	 */
	@XmlElement(name = "compensationHandler", type = BPELCompensationHandler.class)
	public void setCompensationHandler(IBPELCompensationHandler value){
		configureHierarchy(this, value, compensationHandler);
		compensationHandler = value;
	}

	/**
	 * Gets the value of the eventHandlers property.
	 * 
	 * @return possible object is {@link BPELEventHandlers }
	 * 
	 */
	@Override
	public IBPELEventHandlers getEventHandlers(){
		return eventHandlers;
	}

	/**
	 * Sets the value of the eventHandlers property.
	 * 
	 * @param value
	 *            allowed object is {@link BPELEventHandlers }
	 * 
	 */
	@XmlElement(name = "eventHandlers", type = BPELEventHandlers.class)
	public void setEventHandlers(IBPELEventHandlers value){
		configureHierarchy(this, value, eventHandlers);
		eventHandlers = value;
	}

	/**
	 * Gets the value of the variableAccessSerializable property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	@Override
	public boolean isVariableAccessSerializable(){
		// An absent attribute is read through the same adapter used for parsing, so it agrees with
		// an explicit "no" in a document.
		if(this.variableAccessSerializable == null){
			return new BPELAdapterBoolean().unmarshal("no");
		}
		return variableAccessSerializable;
	}

	/**
	 * Sets the value of the variableAccessSerializable property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setVariableAccessSerializable(Boolean value){
		this.variableAccessSerializable = value;
	}

	/**
	 * Gets the root activity in this scope.
	 * 
	 * Note that in many cases the content of this method will be a Sequence,
	 * Flow, or other statement that contains further statements. But it could
	 * also directly contain a primitive activity like Assign.
	 * 
	 * @return root activity
	 */
	@Override
	public IBPELActivity getActivity(){
		return activity;
	}

	/**
	 * Supply an activity to place within the scope.
	 * 
	 * This is the method to use to associate a BPELComplexActivity (or
	 * BPELPrimitiveActivity) to a BPELScope.
	 * 
	 * @param activity
	 *            Activity associate with this scope.
	 */
	@XmlElements({
		// Each listed element name maps to one activity class. An element name missing from this
		// list is not bound to the activity, and a new activity type needs an entry here.
		@XmlElement(name = "while", type = BPELWhile.class),
		@XmlElement(name = "wait", type = BPELWait.class),
		@XmlElement(name = "sequence", type = BPELSequence.class),
		@XmlElement(name = "flow", type = BPELFlow.class),
		@XmlElement(name = "assign", type = BPELAssign.class),
		@XmlElement(name = "throw", type = BPELThrow.class),
		@XmlElement(name = "reply", type = BPELReply.class),
		@XmlElement(name = "pick", type = BPELPick.class),
		@XmlElement(name = "empty", type = BPELEmpty.class),
		@XmlElement(name = "scope", type = BPELScope.class),
		@XmlElement(name = "terminate", type = BPELTerminate.class),
		@XmlElement(name = "receive", type = BPELReceive.class),
		@XmlElement(name = "switch", type = BPELSwitch.class),
		@XmlElement(name = "invoke", type = BPELInvoke.class)
	})
	public void setActivity(IBPELActivity activity){
		// A scope holds only one activity. Each call replaces the previous one, and that previous
		// one is passed to configureHierarchy.
		configureHierarchy(this, activity, this.activity);
		this.activity = activity;
	}

}
