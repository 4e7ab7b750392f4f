package com.lorvemex.core.entities;

/**
 * An entity identified by a key.
 *
 * @param <K>   the key type.
 */
public interface IKeyedEntity<K extends IEntityKey> extends IEntity
{
    /**
     * @return the key of this entity, built from its current properties.
     */
    public K getKey();

    /**
     * Copies the key's properties into this entity.
     * @param key   the key.
     */
    public void setKeyProperties(K key);
}
