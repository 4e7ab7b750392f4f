/*
 * Holds one entity's table mapping as mutable bean state: the mapping version, the QNames of the
 * mapped entity and its key class, the table name, the key type and three lists of upgrade
 * details, column mappings and indexes. Each list is created once and its getter returns that same
 * instance, so callers build the mapping by adding to the returned lists. Only the table name is
 * validated. The mapping is itself an entity whose QName is the fixed core constant.
 */
package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.KeyType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The mapping of an entity to a table, declared by its DB server. The persistence layer creates
 * a missing table from it.
 */
public class EntityMapping implements IEntityMapping
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "entityMapping";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private IVersion version;
    private QName mappedEntityQName;
    private QName mappedEntityKeyQName;
    private String tableName;
    /**
     * Defaults to GUID, so a mapping that never calls setPrimaryKeyType still makes random UUID
     * string keys.
     */
    private KeyType primaryKeyType = KeyType.GUID;
    /**
     * These lists are final and never replaced; edits made through the getters change this mapping
     * directly.
     */
    private final List<IUpgradeDetails> upgradeDetailsList = new ArrayList<IUpgradeDetails>();
    private final List<IPropertyMapping> propertyMappings = new ArrayList<IPropertyMapping>();
    private final List<IIndex> indexes = new ArrayList<IIndex>();

    @Override
    public IVersion getVersion()
    {
        return version;
    }

    @Override
    public void setVersion(IVersion version)
    {
        this.version = version;
    }

    @Override
    public QName getMappedEntityQName()
    {
        return mappedEntityQName;
    }

    @Override
    public void setMappedEntityQName(QName qname)
    {
        this.mappedEntityQName = qname;
    }

    @Override
    public QName getMappedEntityKeyQName()
    {
        return mappedEntityKeyQName;
    }

    @Override
    public void setMappedEntityKeyQName(QName qname)
    {
        this.mappedEntityKeyQName = qname;
    }

    @Override
    public String getTableName()
    {
        return tableName;
    }

    @Override
    public void setTableName(String tableName) throws PropertyValidationException
    {
        // Null, empty and whitespace-only names such as "  " are rejected, since trim leaves
        // length 0; on rejection the previous table name stays. A valid name is stored as given,
        // untrimmed.
        if (tableName == null || tableName.trim().length() == 0)
        {
            throw new PropertyValidationException("tableName", "The table name is empty.");
        }
        this.tableName = tableName;
    }

    @Override
    public KeyType getPrimaryKeyType()
    {
        return primaryKeyType;
    }

    @Override
    public void setPrimaryKeyType(KeyType keyType)
    {
        this.primaryKeyType = keyType;
    }

    @Override
    public List<IUpgradeDetails> getUpgradeDetailsList()
    {
        return upgradeDetailsList;
    }

    @Override
    public List<IPropertyMapping> getPropertyMappings()
    {
        return propertyMappings;
    }

    @Override
    public List<IIndex> getIndexes()
    {
        return indexes;
    }

    @Override
    public void addIndex(IIndex index)
    {
        // Same effect as getIndexes().add(index); no check for null or for an index already in the
        // list.
        indexes.add(index);
    }

    @Override
    public QName getEntityQName()
    {
        // Returns the same QName for every mapping, whatever entity it maps; the mapped entity's
        // QName is held separately.
        return ENTITY_QNAME;
    }
}
