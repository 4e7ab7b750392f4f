package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TExtensions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The container of the extension elements of a b4p element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tExtensions")
public class TExtensionsImpl
    implements TExtensions
{

    @XmlAnyElement(lax = true)
    protected List<Object> any;

    @Override
    public List<Object> getAny() {
        // Created on first access and returned live.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return any;
    }

}
