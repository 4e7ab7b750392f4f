package com.lorvemex.core.webService;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The fault a web service answered with: the WSDL fault name, its message name and its parts by
 * part name.
 */
public class WSFaultData implements Serializable {

    private static final long serialVersionUID = 1L;

    private QName faultName;
    private QName faultMessageName;
    private final Map<String, Object> parts = new LinkedHashMap<String, Object>();

    /**
     * Returns the fault name, or null for a failure that is no WSDL fault.
     */
    public QName getFaultName() {
        return faultName;
    }

    /**
     * Sets the fault name.
     */
    public void setFaultName(QName faultName) {
        this.faultName = faultName;
    }

    /**
     * Returns the name of the fault's WSDL message, or null.
     */
    public QName getFaultMessageName() {
        return faultMessageName;
    }

    /**
     * Sets the name of the fault's WSDL message.
     */
    public void setFaultMessageName(QName faultMessageName) {
        this.faultMessageName = faultMessageName;
    }

    /**
     * Returns the fault parts by part name; the map may be changed.
     */
    public Map<String, Object> getParts() {
        return parts;
    }
}
