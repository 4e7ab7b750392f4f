package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.entities.PropertyValidationException;

import java.util.List;

/**
 * An index created with a mapped table.
 */
public interface IIndex
{
    public String getIndexName();

    /**
     * @param indexName     the index name, unique in the database.
     * @throws PropertyValidationException if the name is empty.
     */
    public void setIndexName(String indexName) throws PropertyValidationException;

    public boolean isUnique();

    /**
     * @param isUnique  true for a unique index.
     */
    public void setIsUnique(boolean isUnique);

    /**
     * @return the indexed columns, in order.
     */
    public List<String> getColumnNames();

    /**
     * @param columnName    a column to add to the index.
     */
    public void addColumnName(String columnName);
}
