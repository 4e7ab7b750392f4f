package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.bpel.process.IBPELVariables;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>
 * Java class for tVariables complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tVariables", propOrder = { "variable" })
@XmlRootElement(name = "variables", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELVariables extends BPELExtensibleElements implements IBPELVariables {

    private static final long serialVersionUID = 1L;
    /** Entity Name. */
    public static final String ENTITY_NAME = "variables";
    /** Entity qName. */
    public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
        "variables", "bpel11");

    // The field is typed by the interface, so type names the concrete class JAXB creates for each
    // variable element; required makes the element mandatory in the schema.
    @XmlElement(required = true, type = BPELVariable.class)
    protected List<IBPELVariable> variable;

    @Override
    public QName getEntityQName() {
        // Always the shared constant, with prefix bpel11, for every instance.
        return BPELVariables.ENTITY_QNAME;
    }

    /**
     * Gets the value of the variable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the variable property.
     * 
     * <p>
     * For example, in order to add a new item, do as follows:
     * 
     * <pre>
     * getVariable().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link BPELVariable
     * }
     * 
     * 
     * @return Returns the variable.
     */
    @Override
    public List<IBPELVariable> getVariable() {
        return this.variable;
    }

    {
        // Created at construction with this object as its owner, so getVariable never returns null
        // and JAXB field access fills this same list rather than a new one.
        variable = new ChildEntityList<IBPELVariable>(this);
    }
}
