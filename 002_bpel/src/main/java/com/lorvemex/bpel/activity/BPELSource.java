/*
 * A JAXB-bound model of a BPEL 1.1 source element, the outgoing end of a link, holding the link
 * name and an optional transition condition. Both are plain attributes with pass-through accessors
 * and no hierarchy bookkeeping.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELSource1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * The Class BPELSource.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "tSource" )
@XmlRootElement( name = "source", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/" )
public class BPELSource extends BPELExtensibleElements implements IBPELSource1_1
{
    private static final long serialVersionUID = 1L;
    
    /** The entity name. */
    public static final String ENTITY_NAME = "source";
    
    /** The entity qname. */
    public static final QName ENTITY_QNAME = new QName( "http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11" );
    
    /**
     * Marked required for schema generation, and collapsed as an NCName when read; nothing in this
     * class rejects a null set through the setter.
     */
    @XmlAttribute( required = true )
    @XmlJavaTypeAdapter( CollapsedStringAdapter.class )
    @XmlSchemaType( name = "NCName" )
    /** The link name. */
    private String linkName;
    
    /**
     * Kept as raw text; unlike linkName it gets no whitespace collapsing.
     */
    @XmlAttribute
    /** The transition condition. */
    private String transitionCondition;
    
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
     * com.lorvemex.core.bpel.activity.IBPELSource#getLinkName()
     */
    @Override
    public String getLinkName()
    {
        // May be null or empty if set that way in code; the serializer then leaves the attribute
        // out.
        return linkName;
    }
    
    /**
     * Sets the link name.
     * 
     * @param linkName
     *            the new link name
     */
    public void setLinkName( String linkName )
    {
        this.linkName = linkName;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.core.bpel.activity.IBPELSource#getTransitionCondition()
     */
    @Override
    public String getTransitionCondition()
    {
        return transitionCondition;
    }
    
    /**
     * Sets the transition condition.
     * 
     * @param transitionCondition
     *            the new transition condition
     */
    public void setTransitionCondition( String transitionCondition )
    {
        this.transitionCondition = transitionCondition;
    }
}
