/*
 * A JAXB-bound model of the BPEL switch: an ordered list of cases followed by an optional
 * otherwise branch, each wrapping one activity. The otherwise branch is bound through its
 * annotated setter so that it passes through configureHierarchy, while the case list is bound on
 * the field. getIndex turns a child activity into a 1-based branch position across cases and
 * otherwise.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.process.BPELActivityContainer;
import com.lorvemex.core.bpel.activity.IBPELSwitch;
import com.lorvemex.core.bpel.activity.IBPELSwitchCase;
import com.lorvemex.core.bpel.process.IBPELActivityContainer;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The Class BPELSwitch.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "tSwitch", propOrder = { "switchCases", "otherwise" } )
@XmlRootElement( name = "switch", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/" )
public class BPELSwitch extends BPELActivity implements IBPELSwitch
{
    private static final long serialVersionUID = 1L;
    
    /** The entity name. */
    public static final String ENTITY_NAME = "switch";
    
    /** The entity qname. */
    public static final QName ENTITY_QNAME = new QName( "http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11" );
    
    /** The switch cases. */
    @XmlElement( name = "case", required = true, type = BPELSwitchCase.class )
    protected List<IBPELSwitchCase> switchCases = new ChildEntityList<IBPELSwitchCase>( this );
    
    /** The otherwise. */
    @XmlTransient
    protected IBPELActivityContainer otherwise;
    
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
     * com.lorvemex.core.bpel.activity.IBPELSwitch#getOtherwise()
     */
    @Override
    public IBPELActivityContainer getOtherwise()
    {
        return otherwise;
    }
    
    /**
     * Sets the otherwise.
     * 
     * @param otherwise
     *            the new otherwise
     */
    @XmlElement( type = BPELActivityContainer.class )
    public void setOtherwise( IBPELActivityContainer otherwise )
    {
        // Called with the outgoing branch still in the field, so the hierarchy update sees both
        // the old and new values.
        configureHierarchy( this, otherwise, this.otherwise );
        this.otherwise = otherwise;
    }
    
    /**
     * Gets the index.
     * 
     * @param child
     *            the child
     * @return the index
     */
    protected int getIndex( BPELActivity child )
    {
        // Positions are 1-based: the first case is 1 and the otherwise branch is one past the last
        // case.
        int i = 1;
        for ( IBPELSwitchCase testCase : this.switchCases )
        {
            // Compares references with ==, so only the exact activity instance matches, not an
            // equal copy.
            if ( testCase.getActivity() == child )
            {
                return i;
            }
            i++;
        }
        
        // After the loop i equals the case count plus one, which is returned for the otherwise
        // activity. A child found nowhere gets one more. With two cases, a case-two activity gives
        // 2, the otherwise activity gives 3, and an unknown child gives 4.
        if ( this.otherwise == null || this.otherwise.getActivity() != child )
        {
            i++;
        }
        
        return i;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.core.bpel.activity.IBPELSwitch#getSwitchCases()
     */
    @Override
    public List<IBPELSwitchCase> getSwitchCases()
    {
        // Returns the live list, so edits by callers change this switch's cases.
        return switchCases;
    }
}
