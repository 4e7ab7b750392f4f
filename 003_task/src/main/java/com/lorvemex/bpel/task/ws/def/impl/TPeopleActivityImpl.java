/*
 * JAXB binding and activity model for a peopleActivity element, read into a BPEL2Activity
 * subclass. It has slots for an inline, local or remote task, an inline, local or remote
 * notification, scheduled actions, to and from parts and attachment propagation, plus name,
 * variable and flag attributes. Setters that take interfaces cast to the concrete binding class,
 * because fields are bound directly. After unmarshalling, afterUnmarshal links the activity to its
 * enclosing BPEL entity.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TAttachmentPropagation;
import com.lorvemex.bpel.task.ws.def.TBoolean;
import com.lorvemex.bpel.task.ws.def.TDocumentation;
import com.lorvemex.bpel.task.ws.def.TExtensions;
import com.lorvemex.bpel.task.ws.def.TFromParts;
import com.lorvemex.bpel.task.ws.def.TLocalNotification;
import com.lorvemex.bpel.task.ws.def.TLocalTask;
import com.lorvemex.bpel.task.ws.def.TPeopleActivity;
import com.lorvemex.bpel.task.ws.def.TRemoteNotification;
import com.lorvemex.bpel.task.ws.def.TRemoteTask;
import com.lorvemex.bpel.task.ws.def.TScheduledActions;
import com.lorvemex.bpel.task.ws.def.TToParts;
import com.lorvemex.bpel2.activity.BPEL2Activity;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.task.ws.def.impl.TNotificationImpl;
import com.lorvemex.task.ws.type.impl.TTaskImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPeopleActivity")
@XmlRootElement(name = "peopleActivity")
public class TPeopleActivityImpl
    extends BPEL2Activity
    implements TPeopleActivity
{
    public static final String ENTITY_NAME = "peopleActivity";
    /**
     * Uses the bpel4people namespace with the b4p prefix; getEntityQName returns this constant.
     */
    public static final QName ENTITY_QNAME = new QName("http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803", ENTITY_NAME, "b4p");
    private static final long serialVersionUID = 1L;

    /**
     * The task element is bound in the ws-humantask namespace, as is notification below.
     * Changing either namespace stops existing documents from binding.
     */
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
    protected TTaskImpl task;
    
    /**
     * The three task fields and the three notification fields are independent, and nothing here
     * limits how many are set at once.
     */
    @XmlElement(type = TLocalTaskImpl.class)
    protected TLocalTaskImpl localTask;
    
    @XmlElement(type = TRemoteTaskImpl.class)
    protected TRemoteTaskImpl remoteTask;
    
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/bpel4people/ws-humantask/200803")
    protected TNotificationImpl notification;
    
    @XmlElement(type = TLocalNotificationImpl.class)
    protected TLocalNotificationImpl localNotification;
    
    @XmlElement(type = TRemoteNotificationImpl.class)
    protected TRemoteNotificationImpl remoteNotification;
    
    @XmlElement(type = TScheduledActionsImpl.class)
    protected TScheduledActionsImpl scheduledActions;
    
    @XmlElement(type = TToPartsImpl.class)
    protected TToPartsImpl toParts;
    
    @XmlElement(type = TFromPartsImpl.class)
    protected TFromPartsImpl fromParts;
    
    @XmlElement(type = TAttachmentPropagationImpl.class)
    protected TAttachmentPropagationImpl attachmentPropagation;
    
    /**
     * CollapsedStringAdapter trims and collapses whitespace on unmarshal, so name="  review " is
     * stored as "review".
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String name;
    
    /**
     * Null when the attribute is absent; no default is applied to this field.
     */
    @XmlAttribute
    protected TBoolean suppressJoinFailure;
    
    @XmlAttribute
    protected QName inputVariable;
    
    @XmlAttribute
    protected QName outputVariable;
    
    /**
     * Stored as read; null means the attribute was absent, and getIsSkipable maps that to NO.
     */
    @XmlAttribute
    protected TBoolean isSkipable;

    /**
     * Repeats the documentation and extensions binding of TExtensibleMixedNamespaceElementsImpl,
     * which this class does not extend.
     */
    @XmlElement(type = TDocumentationImpl.class)
    protected List<TDocumentation> documentation;
    
    @XmlElement(type = TExtensionsImpl.class)
    protected TExtensionsImpl extensions;
    
    @Override
    public TTaskImpl getTask() {
        return task;
    }
    
    @Override
    public void setTask(TTaskImpl value) {
        task = value;
    }

    @Override
    public TLocalTask getLocalTask() {
        // The cast only widens the type; it returns null when no local task was read.
        return (TLocalTask) localTask;
    }
    
    @Override
    public void setLocalTask(TLocalTask value) {
        // A non-null value that is not a TLocalTaskImpl throws ClassCastException, and null clears
        // the element; every interface-typed setter below follows the same rule.
        localTask = (TLocalTaskImpl) value;
    }
    
    @Override
    public TRemoteTask getRemoteTask() {
        return (TRemoteTask)remoteTask;
    }

    @Override
    public void setRemoteTask(TRemoteTask value) {
        remoteTask = (TRemoteTaskImpl) value;
    }
    
    @Override
    public TNotificationImpl getNotification() {
        // Returns the inline notification bound in the humantask namespace, or null.
        return this.notification;
    }
    
    @Override
    public void setNotification(TNotificationImpl value) {
        this.notification = value;
    }
    
    @Override
    public TLocalNotification getLocalNotification() {
        return (TLocalNotification) localNotification;
    }
    
    @Override
    public void setLocalNotification(TLocalNotification value) {
        localNotification = (TLocalNotificationImpl) value;
    }
    
    @Override
    public TRemoteNotification getRemoteNotification() {
        return (TRemoteNotification)remoteNotification;
    }

    @Override
    public void setRemoteNotification(TRemoteNotification value) {
        remoteNotification = (TRemoteNotificationImpl) value;
    }

    @Override
    public TScheduledActions getScheduledActions() {
        return scheduledActions;
    }
    
    @Override
    public void setScheduledActions(TScheduledActions value) {
        scheduledActions = (TScheduledActionsImpl) value;
    }
    
    @Override
    public TToParts getToParts() {
        return toParts;
    }

    @Override
    public void setToParts(TToParts value) {
        toParts = (TToPartsImpl) value;
    }
    
    @Override
    public TFromParts getFromParts() {
        return fromParts;
    }

    @Override
    public void setFromParts(TFromParts value) {
        fromParts = (TFromPartsImpl) value;
    }

    @Override
    public TAttachmentPropagation getAttachmentPropagation() {
        return attachmentPropagation;
    }
       
    @Override
    public void setAttachmentPropagation(TAttachmentPropagation value) {
        attachmentPropagation = (TAttachmentPropagationImpl) value;
    }

    @Override
    public QName getInputVariable() {
        return inputVariable;
    }

    @Override
    public void setInputVariable(QName value) {
        this.inputVariable = value;
    }

    @Override
    public QName getOutputVariable() {
        return outputVariable;
    }

    @Override
    public void setOutputVariable(QName value) {
        this.outputVariable = value;
    }

    @Override
    public TBoolean getIsSkipable() {
        // An absent attribute reads as NO. Marshalling still omits it, because JAXB binds the
        // field, not this getter.
        if (isSkipable == null) {
            return TBoolean.NO;
        } else {
            return isSkipable;
        }
    }

    @Override
    public void setIsSkipable(TBoolean value) {
        this.isSkipable = value;
    }


    @Override
    public List<TDocumentation> getDocumentation() {
        // Creates the list on first use so the caller gets a live, non-null list to add to.
        if (documentation == null) {
            documentation = new ArrayList<TDocumentation>();
        }
        return this.documentation;
    }

    @Override
    public TExtensions getExtensions() {
        return this.extensions;
    }
    
    @Override
    public void setExtensions(TExtensions value) {
        extensions = (TExtensionsImpl) value;
    }

    /**
     * Returns the shared constant, so every instance reports the same qualified name.
     */
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * JAXB finds this callback by its signature and calls it after filling the object, passing the
     * enclosing unmarshalled object as parent.
     */
    protected void afterUnmarshal(Unmarshaller u, Object parent) {
        // At the document root, or under a parent that is not an IBPELEntity, no hierarchy link is
        // made.
        if (parent instanceof IBPELEntity) {
            // Passes the parent and this activity, with null as the third argument.
            this.configureHierarchy((IBPELEntity) parent, this, null);
        }
    }
    
}
