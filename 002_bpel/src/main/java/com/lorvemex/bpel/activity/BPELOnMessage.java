/*
 * JAXB-bound onMessage branch holding partner link, port type, operation and variable attributes,
 * plus an optional correlations container and one child activity. The activity and correlations
 * are bound through annotated setters, which pass each new child and the one it replaces to
 * configureHierarchy before storing it. lookupVariableType resolves a variable name to its message
 * type by walking up the parent chain through enclosing scopes.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.process.BPELScope;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELCorrelations;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.bpel.process.IBPELVariable;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tOnMessage")
@XmlRootElement(name="onMessage", namespace="http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELOnMessage extends BPELExtensibleElements implements IBPELOnMessage{

	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "onMessage";

	/**
	 * The qualified name of the entity.
	 */
	public static final QName ENTITY_QNAME = new QName(
			"http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME,
			"bpel11");

	/**
	 * Holds value of property partnerLink.
	 */
	@XmlAttribute(required=true)
	@XmlJavaTypeAdapter(value=CollapsedStringAdapter.class)
	@XmlSchemaType(name="NCName")
	private String partnerLink;

	/**
	 * Holds value of property portType.
	 */
	@XmlAttribute(required=true)
	private QName portType;

	/**
	 * Holds value of property operation.
	 */
	@XmlAttribute(required=true)
	@XmlJavaTypeAdapter(value=CollapsedStringAdapter.class)
	@XmlSchemaType(name="NCName")
	private String operation;

	/**
	 * Holds value of property variable.
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(value=CollapsedStringAdapter.class)
	@XmlSchemaType(name="NCName")
	private String variable;

	/**
	 * Transient, so JAXB binds the correlations element through setCorrelations instead, and the
	 * hierarchy is updated on unmarshal as well.
	 */
	@XmlTransient
	protected IBPELCorrelations _correlations;

	/**
	 * Bound through setActivity for the same reason; it holds a single child, and each later call
	 * replaces it.
	 */
	@XmlTransient
	private IBPELActivity activity;

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	@Override
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	@Override
	public String getPartnerLink() {
		return partnerLink;
	}

	public void setPartnerLink(String partnerLink) {
		this.partnerLink = partnerLink;
	}

	@Override
	public QName getPortType() {
		return portType;
	}

	public void setPortType(QName portType) {
		this.portType = portType;
	}

	@Override
	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	@Override
	public IBPELActivity getActivity() {
		return activity;
	}

	/**
	 * The child element's name selects the class, so a sequence element becomes a BPELSequence and
	 * an invoke element a BPELInvoke; only these fourteen activity kinds are bound here.
	 */
	@XmlElements({
		@XmlElement(name="while", type=BPELWhile.class),
		@XmlElement(name="wait", type=BPELWait.class),
		@XmlElement(name="sequence", type=BPELSequence.class),
		@XmlElement(name="flow", type=BPELFlow.class),
		@XmlElement(name="assign", type=BPELAssign.class),
		@XmlElement(name="throw", type=BPELThrow.class),
		@XmlElement(name="reply", type=BPELReply.class),
		@XmlElement(name="pick", type=BPELPick.class),
		@XmlElement(name="empty", type=BPELEmpty.class),
		@XmlElement(name="scope", type=BPELScope.class),
		@XmlElement(name="terminate", type=BPELTerminate.class),
		@XmlElement(name="receive", type=BPELReceive.class),
		@XmlElement(name="switch", type=BPELSwitch.class),
		@XmlElement(name="invoke", type=BPELInvoke.class)
	})
	public void setActivity(IBPELActivity activity) {
		// Runs before the assignment so that configureHierarchy still receives the previous child
		// as its third argument.
		configureHierarchy(this,activity,this.activity);
		this.activity = activity;
	}

	@Override
	public IBPELCorrelations getCorrelations() {
		return _correlations;
	}

	@XmlElement(type=BPELCorrelations.class)
	public void setCorrelations(IBPELCorrelations value) {
		configureHierarchy(this, value, this._correlations);
		this._correlations = value;
	}

	  /**
     * Looks up the type of a variable that is visible from this activity up the tree of activities.
     * @param variableName the name of the required variable.
     * @return the type of the variable, or null if not found.
     */
    public QName lookupVariableType(String variableName) {
        QName messageType = findVariableType(this,variableName);
        return messageType;
    }

    private QName findVariableType(IBPELEntity entity, String var) {
		javax.xml.namespace.QName messageType = null;

		// Only IBPELScope nodes that have a variables container are searched; every other node,
		// including a scope whose getVariables() is null, is passed over.
		if (entity instanceof IBPELScope && ((IBPELScope)entity).getVariables() != null) {
			List<IBPELVariable> definitionVariableList = ((IBPELScope)entity).getVariables().getVariable();
			if (definitionVariableList.size() > 0) {
				for (IBPELVariable variable : definitionVariableList) {
					// The first name match wins, so an inner declaration shadows an outer one. For
					// example, with an onMessage inside scope S that declares v, and S inside
					// scope T that also declares v, the walk reaches S first and returns the
					// message type of S's v.
					if (variable.getName().equals(var)) {
						messageType = variable.getMessageType();
						break;
					}
				}
			}
		}
		// Climbs to the parent while nothing has been found, stopping at an IBPELProcess or a null
		// parent, which yields null. A match whose getMessageType() is null leaves messageType
		// null, so the climb continues past it.
		if (messageType == null && entity != null && !(entity instanceof IBPELProcess))
			messageType = findVariableType(entity.getParent(),var);

		return messageType;
	}


}
