/*
 * Models an element whose content is either a compensate element or one contained activity; both
 * may also be absent. Both fields are bound by JAXB through their setters: setCompensate maps to
 * BPELCompensate, and setActivity maps fourteen element names to their classes. Each setter gives
 * configureHierarchy the container, the new value and the old value before storing. The setters do
 * not clear each other, so both can be set together, and the serializer then writes both.
 * Subclasses for catch, catchAll and the compensation handler reuse this content and change only
 * the entity name.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELAssign;
import com.lorvemex.bpel.activity.BPELEmpty;
import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.BPELFlow;
import com.lorvemex.bpel.activity.BPELInvoke;
import com.lorvemex.bpel.activity.BPELOnAlarm;
import com.lorvemex.bpel.activity.BPELPick;
import com.lorvemex.bpel.activity.BPELReceive;
import com.lorvemex.bpel.activity.BPELReply;
import com.lorvemex.bpel.activity.BPELSequence;
import com.lorvemex.bpel.activity.BPELSwitch;
import com.lorvemex.bpel.activity.BPELSwitchCase;
import com.lorvemex.bpel.activity.BPELTerminate;
import com.lorvemex.bpel.activity.BPELThrow;
import com.lorvemex.bpel.activity.BPELWait;
import com.lorvemex.bpel.activity.BPELWhile;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELCompensate;
import com.lorvemex.core.bpel.process.IBPELActivityOrCompensateContainer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Schema Type tActivityOrCompensateContainer
 * 
 * <pre>
 * &lt;complexType name="tActivityOrCompensateContainer"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tExtensibleElements"&gt;
 *       &lt;choice minOccurs="0"&gt;
 *         &lt;element ref="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}compensate"/&gt;
 *         &lt;group ref="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tContainedActivity" minOccurs="0"/&gt;
 *       &lt;/choice&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tActivityOrCompensateContainer")
@XmlSeeAlso( { BPELOnAlarm.class, BPELSwitchCase.class } )
public class BPELActivityOrCompensateContainer extends BPELExtensibleElements
                                               implements IBPELActivityOrCompensateContainer {

  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "activityOrCompensateContainer";
  public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");
  
  // Transient for the same reason as activity: setCompensate's XmlElement is the only binding for
  // this value.
  @XmlTransient
  protected IBPELCompensate compensate;
  // Bound only through setActivity's XmlElements mapping.
  @XmlTransient
  protected IBPELActivity activity;


  @Override
  public QName getEntityQName() {
    // BPELCatch, BPELCatchAll and BPELCompensationHandler override this to report their own
    // element names.
    return ENTITY_QNAME;
  }
  
  /**
   * Returns the compensate element.
   * 
   * @return compensate.
   */
  @Override
  public IBPELCompensate getCompensate() {
    // Returns null when the container holds an activity instead, or nothing at all.
    return compensate;
  }

  /**
   * Sets the compensate element.
   * 
   * @param compensate 
   */
  @XmlElement( type = BPELCompensate.class )
  public void setCompensate( IBPELCompensate compensate ) {
    // The old compensate is read before it is replaced, so configureHierarchy sees both values;
    // this call leaves the activity field untouched.
    configureHierarchy(this, compensate, this.compensate);
    this.compensate = compensate;
  }

  @Override
  public IBPELActivity getActivity() {
    // Returns null for an empty container, or for one that holds a compensate instead.
    return activity;
  }

  // The element name decides the class when unmarshalling and the class decides the name when
  // marshalling; for example, a child <sequence> becomes a BPELSequence. Setting an activity does
  // not clear a compensate that is already set.
  @XmlElements( { @XmlElement( name = "while", type = BPELWhile.class ),
                  @XmlElement( name = "wait", type = BPELWait.class ),
                  @XmlElement( name = "sequence", type = BPELSequence.class ),
                  @XmlElement( name = "flow", type = BPELFlow.class ),
                  @XmlElement( name = "assign", type = BPELAssign.class ),
                  @XmlElement( name = "throw", type = BPELThrow.class ),
                  @XmlElement( name = "reply", type = BPELReply.class ),
                  @XmlElement( name = "pick", type = BPELPick.class ),
                  @XmlElement( name = "empty", type = BPELEmpty.class ),
                  @XmlElement( name = "scope", type = BPELScope.class ),
                  @XmlElement( name = "terminate", type = BPELTerminate.class ),
                  @XmlElement( name = "receive", type = BPELReceive.class ),
                  @XmlElement( name = "switch", type = BPELSwitch.class ),
                  @XmlElement( name = "invoke", type = BPELInvoke.class )
             } )
  public void setActivity( IBPELActivity activity ) {
    // Same ordering as setCompensate: the hierarchy is updated with the previous activity before
    // the field is overwritten.
    configureHierarchy(this, activity, this.activity);
    this.activity = activity;
  }
}
