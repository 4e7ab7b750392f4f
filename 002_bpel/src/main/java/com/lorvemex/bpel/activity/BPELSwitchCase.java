/*
 * A JAXB-bound model of one case of a switch, holding a condition attribute and the single
 * activity run when it holds. The activity is bound through the annotated setter so each
 * assignment passes through configureHierarchy. The setter's element list decides which of
 * fourteen activity element names can appear as a case's child.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.process.BPELScope;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELSwitchCase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * The Class BPELSwitchCase.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "tSwitchCase" )
@XmlRootElement( name = "case", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/" )
public class BPELSwitchCase extends BPELExtensibleElements implements IBPELSwitchCase
{
    private static final long serialVersionUID = 1L;
    
    /** The entity name. */
    public static final String ENTITY_NAME = "case";
    
    /** The entity qname. */
    public static final QName ENTITY_QNAME = new QName( "http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11" );
    
    /**
     * Bound as a collapsed NCName, so surrounding whitespace is stripped from the condition text
     * on unmarshalling.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter( CollapsedStringAdapter.class )
    @XmlSchemaType( name = "NCName" )
    /** The condition. */
    private String condition;
    
    /** The activity. */
    @XmlTransient
    private IBPELActivity activity;
    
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
     * com.lorvemex.core.bpel.activity.IBPELSwitchCase#getCondition()
     */
    @Override
    public String getCondition()
    {
        return condition;
    }
    
    /**
     * Sets the condition.
     * 
     * @param condition
     *            the new condition
     */
    public void setCondition( String condition )
    {
        this.condition = condition;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.core.bpel.activity.IBPELSwitchCase#getActivity()
     */
    @Override
    public IBPELActivity getActivity()
    {
        // Null when the case has no activity; the case serializer then writes no child element.
        return activity;
    }
    
    /**
     * Sets the activity.
     * 
     * @param activity
     *            the new activity
     */
    @XmlElements( { @XmlElement( name = "while", type = BPELWhile.class ), @XmlElement( name = "wait", type = BPELWait.class ),
        @XmlElement( name = "sequence", type = BPELSequence.class ), @XmlElement( name = "flow", type = BPELFlow.class ),
        @XmlElement( name = "assign", type = BPELAssign.class ), @XmlElement( name = "throw", type = BPELThrow.class ),
        @XmlElement( name = "reply", type = BPELReply.class ), @XmlElement( name = "pick", type = BPELPick.class ),
        @XmlElement( name = "empty", type = BPELEmpty.class ), @XmlElement( name = "scope", type = BPELScope.class ),
        @XmlElement( name = "terminate", type = BPELTerminate.class ), @XmlElement( name = "receive", type = BPELReceive.class ),
        @XmlElement( name = "switch", type = BPELSwitch.class ), @XmlElement( name = "invoke", type = BPELInvoke.class ) } )
    public void setActivity( IBPELActivity activity )
    {
        // Sees the previous activity before it is replaced; swapping the two lines would lose it.
        configureHierarchy( this, activity, this.activity );
        this.activity = activity;
    }
}
