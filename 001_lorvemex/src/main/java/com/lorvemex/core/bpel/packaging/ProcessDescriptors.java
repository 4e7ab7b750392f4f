/*
 * The root element of a process group. JAXB reads each processDescriptor child into a
 * ProcessDescriptor and keeps them in document order, in a list that starts empty.
 * getProcessDescriptor hands out that same list, so adding or removing entries changes the group.
 */
package com.lorvemex.core.bpel.packaging;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <code>&lt;core:processDescriptors&gt;</code> holding <code>&lt;core:processDescriptor&gt;</code>
 * elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessDescriptors")
@XmlRootElement(name = ProcessDescriptors.ENTITY_NAME)
public class ProcessDescriptors implements IProcessDescriptors {

    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "processDescriptors";

    /**
     * Uses the namespace constant reached through ProcessDescriptor, so both root elements share
     * the core namespace.
     */
    public static final QName ENTITY_QNAME = new QName(ProcessDescriptor.NAMESPACE, ENTITY_NAME, "core");

    @XmlElement(name = ProcessDescriptor.ENTITY_NAME, type = ProcessDescriptor.class)
    private List<IProcessDescriptor> processDescriptors = new ArrayList<IProcessDescriptor>();

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    public List<IProcessDescriptor> getProcessDescriptor() {
        return processDescriptors;
    }
}
