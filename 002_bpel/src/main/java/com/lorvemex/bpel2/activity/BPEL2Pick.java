/*
 * Binds a pick: lists of onMessage and onAlarm branches and a createInstance flag. JAXB fills the
 * two lists in document order from elements bound as BPEL2OnMessage and BPEL2OnAlarm, and converts
 * the attribute through BPELAdapterBoolean.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel.activity.IBPELPick;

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
 * A BPEL 2.0 pick: message and alarm branches, of which the first event runs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPick")
@XmlRootElement(name = "pick")
public class BPEL2Pick extends BPEL2Activity implements IBPELPick {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "pick";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Both lists are created with this pick as their ChildEntityList owner, and each getter
     * returns the list itself.
     */
    @XmlElement(name = "onMessage", type = BPEL2OnMessage.class)
    private List<IBPELOnMessage> onMessage = new ChildEntityList<IBPELOnMessage>(this);
    @XmlElement(name = "onAlarm", type = BPEL2OnAlarm.class)
    private List<IBPELOnAlarm> onAlarm = new ChildEntityList<IBPELOnAlarm>(this);
    /**
     * Stays null when the attribute is absent; isCreateInstance turns that into false.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(BPELAdapterBoolean.class)
    private Boolean createInstance;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public boolean isCreateInstance() {
        // Boolean.TRUE.equals is true only for a non-null TRUE. Absent and false both give false,
        // and no null unboxing can throw.
        return Boolean.TRUE.equals(createInstance);
    }

    @Override
    public List<IBPELOnAlarm> getOnAlarm() {
        return onAlarm;
    }

    @Override
    public List<IBPELOnMessage> getOnMessage() {
        return onMessage;
    }
}
