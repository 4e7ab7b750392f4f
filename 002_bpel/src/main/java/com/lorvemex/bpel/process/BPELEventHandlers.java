package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.BPELOnAlarm;
import com.lorvemex.bpel.activity.BPELOnMessage;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel.process.IBPELEventHandlers;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for tEventHandlers complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tEventHandlers", propOrder = {
    "onMessage",
    "onAlarm"
})
@SuppressWarnings("serial")
public class BPELEventHandlers
    extends BPELExtensibleElements implements IBPELEventHandlers
{

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "eventHandlers";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

    // The list is typed by interface, so type names the concrete class JAXB creates for each
    // onMessage child.
    @XmlElement(type = BPELOnMessage.class)
    protected List<IBPELOnMessage> onMessage = new ChildEntityList<IBPELOnMessage>(this);
    // Same rule for onAlarm: each child is created as BPELOnAlarm.
    @XmlElement(type = BPELOnAlarm.class)
    protected List<IBPELOnAlarm> onAlarm = new ChildEntityList<IBPELOnAlarm>(this);

    /**
     * Returns the list of onMessage elements associated with this eventHandlers
     * @return List of onMessage elements
     */
    public List<IBPELOnMessage> getOnMessage() {
        // Returns the field itself, not a copy, so changes made through it change this object.
        return onMessage;
    }

    /**
     * Returns the list of onAlarm elements associated with this eventHandlers
     * @return List of onAlarm elements
     */
    public List<IBPELOnAlarm> getOnAlarm() {
        // Also returns the field itself, so callers edit the onAlarm children directly.
        return onAlarm;
    }

}
