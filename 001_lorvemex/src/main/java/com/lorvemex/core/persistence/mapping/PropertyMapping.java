/*
 * Maps one property to one column: the column name, property name, data type and usage are set
 * once in the constructor and cannot change. The flags start false and the length starts at 0, and
 * each is set afterwards through its setter. Only setLength checks its argument.
 */
package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * The mapping of one property to one column.
 */
public class PropertyMapping implements IPropertyMapping
{
    private final String columnName;
    private final String propertyName;
    private final DataType dataType;
    /**
     * Stored as given; the constructor does not compare it with the two usage constants.
     */
    private final int usage;
    /**
     * The four flags below start false until their setters are called.
     */
    private boolean primaryKey;
    private boolean key;
    private boolean entityType;
    private boolean objectXML;
    /**
     * Stays 0 until setLength succeeds, and setLength never stores 0, so 0 means no length was
     * given.
     */
    private int length;
    /**
     * False by default, which per the interface means the column is NOT NULL.
     */
    private boolean allowNull;

    /**
     * Creates a column mapping.
     * @param columnName    the column.
     * @param propertyName  the property (or dotted property path).
     * @param dataType      the type of the column.
     * @param usage         {@link #USAGE_UPDATABLE} or {@link #USAGE_INSERT_ONLY}.
     */
    public PropertyMapping(String columnName, String propertyName, DataType dataType, int usage)
    {
        this.columnName = columnName;
        this.propertyName = propertyName;
        this.dataType = dataType;
        this.usage = usage;
    }

    @Override
    public String getColumnName()
    {
        return columnName;
    }

    @Override
    public String getPropertyName()
    {
        return propertyName;
    }

    @Override
    public DataType getDataType()
    {
        return dataType;
    }

    @Override
    public int getUsage()
    {
        return usage;
    }

    @Override
    public boolean isPrimaryKey()
    {
        return primaryKey;
    }

    @Override
    public void setIsPrimaryKey(boolean isPrimaryKey)
    {
        this.primaryKey = isPrimaryKey;
    }

    @Override
    public boolean isKey()
    {
        return key;
    }

    @Override
    public void setIsKey(boolean isKey)
    {
        this.key = isKey;
    }

    @Override
    public boolean isEntityType()
    {
        return entityType;
    }

    @Override
    public void setIsEntityType(boolean isEntityType)
    {
        this.entityType = isEntityType;
    }

    @Override
    public boolean isObjectXML()
    {
        return objectXML;
    }

    @Override
    public void setIsObjectXML(boolean isObjectXML)
    {
        this.objectXML = isObjectXML;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    @Override
    public void setLength(int length) throws PropertyValidationException
    {
        // For example, setLength(0) on column NAME throws "The length of column NAME must be
        // positive." and keeps the earlier length.
        if (length <= 0)
        {
            throw new PropertyValidationException("length", "The length of column " + columnName + " must be positive.");
        }
        this.length = length;
    }

    @Override
    public boolean isAllowNull()
    {
        return allowNull;
    }

    @Override
    public void setAllowNull(boolean allowNull)
    {
        this.allowNull = allowNull;
    }
}
