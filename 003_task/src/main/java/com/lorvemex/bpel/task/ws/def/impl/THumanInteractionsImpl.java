/*
 * JAXB binding for a container of logical people groups, tasks and notifications, each optional
 * and bound in the humantask namespace named on its field. It inherits documentation, extensions
 * and foreign attributes, which JAXB writes before these children. propOrder fixes the children as
 * groups, tasks, then notifications.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.THumanInteractions;
import com.lorvemex.task.ws.def.impl.TLogicalPeopleGroupsImpl;
import com.lorvemex.task.ws.def.impl.TNotificationsImpl;
import com.lorvemex.task.ws.def.impl.TTasksImpl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tHumanInteractions", propOrder = {
    "logicalPeopleGroups",
    "tasks",
    "notifications"
})
public class THumanInteractionsImpl
    extends TExtensibleMixedNamespaceElementsImpl
    implements THumanInteractions
{

    // The namespace must match the document's. An element of the same name in another namespace is
    // not bound here, and the field stays null.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
    protected TLogicalPeopleGroupsImpl logicalPeopleGroups;
    
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
    protected TTasksImpl tasks;
    
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
    protected TNotificationsImpl notifications;

    @Override
    public TLogicalPeopleGroupsImpl getLogicalPeopleGroups() {
        return logicalPeopleGroups;
    }

    @Override
    public void setLogicalPeopleGroups(TLogicalPeopleGroupsImpl value) {
        // Stores the given object as is, with no copy; null drops the element when marshalling, as
        // with the other two setters.
        logicalPeopleGroups = value;
    }
    
    @Override
    public TTasksImpl getTasks() {
        return tasks;
    }
    
    @Override
    public void setTasks(TTasksImpl value) {
        tasks = value;
    }

    @Override
    public TNotificationsImpl getNotifications() {
        return notifications;
    }

    @Override
    public void setNotifications(TNotificationsImpl value) {
        notifications = value;
    }

}
