package com.lorvemex.core.servers;

/**
 * The lock taken on a record when it is loaded.
 */
public enum LockType
{
    /** A plain read. */
    READ_LOCK,
    /** The record stays locked against other writers until the session's transaction ends. */
    UPDATE_LOCK
}
