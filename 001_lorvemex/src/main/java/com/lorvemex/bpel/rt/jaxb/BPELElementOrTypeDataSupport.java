/*
 * JAXB-serializable holder for element or type data that binds with the classes and JAXB context
 * of one BPEL process, found in ContextCache by the stored process name and version. Marshalling
 * reads the data through getDataInternal, which turns the Java value into XML. Unmarshalling
 * writes it through setDataInternal, which loads the recorded class and turns the XML back into a
 * Java object. Name and version are XML attributes, so they are read with the start tag, before
 * the data element is processed.
 */
package com.lorvemex.bpel.rt.jaxb;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.jaxb.ElementOrTypeDataSupport;
import com.sun.xml.txw2.annotation.XmlCDATA;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class adds JAXB data binding operations that would be required
 * when dealing with bindings using classes from BPEL process.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPELElementOrTypeDataSupport", namespace = "http://www.lorvemex.com/core", propOrder = {"processName", "processVersion", "dataInternal"})
@XmlRootElement(name = "BPELElementOrTypeDataSupport", namespace = "http://www.lorvemex.com/core")
public class BPELElementOrTypeDataSupport extends ElementOrTypeDataSupport {

    // Local name used for both the XML type and the root element.
    public static final String ENTITY_NAME = "BPELElementOrTypeDataSupport";
    @XmlAttribute
    private String processName;
    @XmlAttribute
    private String processVersion;

    public BPELElementOrTypeDataSupport(String processName, String processVersion) {
        this.processName = processName;
        this.processVersion = processVersion;
    }

    public BPELElementOrTypeDataSupport() {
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

    protected Object getDataInternal() {
        IProcessContext processContext = null;
        try {
            // Converts with the process's JAXB context. If the lookup failed and the context is
            // still null, it falls back to conversion without a context; if the context was found
            // but conversion failed, the data is written as null.
            processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
            return BpelDomUtil.convertJavaToXML(this.data, processContext.getJAXBContext());
        } catch (Exception e) {
            e.printStackTrace();
            if (processContext == null) {
                return BpelDomUtil.convertJavaToXML(this.data);
            } else {
                return null;
            }
        }
    }

    @XmlElement(name = "data", required = true)
    @XmlCDATA
    protected void setDataInternal(Object data) {
        // Without a recorded class name the incoming data is ignored and the current value is
        // kept.
        if (className != null) {
            Class<?> elementTypeClass = null;
            IProcessContext processContext = null;
            try {
                processContext = ContextCache.getInstance().getProcessContext(processName, processVersion);
                // Uses the process context's class loader when there is one, otherwise the
                // thread's context class loader, so that classes belonging to the process can be
                // found.
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                if (processContext != null && processContext.getContextClassLoader() != null) {
                    classLoader = processContext.getContextClassLoader();
                }
                elementTypeClass = classLoader.loadClass(className);
            } catch (ClassNotFoundException e1) {
                // Any failure to find the context or to load the class leaves the current data
                // unchanged.
                e1.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Null data or a missing process context leads to conversion without a JAXB context.
            if (data != null && processContext != null) {
                this.data =
                        BpelDomUtil.convertXMLtoJava(elementTypeClass, data,
                        processContext.getJAXBContext());
            } else {
                this.data = BpelDomUtil.convertXMLtoJava(elementTypeClass, data);
            }
        }
    }
}
