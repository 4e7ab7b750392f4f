/*
 * A JAXB-bound model of the BPEL 1.1 receive activity, holding the variable, the createInstance
 * flag and an optional correlations child. The correlations child is bound through its setter, so
 * each assignment (from code or from unmarshalling) passes through configureHierarchy. An unset
 * createInstance is reported through the same boolean adapter used for the attribute, so callers
 * always get a primitive result.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.core.bpel.activity.IBPELCorrelations;
import com.lorvemex.core.bpel1_1.activity.IBPELReceive1_1;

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
 * The Class BPELReceive.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "tReceive" )
@XmlRootElement( name = "receive", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/" )
public class BPELReceive extends BPELLinkedActivity implements IBPELReceive1_1
{
    private static final long serialVersionUID = 1L;
    
    /** The entity name. */
    public static final String ENTITY_NAME = "receive";
    
    /** The entity qname. */
    public static final QName ENTITY_QNAME = new QName( "http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11" );
    
    /** The correlations. */
    @XmlTransient
    protected IBPELCorrelations correlations = null;
    
    /**
     * Whitespace in this attribute is collapsed on unmarshalling by the standard
     * CollapsedStringAdapter, and it is typed as an NCName in the generated schema.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter( CollapsedStringAdapter.class )
    @XmlSchemaType( name = "NCName" )
    /** The variable. */
    protected String variable;
    
    /**
     * A Boolean wrapper rather than a primitive, so null records that the attribute was absent in
     * the source document; isCreateInstance resolves that case.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter( BPELAdapterBoolean.class )
    /** The create instance. */
    protected Boolean createInstance;
    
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
     * @see
     * com.lorvemex.core.bpel.activity.IBPELReceive#getCorrelations()
     */
    @Override
    public IBPELCorrelations getCorrelations()
    {
        return this.correlations;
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
        // Receives the new child and the current one before the field is overwritten; reversing
        // these two lines would hand it the new value twice and lose the previous child.
        configureHierarchy( this, value, this.correlations );
        this.correlations = value;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.core.bpel.activity.IBPELReceive#getVariable()
     */
    @Override
    public String getVariable()
    {
        return this.variable;
    }
    
    /**
     * Sets the variable.
     * 
     * @param value
     *            the new variable
     */
    public void setVariable( String value )
    {
        this.variable = value;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.core.bpel.activity.IBPELReceive#isCreateInstance()
     */
    @Override
    public boolean isCreateInstance()
    {
        // Null means neither the document nor setCreateInstance supplied a value.
        if ( this.createInstance == null )
        {
            // The default is whatever the project's boolean adapter makes of the literal "no",
            // keeping the fallback consistent with how the attribute text is parsed.
            return new BPELAdapterBoolean().unmarshal( "no" );
        }
        else
        {
            return createInstance;
        }
    }
    
    /**
     * Sets the create instance.
     * 
     * @param createInstance
     *            the new create instance
     */
    public void setCreateInstance( boolean createInstance )
    {
        this.createInstance = createInstance;
    }
}
