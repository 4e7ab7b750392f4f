/*
 * Keeps storable contexts by context id, either only in memory or also in a backup store as
 * marshalled XML. The constructor picks the mode once. Storage is used only if the backup client,
 * a probe query, both JAXB handles and the CachedMap are set up without a caught error, and the
 * runtime configuration enables backup. In that mode put writes through to the store and fills the
 * CachedMap, and get falls back to the store on a miss; otherwise contexts live in the weak
 * permanentCache. Most access to the two maps is serialized by the single cacheSemaphore permit,
 * and listeners are attached to contexts as they are put or loaded from the store.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.config.IBpelRuntimeConfiguration;
import com.lorvemex.bpel.rt.context.IContextUpdateListener;
import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.storage.ClobData;
import com.lorvemex.bpel.rt.storage.IClobData;
import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.bpel.rt.storage.client.ClobDataBackupClient;
import com.lorvemex.core.bpel.packaging.IBackupConfiguration;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.objectCache.CachedMap;
import com.lorvemex.core.stats.Stats;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.xml.JAXBContextCache;
import com.lorvemex.objectCache.CacheMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Subclasses supply marshal and unmarshal for T; the storage, caching and listener logic below is
 * shared.
 */
public abstract class StorableContextBuffer<T extends IStorableContext>
    implements IValueBasedKeyBuffer<String, T> {

    /**
     * Short-lived instances of stored contexts, keyed as given to put; built only when storage is
     * available and read only while backupToStorage is true.
     */
    protected CachedMap<T> cache;
    /**
     * One permit, so it works as a non-reentrant lock: code holding it must not call another
     * method of this class that acquires it.
     */
    protected Semaphore cacheSemaphore = new Semaphore(1);
    /**
     * Contexts kept without the store. Weak keys let an entry vanish once its context-id string is
     * no longer strongly referenced elsewhere.
     */
    protected Map<String, T> permanentCache = new WeakHashMap<String, T>();
    protected ClobDataBackupClient backupClient;
    protected Marshaller marshaller;
    protected Unmarshaller unmarshaller;
    protected IBackupConfiguration backupConfiguration;

    protected List<IContextUpdateListener> contextListeners =
        new ArrayList<IContextUpdateListener>();
    private static Logger logger = Logger.getLogger(StorableContextBuffer.class.getName());
    /**
     * Static, so the enabled or disabled banner is printed once for the class however many buffers
     * are built; later instances only log it.
     */
    private static boolean consoleMessageDisplayed = false;
    
    /**
     * Set only in the constructor, and every use of cache, backupClient and the JAXB handles sits
     * behind it.
     */
    private boolean backupToStorage = false;

    private static final long DEFAULT_CACHE_TIMEOUT = 10 * 60 * 1000l; // Default:10 mins (in miliseconds)
    private static final long DEFAULT_MAX_AGE = 60 * 60 * 1000l;

    public StorableContextBuffer(BackupClientID storageClientId,
        int cacheTimeout) {
        this(storageClientId, cacheTimeout, DEFAULT_MAX_AGE);
    }

    public StorableContextBuffer(BackupClientID storageClientId,
        long idleLifetime, long maxLifetime) {
        // A missing runtime configuration leaves backupConfiguration null, which counts as backup
        // disabled.
        IBpelRuntimeConfiguration bpelRuntimeConfiguration = (IBpelRuntimeConfiguration)PropertyRegistry.getPropertyConfigs("bpelRuntimeConfiguration");
        if(bpelRuntimeConfiguration != null){
            backupConfiguration = bpelRuntimeConfiguration.getBackupConfiguration();
        }
        boolean backupEnabled = backupConfiguration != null && backupConfiguration.getEnabled() ;
        boolean storageAvailable = false;
        // A caught failure leaves storageAvailable false, and cache stays null if it comes before
        // the CachedMap is built; backupToStorage then stays false, so that null is never read.
        try {
            backupClient = new ClobDataBackupClient(storageClientId, null, "clobData");
            backupClient.getById("junk"); //dummy query, fails if the storage is unavailable
            marshaller = JAXBContextCache.getContext().createMarshaller();
            unmarshaller = JAXBContextCache.getContext().createUnmarshaller();
            // the cache always uses the default timeout
            if ((idleLifetime == 0) || (idleLifetime != DEFAULT_CACHE_TIMEOUT)) {
                idleLifetime = DEFAULT_CACHE_TIMEOUT;
            }
            cache = new CachedMap<T>("StorableContextInMemoryCache",
                    idleLifetime, 0, CacheMode.UNSAFE);
            storageAvailable = true;
        } catch (JAXBException e) {
        	logger.log(1000, StorableContextBuffer.class.getSimpleName() + ":" + e.getMessage());
        } catch (UnknownServerException e) {
        	logger.log(1000, StorableContextBuffer.class.getSimpleName() + ":" + e.getMessage());
        } catch (DatabaseException e) {
        	logger.log(1000, StorableContextBuffer.class.getSimpleName() + ":" + e.getMessage());
        }
        String message = "";
        if (storageAvailable && backupEnabled) {
            backupToStorage = true;
            message = "Backup to Storage Enabled";
            if(!consoleMessageDisplayed) {
            	consoleMessageDisplayed = true;
		    	System.out.println(message);
            }
        } else {
            // Example: storage reachable but backup off in the configuration gives "Backup to
            // Storage Disabled. Reason: Backing up not enabled in configs".
            message = "Backup to Storage Disabled. Reason: " + (storageAvailable ? "" : "Storage system unavailable.") +
            		  (backupEnabled ? "" : "Backing up not enabled in configs");
            if(!consoleMessageDisplayed) {
            	consoleMessageDisplayed = true;
		    	System.out.println(message);
            }
        }
        logger.log(300, message);
    }

    public void addContextUpdateListener(IContextUpdateListener listener) {
        contextListeners.add(listener);
    }

    public void removeContextUpdateListener(IContextUpdateListener listener) {
        contextListeners.remove(listener);
    }

    /**
     * Unlike put, this writes to the store even when the context's isBackupEnable flag is false.
     * Without storage, only contexts that opt out of backup are pinned in permanentCache with
     * listeners; others get the log message only.
     */
    public void forceBackup(String key, T storableContext) {
        boolean synced = false;
        try {
            cacheSemaphore.acquire();
            synced = true;
            if (backupToStorage) {
                addOrReplaceToStorage(key, storableContext);
            } else {
            	logger.log(300, "Cannot force backup since storage is not available");
                if(!storableContext.isBackupEnable()) {
                    // if there is not storage, keep the context in memory so that it does not get collected.
                    // the lock is already held here, so the context is stored directly rather than through put.
                    permanentCache.put(storableContext.getContextId(), storableContext);
                    registerListeners(storableContext);
                }
            }
        } catch (InterruptedException e) {

        } finally {
            if (synced)
                cacheSemaphore.release();
        }
    }

    /**
     * A context goes to the CachedMap and the store only when storage is on and the context allows
     * backup. Every other context goes to permanentCache under its own context id, not the given
     * key. An interrupt while waiting silently skips storing.
     */
    @Override
    public void put(String key, T storableContext) {
        boolean synced = false;
        try {
            cacheSemaphore.acquire();
            synced = true;
            if (backupToStorage && storableContext.isBackupEnable()) {
                addOrReplaceToStorage(key, storableContext);
            } else {
                permanentCache.put(storableContext.getContextId(), storableContext);
            }
        } catch (InterruptedException e) {

        } finally {
            if (synced)
                cacheSemaphore.release();
            // Because this is in finally, listeners are attached and notification enabled even
            // when an interrupt skipped the store write.
            registerListeners(storableContext);
        }
    }

    /**
     * Caller must hold the permit. The cache entry uses the given key, while the stored row uses
     * the context id with the signature as its lookup value. The same instance is not put into the
     * cache again.
     */
    private void addOrReplaceToStorage(String key, T storableContext) {
        if (cache.get(key) != storableContext) {
            cache.put(key, storableContext);
        }
        String xml = marshal(storableContext);
        if (xml == null) {
            // marshal has logged why; the stored copy is left as it was.
            return;
        }
        IClobData clobData = new ClobData();
        try {
            clobData.setBackupDataId(storableContext.getContextId());
            clobData.setClobData(xml);
            clobData.setLookupValue(storableContext.getSignature());
            backupClient.addOrReplace(clobData);
        } catch (PropertyValidationException e) {
            // The failure is logged, and the store keeps its previous row while the cache already
            // holds the new instance.
            logger.log(1000, "Property validation error in :" + clobData.getEntityQName().getLocalPart(), e);
        }
    }

    /**
     * Looks in permanentCache, then the CachedMap, then the store. A store hit is unmarshalled,
     * given listeners and cached, so the next call returns that same instance. Null means not
     * found, storage off, a database error or an interrupt.
     */
    @Override
    public T get(String storableContextId) {
        boolean synced = false;
        try {
            cacheSemaphore.acquire();
            synced = true;
            if (permanentCache.get(storableContextId) != null) {
                return permanentCache.get(storableContextId);
            }
            if (backupToStorage) {
                T cachedItem = cache.get(storableContextId);
                if (cachedItem != null) {
                    return cachedItem;
                } else {
                    try {
                        IClobData data = backupClient.getById(storableContextId);
                        if (data != null) {
                            return unmarshalAndRegisterListenersAndAddToCache(data.getClobData());
                        } else {
                            return null;
                        }
                    } catch (DatabaseException e) {
                    	logger.log(1000, StorableContextBuffer.class.getSimpleName() + ":" + e.getMessage());
                        return null;
                    }
                }
            } else {
                return null;
            }
        } catch (InterruptedException e) {
            return null;
        } finally {
            if (synced)
                cacheSemaphore.release();
        }
    }

    /**
     * With storage on, the store's lookup-value index is the source, and cached instances are
     * preferred over fresh unmarshals. If that query fails, only the CachedMap is scanned.
     * permanentCache is scanned only when storage is off. An interrupt returns an empty list.
     */
    public Collection<T> getBySignature(String signature) {
        Collection<T> result = new ArrayList<T>();
        boolean synced = false;
        try {
            cacheSemaphore.acquire();
            synced = true;
            if (backupToStorage) {
                try {
                    Collection<IClobData> dbList = backupClient.getByLookupValue(signature);
                    T match;
                    for (IClobData data : dbList) {
                        match = cache.get(data.getBackupDataId());
                        if (match != null) {
                            result.add(match);
                        } else {
                            T ctx = unmarshalAndRegisterListenersAndAddToCache(data.getClobData());
                            // Contexts that fail to unmarshal come back as null and are left out.
                            if(ctx != null) {
                                result.add(ctx);
                            }
                        }
                    }
                } catch (DatabaseException e) {
                    for (T t : cache.values()) {
                        if (signature.equals(t.getSignature())) {
                            result.add(t);
                        }
                    }
                }
            } else {
                for (T t : permanentCache.values()) {
                    if (signature.equals(t.getSignature())) {
                        result.add(t);
                    }
                }
            }
        } catch (InterruptedException e) {

        } finally {
            if (synced)
                cacheSemaphore.release();
        }
        return result;
    }

    @Override
    public T remove(String storableContextId) {
        boolean synced = false;
        try {
            cacheSemaphore.acquire();
            synced = true;
            permanentCache.remove(storableContextId);
            if (backupToStorage) {
                // cache.remove gives null for an id that was not cached; unregisterListeners
                // ignores null.
                unregisterListeners(cache.remove(storableContextId));
                try {
                    IClobData removedData = backupClient.removeById(storableContextId);
                    if (removedData != null) {
                        IStorableContext removedContext = unmarshal(removedData.getClobData());
                        return (T) removedContext;
                    } else {
                        return null;
                    }
                } catch (DatabaseException e) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (InterruptedException e) {
            return null;
        } finally {
            if (synced)
                cacheSemaphore.release();
        }
    }

    /**
     * Removes the context from memory and from the backup data store.
     *
     * @param key
     * @return returns true if removed from the backup store, or, if the backup
     *         store fails, if it was removed from the cache. Returns false if
     *         backup to storage is disabled.
     */
    public boolean cheapRemove(String key) {
        boolean synced = false;
        try {
            cacheSemaphore.acquire();
            synced = true;
            T removedContext = permanentCache.remove(key);
            if (backupToStorage) {
                // The permanentCache result is overwritten here, so the fallback answer on a store
                // failure reflects only the CachedMap.
                removedContext = cache.remove(key);
                unregisterListeners(removedContext);
                try {
                    IClobData removedData = backupClient.removeById(key);
                    return removedData != null;
                } catch (DatabaseException e) {
                    return removedContext != null;
                }
            } else {
                return false;
            }
        } catch (InterruptedException e) {
            return false;
        } finally {
            if (synced)
                cacheSemaphore.release();
        }
    }

    /**
     * The storage pass and the permanentCache pass hold the permit separately, so other threads
     * may run in between. A database error on one context is logged and the loop continues with
     * the rest.
     */
    public void removeBySignature(String signature) {
        if (backupToStorage) {
            boolean synced = false;
            try {
                //getBySignature acquires the lock itself, so the matches are collected before acquiring it here.
                Collection<T> matches = getBySignature(signature);
                cacheSemaphore.acquire();
                synced = true;
                for(T ctx : matches) {
                    try {
                        cache.remove(ctx.getContextId());
                        unregisterListeners(ctx);
                        backupClient.removeById(ctx.getContextId());
                    } catch (DatabaseException e) {
                    	logger.log(1000, StorableContextBuffer.class.getSimpleName() + ":" + e.getMessage());
                    }
                }
            } catch (InterruptedException e) {
            } finally {
                if (synced)
                    cacheSemaphore.release();
            }
        }

        // permanentCache matches are dropped whether or not storage is active, under the permit
        // that put and remove hold. Removal goes through the iterator.
        cacheSemaphore.acquireUninterruptibly();
        try {
            Iterator<T> ts = permanentCache.values().iterator();
            while (ts.hasNext()) {
                T context = ts.next();
                if (signature.equals(context.getSignature())) {
                    unregisterListeners(context);
                    ts.remove();
                }
            }
        } finally {
            cacheSemaphore.release();
        }
    }

    @Override
    public String generateKey(T value) {
        return value.getContextId();
    }
    /**
     * Returns the union of stored ids and permanentCache keys, with duplicates dropped by the set.
     * The store query runs without the permit, and a database error returns null rather than a
     * partial set.
     */
    public Collection<String> getAllContextIds() {
        Set<String> ids = new HashSet<String>();
        if(backupToStorage){
            try {
                ids.addAll(backupClient.getAllIds());
            } catch (DatabaseException e) {
                return null;
            }
        }
        cacheSemaphore.acquireUninterruptibly();
        try {
            ids.addAll(permanentCache.keySet());
        } finally {
            cacheSemaphore.release();
        }
        return ids;
    }
    /**
     * Attaches only the listeners registered at this moment; listeners added later are not
     * attached to contexts already handed out.
     */
    protected void registerListeners(T storableContext) {
        for (IContextUpdateListener listener : contextListeners) {
            storableContext.addUpdateListener(listener);
        }
        // Enable update notification only after the listeners are added.
        storableContext.setUpdateNotification(true);
    }

    protected void unregisterListeners(T storableContext) {
        if (storableContext == null) {
            return;
        }
        // Notification is switched off before any listener is removed, the reverse of
        // registerListeners.
        storableContext.setUpdateNotification(false);
        for (IContextUpdateListener listener : contextListeners) {
            storableContext.removeUpdateLister(listener);
        }
    }

    /**
     * Returns the context, or null on failure; callers treat null as not found.
     */
    protected abstract T unmarshal(String xml);

    /**
     * Returns null when the context cannot be marshalled.
     */
    protected abstract String marshal(T storableContext);

    /**
     * Default hooks: expiry notification is allowed and removal is ignored; subclasses may
     * override them.
     */
    protected boolean notifyOnExpiry(T item) {
        return true;
    }

    protected void notifyOnRemoval(T item) {
    }

    /**
     * Caller holds the permit. The context is cached under its own id, which the store lookup used
     * as its key.
     */
    private T unmarshalAndRegisterListenersAndAddToCache(String xml) {
        T storableContext = unmarshal(xml);
        if (storableContext != null) {
            registerListeners(storableContext);
            cache.put(storableContext.getContextId(), storableContext);
        }
        return storableContext;
    }

    /**
     * The count covers only permanentCache, not the CachedMap or the store, and is read without
     * the permit.
     */
    public Stats getStats() {
        Stats stats = new Stats();
        stats.setId(this.getClass().getSimpleName());
        try {
            stats.setTotalCount(permanentCache.size());
        } catch (PropertyValidationException e) {

        }
        return stats;
    }
}
