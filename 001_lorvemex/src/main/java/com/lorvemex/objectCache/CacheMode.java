package com.lorvemex.objectCache;

/**
 * How a cache guards concurrent use.
 */
public enum CacheMode {

    /** The cache does no locking of its own: its users guard concurrent use. */
    UNSAFE
}
