/*
 * Base binding for task elements with an overridable priority and people assignments, both
 * optional and in the humantask namespace. XmlSeeAlso registers the remote and local task
 * subclasses with any context that loads this class. Elements follow the inherited documentation
 * and extensions, priority first.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TOverridableTaskElements;
import com.lorvemex.task.ws.def.impl.TPriorityImpl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tOverridableTaskElements", propOrder = {
    "priority",
    "peopleAssignments"
})
@XmlSeeAlso({
    TRemoteTaskImpl.class,
    TLocalTaskImpl.class
})
public class TOverridableTaskElementsImpl
    extends TExtensibleMixedNamespaceElementsImpl
    implements TOverridableTaskElements
{

    @XmlElement(namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
    protected TPriorityImpl priority;
    
    // The element is named in the humantask namespace, but its role children are bpel4people
    // elements.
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
