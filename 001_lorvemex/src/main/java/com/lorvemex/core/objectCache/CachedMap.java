package com.lorvemex.core.objectCache;

import com.lorvemex.objectCache.CacheMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of values by text key whose entries are dropped once unused (neither put nor got) for
 * longer than the idle lifetime; with a maximum size above 0 the least recently used entry is also
 * dropped when the map grows beyond it.
 *
 * @param <T> the type of the values
 */
public class CachedMap<T> {

    private final String name;

    private final long idleLifetime;

    private final CacheMode mode;

    private final LinkedHashMap<String, Entry<T>> entries;

    private static class Entry<T> {
        final T value;
        long lastUsed;

        Entry(T value, long lastUsed) {
            this.value = value;
            this.lastUsed = lastUsed;
        }
    }

    /**
     * @param name the name of the cache
     * @param idleLifetime how long (ms) an unused entry stays; 0 or less keeps entries
     * @param maxSize the most entries kept; 0 or less for no limit
     * @param mode how concurrent use is guarded
     */
    public CachedMap(String name, long idleLifetime, final int maxSize, CacheMode mode) {
        this.name = name;
        this.idleLifetime = idleLifetime;
        this.mode = mode;
        this.entries = new LinkedHashMap<String, Entry<T>>(16, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Entry<T>> eldest) {
                return maxSize > 0 && size() > maxSize;
            }
        };
    }

    /**
     * Returns the value of the key, or null when there is none or it has expired.
     */
    public T get(String key) {
        long now = System.currentTimeMillis();
        evictExpired(now);
        Entry<T> entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        entry.lastUsed = now;
        return entry.value;
    }

    /**
     * Puts the value under the key.
     */
    public void put(String key, T value) {
        long now = System.currentTimeMillis();
        evictExpired(now);
        entries.put(key, new Entry<T>(value, now));
    }

    /**
     * Removes the key; returns its value, or null.
     */
    public T remove(String key) {
        Entry<T> entry = entries.remove(key);
        return entry != null ? entry.value : null;
    }

    /**
     * Returns the values that have not expired.
     */
    public Collection<T> values() {
        evictExpired(System.currentTimeMillis());
        Collection<T> values = new ArrayList<T>();
        for (Entry<T> entry : entries.values()) {
            values.add(entry.value);
        }
        return values;
    }

    /**
     * Drops the expired entries; the map is in order of last use, so the scan stops at the
     * first one still in use.
     */
    private void evictExpired(long now) {
        if (idleLifetime <= 0) {
            return;
        }
        Iterator<Entry<T>> iterator = entries.values().iterator();
        while (iterator.hasNext() && now - iterator.next().lastUsed > idleLifetime) {
            iterator.remove();
        }
    }

    @Override
    public String toString() {
        return name + "(" + mode + ", " + entries.size() + " entries)";
    }
}
