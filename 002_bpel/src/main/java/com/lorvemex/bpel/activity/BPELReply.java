/*
 * A JAXB-bound model of the BPEL 1.1 reply activity, carrying the variable, an optional faultName
 * and an optional correlations child. As with receive, the correlations field is excluded from
 * field binding and the element is mapped on the setter, so unmarshalled values also go through
 * configureHierarchy. The other two properties are plain fields with pass-through accessors.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELCorrelations;
import com.lorvemex.core.bpel1_1.activity.IBPELReply1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * The Class BPELReply.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "tReply" )
@XmlRootElement( name = "reply", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/" )
public class BPELReply extends BPELLinkedActivity implements IBPELReply1_1
{
    private static final long serialVersionUID = 1L;
    
    /** The entity name. */
    public static final String ENTITY_NAME = "reply";
    
    /** The entity qname. */
    public static final QName ENTITY_QNAME = new QName( "http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11" );
    
    /** The correlations. */
    @XmlTransient
    protected IBPELCorrelations correlations;
    
    /**
     * Collapsed as an NCName on unmarshalling, like the receive activity's variable.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter( CollapsedStringAdapter.class )
    @XmlSchemaType( name = "NCName" )
    /** The variable. */
    private String variable;
    
    /**
     * Bound as a qualified name, so its namespace prefix is resolved against the document's
     * in-scope namespaces when read.
     */
    @XmlAttribute
    /** The fault name. */
    private QName faultName;
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.core.entities.IAbstractEntity#getEntityQName()
     */
    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.core.bpel.activity.IBPELReply#getFaultName()
     */
    @Override
    public QName getFaultName()
    {
        // Null when the attribute was absent; the serializer then omits it.
        return faultName;
    }
    
    /**
     * Sets the fault name.
     * 
     * @param faultName
     *            the new fault name
     */
    public void setFaultName( QName faultName )
    {
        this.faultName = faultName;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.core.bpel.activity.IBPELReply#getVariable()
     */
    @Override
    public String getVariable()
    {
        return variable;
    }
    
    /**
     * Sets the variable.
     * 
     * @param variable
     *            the new variable
     */
    public void setVariable( String variable )
    {
        this.variable = variable;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.core.bpel.activity.IBPELReply#getCorrelations()
     */
    @Override
    public IBPELCorrelations getCorrelations()
    {
        return correlations;
    }
    
    /**
     * Sets the correlations.
     * 
     * @param value
     *            the new correlations
     */
    @XmlElement( type = BPELCorrelations.class )
    public void setCorrelations( IBPELCorrelations value )
    {
        // The previous child must still be in the field when this runs, so the assignment has to
        // stay after it.
        configureHierarchy( this, value, this.correlations );
        this.correlations = value;
    }
}
