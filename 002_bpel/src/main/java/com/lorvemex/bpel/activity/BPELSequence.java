/*
 * A JAXB-bound model of the BPEL 1.1 sequence, whose only own content is an ordered list of child
 * activities. Each child element is mapped by its name to a concrete activity class, including
 * three custom activities from the project's own namespace. The list is created with this sequence
 * as its argument and is returned directly, so callers edit the children in place.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.activity.custom.BPELBackupActivity;
import com.lorvemex.bpel.activity.custom.BPELCloseDataAccessSession;
import com.lorvemex.bpel.activity.custom.BPELOpenDataAccessSession;
import com.lorvemex.bpel.process.BPELScope;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel1_1.activity.IBPELSequence1_1;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The Class BPELSequence.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "tSequence", propOrder = { "activity" } )
@XmlRootElement( name = "sequence", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/" )
public class BPELSequence extends BPELActivity implements IBPELSequence1_1
{
    private static final long serialVersionUID = 1L;
    
    /** The entity name. */
    public static final String ENTITY_NAME = "sequence";
    
    /** The entity qname. */
    public static final QName ENTITY_QNAME = new QName( "http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11" );
    
    // Maps each accepted child element name to the class JAXB instantiates for it; an element name
    // not listed here is not bound into the list. The last three entries use the project's core
    // namespace instead of the BPEL one, so those elements must carry that namespace to be
    // recognised.
    @XmlElements( {
        @XmlElement( name = "while", type = BPELWhile.class ),
        @XmlElement( name = "wait", type = BPELWait.class ),
        @XmlElement( name = "sequence", type = BPELSequence.class ),
        @XmlElement( name = "flow", type = BPELFlow.class ), @XmlElement( name = "assign", type = BPELAssign.class ),
        @XmlElement( name = "throw", type = BPELThrow.class ), @XmlElement( name = "reply", type = BPELReply.class ),
        @XmlElement( name = "pick", type = BPELPick.class ), @XmlElement( name = "empty", type = BPELEmpty.class ),
        @XmlElement( name = "scope", type = BPELScope.class ), @XmlElement( name = "terminate", type = BPELTerminate.class ),
        @XmlElement( name = "receive", type = BPELReceive.class ), @XmlElement( name = "switch", type = BPELSwitch.class ),
        @XmlElement( name = "invoke", type = BPELInvoke.class ), @XmlElement( name = BPELBackupActivity.ENTITY_NAME, namespace = "http://www.lorvemex.com/core", type = BPELBackupActivity.class ),
        @XmlElement( name = "openDataAccessSession", namespace = "http://www.lorvemex.com/core", type = BPELOpenDataAccessSession.class ),
        @XmlElement( name = "closeDataAccessSession", namespace = "http://www.lorvemex.com/core", type = BPELCloseDataAccessSession.class ) } )
    private List<IBPELActivity> activity = new ChildEntityList<IBPELActivity>( this );
    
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
     * com.lorvemex.core.bpel.activity.IBPELSequence#getActivity()
     */
    @Override
    public List<IBPELActivity> getActivity()
    {
        // Returns the field itself rather than a copy, so additions and removals made by callers
        // change this sequence's children.
        return this.activity;
    }
    
}
