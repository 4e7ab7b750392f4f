package com.lorvemex.bpel.rt.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Abstract class that implements the basic properties and methods of a {@link IStorableContext}.
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StorableContext", propOrder = { "contextId" })
@XmlRootElement(name = StorableContext.ENTITY_NAME)
public abstract class StorableContext implements IStorableContext {
    public static final String ENTITY_NAME = "storableContext";
    /**
     * Context Id
     */
    private String contextId;

    /**
     * Signature of the context
     */
    @XmlTransient
    protected String signature;

    /**
     * List of Update listeners
     */
    @XmlTransient
    protected List<IContextUpdateListener> listeners = Collections.synchronizedList(new ArrayList<IContextUpdateListener>());

    /**
     * Indicates whether change listeners should be notified.
     */
    @XmlTransient
    protected boolean notifyUpdates = false;

    /**
     * indicates whether back up is required
     */
    @XmlTransient
    protected boolean isBackupEnable = false;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IStorableContext#getContextId()
     */
    public String getContextId() {
        // A random UUID is assigned on first read, so this never returns null.
        if (this.contextId == null) {
            this.contextId = UUID.randomUUID().toString();
        }
        return this.contextId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IStorableContext#setContextId(java.lang.String)
     */
    public void setContextId(String contextId) {
        // The id can be set only while unset. After the first getContextId or setContextId call,
        // later values are ignored.
        if (this.contextId == null)
            this.contextId = contextId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IStorableContext#getSignature()
     */
    public String getSignature() {
        return this.signature;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IStorableContext#setSignature(java.lang.String)
     */
    public void setSignature(String signature) {
        this.signature = signature;
        // Setting the signature counts as a non-transient change.
        notifyNonTransientUpdate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.context.IStorableContext#addUpdateListener(com
     * .lorvemex.bpel.rt.context.IContextUpdateListener)
     */
    public void addUpdateListener(IContextUpdateListener listener) {
        // Adding the same listener twice has no effect.
        if (this.listeners.contains(listener) == false) {
            this.listeners.add(listener);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.context.IStorableContext#removeUpdateLister(com
     * .lorvemex.bpel.rt.context.IContextUpdateListener)
     */
    public void removeUpdateLister(IContextUpdateListener listener) {
        this.listeners.remove(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IStorableContext#setUpdateNotification(boolean)
     */
    public void setUpdateNotification(boolean updateFlag) {
        this.notifyUpdates = updateFlag;
    }

    /**
     * Makes the context object dirty manually by notifying the receivers of a
     * non-transient update.
     */
    public void makeDirty() {
        this.notifyNonTransientUpdate();
    }

    /**
     * Notifies the receivers of a transient update if {@link #notifyUpdates}
     * is <code>true</code>.
     */
    protected void notifyTransientUpdate() {
        // Nothing is sent until setUpdateNotification(true) is called, since notifyUpdates starts
        // false.
        if (notifyUpdates) {
            if (this.listeners.size() > 0) {
                // Iterating a synchronized list requires holding its lock. This also blocks adds
                // and removes while listeners are being notified.
                synchronized (this.listeners) {
                    for (IContextUpdateListener listener : this.listeners) {
                        listener.transientUpdate(this);
                    }
                }
            }
        }
    }

    /**
     * Notifies the receivers of a non-transient update if
     * {@link #notifyUpdates} is <code>true</code>. Whenever any property or
     * configuration of the storable context is updated this method can be
     * called so that the receivers are notified (if applicable).
     */
    protected void notifyNonTransientUpdate() {
        if (notifyUpdates) {
            if (this.listeners.size() > 0) {
                synchronized (this.listeners) {
                    for (IContextUpdateListener listener : this.listeners) {
                        listener.nonTransientUpdate(this);
                    }
                }
            }
        }
    }

	public boolean isBackupEnable() {
		return isBackupEnable;
	}

	public boolean setBackupEnable(boolean value) {
		// Returns the value just set.
		isBackupEnable = value;
		return isBackupEnable;
	}

}
