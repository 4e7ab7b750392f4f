/*
 * Base binding for notification elements whose priority and people assignments may be overridden;
 * both are optional and bound in the humantask namespace. XmlSeeAlso pulls the remote and local
 * notification subclasses into any JAXB context built from this class, so either can be produced.
 * Inherited documentation and extensions come first, then priority, then peopleAssignments.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TOverridableNotificationElements;
import com.lorvemex.task.ws.def.impl.TPriorityImpl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tOverridableNotificationElements", propOrder = {
    "priority",
    "peopleAssignments"
})
@XmlSeeAlso({
    TRemoteNotificationImpl.class,
    TLocalNotificationImpl.class
})
public class TOverridableNotificationElementsImpl
    extends TExtensibleMixedNamespaceElementsImpl
    implements TOverridableNotificationElements
{

    @XmlElement(namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
    protected TPriorityImpl priority;
    
    // The element name is in the humantask namespace, while the role children bound by
    // TPeopleAssignmentsImpl are in the bpel4people namespace.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
    protected TPeopleAssignmentsImpl peopleAssignments;

    @Override
    public TPriorityImpl getPriority() {
        return priority;
    }

    @Override
    public void setPriority(TPriorityImpl value) {
        priority = value;
    }

    @Override
    public TPeopleAssignmentsImpl getPeopleAssignments() {
        return peopleAssignments;
    }

    @Override
    public void setPeopleAssignments(TPeopleAssignmentsImpl value) {
        peopleAssignments = value;
    }

}
