/*
 * Binding for a people-assignments block that holds a mixed sequence of role elements, each
 * wrapping a TGenericHumanRoleImpl. The roles are read into one list in document order, and
 * getGenericHumanRole exposes that list for callers to read or extend.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TPeopleAssignments;
import com.lorvemex.task.ws.def.impl.TGenericHumanRoleImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPeopleAssignments", propOrder = {
    "genericHumanRole"
})
public class TPeopleAssignmentsImpl
    extends TExtensibleElementsImpl
    implements TPeopleAssignments
{

    // Each entry is a JAXBElement whose name says which of the three roles it is. A document with
    // processInitiator then businessAdministrators reads as two entries in that order, and
    // getValue gives each role body. The element names need matching declarations in a registry
    // the JAXB context knows.
    @XmlElementRefs({
        @XmlElementRef(name = "processStakeholders", namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", type = JAXBElement.class),
        @XmlElementRef(name = "businessAdministrators", namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", type = JAXBElement.class),
        @XmlElementRef(name = "processInitiator", namespace = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", type = JAXBElement.class)
    })
    protected List<JAXBElement<TGenericHumanRoleImpl>> genericHumanRole;

    @Override
    public List<JAXBElement<TGenericHumanRoleImpl>> getGenericHumanRole() {
        // Created lazily, so callers always receive a live list; to add a role, wrap its body in a
        // JAXBElement with the role's element name.
        if (genericHumanRole == null) {
            genericHumanRole = new ArrayList<JAXBElement<TGenericHumanRoleImpl>>();
        }
        return genericHumanRole;
    }

}
