package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.KeyType;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * How an entity is stored in a table: its columns, key, indexes and upgrade details.
 */
public interface IEntityMapping extends IEntity
{
    public IVersion getVersion();

    /**
     * @param version   the version of this mapping.
     */
    public void setVersion(IVersion version);

    public QName getMappedEntityQName();

    /**
     * @param qname     the QName of the mapped entity; the default entity made on load.
     */
    public void setMappedEntityQName(QName qname);

    public QName getMappedEntityKeyQName();

    /**
     * @param qname     the QName of the entity's key class; list elements carry such keys.
     */
    public void setMappedEntityKeyQName(QName qname);

    public String getTableName();

    /**
     * @param tableName     the table name.
     * @throws PropertyValidationException if the name is empty.
     */
    public void setTableName(String tableName) throws PropertyValidationException;

    public KeyType getPrimaryKeyType();

    /**
     * @param keyType   how primary key values of new records are made.
     */
    public void setPrimaryKeyType(KeyType keyType);

    /**
     * @return the live list of upgrade details.
     */
    public List<IUpgradeDetails> getUpgradeDetailsList();

    /**
     * @return the live list of column mappings, in column order.
     */
    public List<IPropertyMapping> getPropertyMappings();

    /**
     * @return the indexes of the table.
     */
    public List<IIndex> getIndexes();

    /**
     * @param index     an index to create with the table.
     */
    public void addIndex(IIndex index);
}
