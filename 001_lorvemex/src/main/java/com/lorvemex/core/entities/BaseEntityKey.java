package com.lorvemex.core.entities;

import java.util.Arrays;
import java.util.Objects;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Base class of entity keys: equality and hash code by class, primary id and components. The
 * hash code is cached; setters that change a component must call {@link #markDirty()}.
 */
@XmlTransient
public abstract class BaseEntityKey implements IEntityKey
{
    private static final long serialVersionUID = 1L;

    /** The database primary id, where a key carries one. */
    private transient String primaryId;

    /** The cached hash code, cleared by markDirty. */
    private transient Integer hash;

    /**
     * Marks the key as changed, so that its hash code is worked out again.
     */
    protected void markDirty()
    {
        hash = null;
    }

    /**
     * @return the database primary id carried by this key, or null.
     */
    protected String getPrimaryId()
    {
        return primaryId;
    }

    /**
     * @param primaryId     the database primary id to carry.
     * @throws PropertyValidationException if the key cannot carry it.
     */
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        this.primaryId = primaryId;
        markDirty();
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (other == null || other.getClass() != getClass())
        {
            return false;
        }
        BaseEntityKey key = (BaseEntityKey) other;
        return Objects.equals(getPrimaryId(), key.getPrimaryId()) && Arrays.deepEquals(getComponents(), key.getComponents());
    }

    @Override
    public int hashCode()
    {
        Integer h = hash;
        if (h == null)
        {
            h = Integer.valueOf(31 * Objects.hashCode(getPrimaryId()) + Arrays.deepHashCode(getComponents()));
            hash = h;
        }
        return h.intValue();
    }

    @Override
    public String toString()
    {
        return getEntityQName().getLocalPart() + Arrays.deepToString(getComponents());
    }
}
