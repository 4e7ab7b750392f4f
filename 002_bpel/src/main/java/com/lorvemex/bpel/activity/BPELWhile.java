/*
 * Models the BPEL 1.1 while activity: a required condition attribute and one nested activity. JAXB
 * binds the condition through its field and the nested activity through setActivity, so a child
 * element read from XML goes through the same parent-child wiring as a call from code.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.process.BPELScope;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel1_1.activity.IBPELWhile1_1;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlType(name = "tWhile")
@XmlRootElement(name = "while", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELWhile extends BPELActivity implements IBPELWhile1_1
{

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "while";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",ENTITY_NAME,"bpel11");

	@Override
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}

	@XmlAttribute(required = true)
	private String condition;

	/**
	 * Marked transient so JAXB does not bind the field directly; the annotated setter is the only
	 * mapping for the nested activity.
	 */
	@XmlTransient
	private IBPELActivity activity;

	@Override
	public String getCondition()
	{
		return condition;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	@Override
	public IBPELActivity getActivity()
	{
		return activity;
	}

	/**
	 * The element name selects the class to unmarshal into, e.g. a nested wait element becomes a
	 * BPELWait and a nested scope element a BPELScope.
	 */
	@XmlElements({ @XmlElement(name = "while", type = BPELWhile.class),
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
	               @XmlElement(name = "invoke", type = BPELInvoke.class), })
	public void setActivity(IBPELActivity activity)
	{
		// configureHierarchy receives the new and the old child, so it has to run before the field
		// is overwritten, while the previous activity is still reachable.
		configureHierarchy(this, activity, this.activity);
		this.activity = activity;
	}

}
