/*
 * Binding for two optional timing blocks, deferActivation then expiration, each a
 * TScheduledActionsDetailsImpl. The setters take the interface and cast it, so callers must pass
 * that concrete class.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TScheduledActions;
import com.lorvemex.bpel.task.ws.def.TScheduledActionsDetails;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tScheduledActions", propOrder = {
    "deferActivation",
    "expiration"
})
public class TScheduledActionsImpl
    extends TExtensibleElementsImpl
    implements TScheduledActions
{

    // Both fields share one detail type, so only the element name tells an activation delay from
    // an expiration.
    @XmlElement(type = TScheduledActionsDetailsImpl.class)
    protected TScheduledActionsDetailsImpl deferActivation;
    
    @XmlElement(type = TScheduledActionsDetailsImpl.class)
    protected TScheduledActionsDetailsImpl expiration;

    @Override
    public TScheduledActionsDetails getDeferActivation() {
        return deferActivation;
    }

    @Override
    public void setDeferActivation(TScheduledActionsDetails value) {
        // A non-null value of another TScheduledActionsDetails class throws ClassCastException;
        // null removes the element. The same holds for setExpiration.
        this.deferActivation = (TScheduledActionsDetailsImpl) value;
    }

    @Override
    public TScheduledActionsDetails getExpiration() {
        return expiration;
    }

    @Override
    public void setExpiration(TScheduledActionsDetails value) {
        this.expiration = (TScheduledActionsDetailsImpl) value;
    }

}
