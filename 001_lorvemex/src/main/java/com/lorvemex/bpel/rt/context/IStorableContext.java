package com.lorvemex.bpel.rt.context;

/**
 * A context that can be persisted, identified by its context id, with listeners told of its
 * updates.
 */
public interface IStorableContext extends IStorageConfigurable {

    String getContextId();

    void setContextId(String contextId);

    String getSignature();

    void setSignature(String signature);

    void addUpdateListener(IContextUpdateListener storageUpdateListener);

    /**
     * The method is spelled removeUpdateLister, and implementations must keep this exact name to
     * override it.
     */
    void removeUpdateLister(IContextUpdateListener storageUpdateListener);

    /**
     * Provide the possibility to make storage update notification
     * <ol>
     * <li>If enable a context update is sent to all registered {@link IContextUpdateListener}
     * <li>If possible into the context call of this method must make data dirty (updated)
     * </ol>
     * <br>
     * If false to current context that is related to, becaus it is dirty all changes are saved at
     * unload from cache
     */
    void setUpdateNotification(boolean updateNotification);

    /**
     * Marks the context as changed. Per setUpdateNotification, dirty data is saved when the
     * context is unloaded from the cache.
     */
    void makeDirty();
}
