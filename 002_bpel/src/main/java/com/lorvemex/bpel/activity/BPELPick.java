/*
 * JAXB-bound pick activity made of onMessage branches, which the schema marks required, any number
 * of onAlarm branches, and a createInstance flag. Both branch lists are created with this pick as
 * owner and returned live by their getters. propOrder makes JAXB marshal every onMessage element
 * before any onAlarm element.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel1_1.activity.IBPELPick1_1;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Activity to indicate which activity path to take depending on which message has been received.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPick", propOrder={"onMessage", "onAlarm"})
@XmlRootElement(name="pick", namespace="http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELPick extends BPELActivity implements IBPELPick1_1 {

    private static final long serialVersionUID = 1L;

    /**
     * The name of the entity.
     */
    public static final String ENTITY_NAME = "pick";

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");

    /**
     * Holds value of property onMessage.
     */
    @XmlElement(name="onMessage", required=true, type=BPELOnMessage.class)
    private List<IBPELOnMessage> onMessage = new ChildEntityList<IBPELOnMessage>(this);

    /**
     * Holds value of property onAlarm.
     */
    @XmlElement(name="onAlarm", type=BPELOnAlarm.class)
    private List<IBPELOnAlarm> onAlarm = new ChildEntityList<IBPELOnAlarm>(this);

    /**
     * Holds value of property createInstance.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(value=BPELAdapterBoolean.class)
    private Boolean createInstance = false;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public boolean isCreateInstance() {
        // Unboxes the Boolean field. It starts as false, so a pick read from XML without the
        // createInstance attribute reports false.
        return createInstance;
    }

    // Takes a primitive, so this setter never stores null.
    public void setCreateInstance(boolean createInstance) {
        this.createInstance = createInstance;
    }

	@Override
	public List<IBPELOnAlarm> getOnAlarm() {
		// Returns the live list, so branches added to it are marshalled with this pick without any
		// setter.
		return onAlarm;
	}

    @Override
    public List<IBPELOnMessage> getOnMessage() {
        // Returns the live onMessage list, which propOrder places before onAlarm on output.
        return onMessage;
    }
}
