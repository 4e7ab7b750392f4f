package com.lorvemex.core.entities;

import javax.xml.namespace.QName;

/**
 * The key of a keyed entity. Keys are equal when they are of the same class and have the same
 * components.
 */
public interface IEntityKey extends IEntity
{
    /**
     * @return the QName of the entity this key identifies.
     */
    public QName getKeyedEntityQName();

    /**
     * @return the name/value pairs that make up the key, e.g. <code>{{"BackupDataId", "abc"}}</code>.
     */
    public String[][] getComponents();
}
