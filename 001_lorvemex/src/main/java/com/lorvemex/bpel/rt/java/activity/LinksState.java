package com.lorvemex.bpel.rt.java.activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinksState")
@XmlRootElement(name = "LinksState")
public class LinksState implements ILinksState  
{

    public static final String ENTITY_NAME = "LinksState";
    
    /**
     * Both maps are XmlTransient, so JAXB marshalling writes neither of them.
     */
    @XmlTransient
    Map<String, Boolean> completeSourceList = new ConcurrentHashMap<String, Boolean>(); // used to keep track of which source links have completed
    @XmlTransient
    Map<String, TargetedActivityWrapper> activityToCompleteMap = new ConcurrentHashMap<String, TargetedActivityWrapper>(); // used to initiate activity if all of its incoming links have completed

    /**
     * JAXB needs this public no-argument constructor.
     */
    public LinksState() 
    {

    }

    /**
     * @return the completeSourceList
     */
    @Override
    public Map<String, Boolean> getCompleteSourcesState() 
    {
        return completeSourceList;
    }

    /**
     * @return the activityToCompleteMap
     */
    @Override
    public Map<String, TargetedActivityWrapper> getTargetedActivities() 
    {
        return activityToCompleteMap;
    }
}
