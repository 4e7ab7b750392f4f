package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Maps one entity property (a bean property name, or a dotted path such as
 * <code>bpelInfo.name</code>) to one column.
 */
public interface IPropertyMapping
{
    /** Usage: the column is written on insert and on update. */
    public static final int USAGE_UPDATABLE = 0;

    /** Usage: the column is written on insert only; it identifies the record and never changes. */
    public static final int USAGE_INSERT_ONLY = 2;

    public String getColumnName();

    public String getPropertyName();

    public DataType getDataType();

    /**
     * @return {@link #USAGE_UPDATABLE} or {@link #USAGE_INSERT_ONLY}.
     */
    public int getUsage();

    public boolean isPrimaryKey();

    /**
     * @param isPrimaryKey  true for the primary key column, made by the mapping's key type.
     */
    public void setIsPrimaryKey(boolean isPrimaryKey);

    public boolean isKey();

    /**
     * @param isKey     true for a column of the entity key; loads, deletes and saves find the
     *                  record by the key columns.
     */
    public void setIsKey(boolean isKey);

    public boolean isEntityType();

    /**
     * @param isEntityType  true for the column holding the QName of the stored entity, which
     *                      picks the class made on load.
     */
    public void setIsEntityType(boolean isEntityType);

    public boolean isObjectXML();

    /**
     * @param isObjectXML   true for the column holding the whole entity as XML.
     */
    public void setIsObjectXML(boolean isObjectXML);

    public int getLength();

    /**
     * @param length    the column length of a text column.
     * @throws PropertyValidationException if the length is not positive.
     */
    public void setLength(int length) throws PropertyValidationException;

    public boolean isAllowNull();

    /**
     * @param allowNull     true if the column may hold null (the default is NOT NULL).
     */
    public void setAllowNull(boolean allowNull);
}
