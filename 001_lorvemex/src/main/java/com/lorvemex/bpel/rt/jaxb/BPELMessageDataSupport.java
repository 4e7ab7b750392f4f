/*
 * Message part store whose parts bind with one BPEL process's JAXB context: every part is wrapped
 * in a BPELElementOrTypeDataSupport that carries this object's process name and version.
 */
package com.lorvemex.bpel.rt.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPELMessageDataSupport", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "BPELMessageDataSupport", namespace = "http://www.lorvemex.com/core")
public class BPELMessageDataSupport extends MessageDataSupport {

    public static final String ENTITY_NAME = "BPELMessageDataSupport";
    @XmlAttribute
    private String processVersion;
    @XmlAttribute
    private String processName;

    public BPELMessageDataSupport() {
    }

    public BPELMessageDataSupport(String processName, String processVersion) {
        this.processName = processName;
        this.processVersion = processVersion;
    }

    @Override
    public void setPart(String partName, Object value) {
        if (partName == null) {
            return;
        }
        // Unlike the base class, this accepts a value of any type. Name and version are copied
        // into the wrapper at this point, so they must be set before parts are added, and later
        // changes do not reach existing wrappers. A null value throws NullPointerException at
        // getClass.
        BPELElementOrTypeDataSupport dataSupport = new BPELElementOrTypeDataSupport(processName, processVersion);
        dataSupport.setClassName(value.getClass().getName());
        dataSupport.setData(value);
        this.parts.put(partName, dataSupport);
        this.inMemoryParts.put(partName, value);
    }

    /**
     * @return the processName
     */
    public String getProcessName() {
        return processName;
    }

    /**
     * @param processName the processName to set
     */
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * @return the processVersion
     */
    public String getProcessVersion() {
        return processVersion;
    }

    /**
     * @param processVersion the processVersion to set
     */
    public void setProcessVersion(String processVersion) {
        this.processVersion = processVersion;
    }
}
