/*
 * Models an element that holds at most one child activity, as the schema's minOccurs="0" group
 * allows. JAXB binds the activity through the setter rather than the field. The setter's
 * XmlElements list links each BPEL element name to one concrete class. Before the field changes,
 * the setter passes the container, the incoming activity and the one being replaced to the
 * inherited configureHierarchy helper. XmlSeeAlso registers BPELOnAlarm and BPELSwitchCase with
 * JAXB, and getEntityQName reports this type's own bpel11 name.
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
import com.lorvemex.core.bpel.process.IBPELActivityContainer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Schema Type tActivityContainer 
 * 
 * <pre>
 * &lt;complexType name="tActivityContainer"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tExtensibleElements"&gt;
 *       &lt;group ref="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tContainedActivity" minOccurs="0"/&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * An activity container contains at most one contained activity.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tActivityContainer")
@XmlSeeAlso( { BPELOnAlarm.class, BPELSwitchCase.class } )
public class BPELActivityContainer extends BPELExtensibleElements implements IBPELActivityContainer {

  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "activityContainer";
  // Built from the BPEL 1.1 namespace, ENTITY_NAME as the local part and "bpel11" as the prefix;
  // subclasses declare their own constants and override getEntityQName to return them.
  public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");
  
  // XmlTransient stops field access from binding this field, because the annotated setter already
  // binds it; without it JAXB would also see the field as a second property for the same data.
  @XmlTransient
  protected IBPELActivity activity;

  @Override
  public QName getEntityQName() {
    // Subclasses such as BPELOnAlarm and BPELSwitchCase are expected to override this with their
    // own name.
    return ENTITY_QNAME;
  }
  
  @Override
  public IBPELActivity getActivity() {
    // Returns null when no activity has been set, which is the schema's empty container.
    return activity;
  }

  /**
   * The activity can be any one of the listed activity types.
   */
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
    // The old value must be read before the assignment below overwrites it; swapping the two lines
    // would give configureHierarchy the new activity as both the new and the old value. Passing
    // null clears the activity.
    configureHierarchy(this, activity, this.activity);
    this.activity = activity;
  }
}
