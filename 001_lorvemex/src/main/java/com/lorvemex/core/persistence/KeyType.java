package com.lorvemex.core.persistence;

import java.util.UUID;

/**
 * How the primary key value of a new record is made.
 */
public enum KeyType
{
    /** A random UUID string. */
    GUID;

    /**
     * @return a new primary key value of this type.
     */
    public String newKey()
    {
        return UUID.randomUUID().toString();
    }
}
