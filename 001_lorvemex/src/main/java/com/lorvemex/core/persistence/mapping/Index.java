/*
 * Holds one index definition: a name that must not be blank, a unique flag that starts false, and
 * column names kept in the order they are added.
 */
package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.entities.PropertyValidationException;

import java.util.ArrayList;
import java.util.List;

/**
 * An index of a mapped table.
 */
public class Index implements IIndex
{
    private String indexName;
    private boolean unique;
    private final List<String> columnNames = new ArrayList<String>();

    @Override
    public String getIndexName()
    {
        return indexName;
    }

    @Override
    public void setIndexName(String indexName) throws PropertyValidationException
    {
        // Null, empty or blank names throw and leave the old name in place.
        if (indexName == null || indexName.trim().length() == 0)
        {
            throw new PropertyValidationException("indexName", "The index name is empty.");
        }
        this.indexName = indexName;
    }

    @Override
    public boolean isUnique()
    {
        return unique;
    }

    @Override
    public void setIsUnique(boolean isUnique)
    {
        this.unique = isUnique;
    }

    @Override
    public List<String> getColumnNames()
    {
        // The live list, so changes made by callers alter this index.
        return columnNames;
    }

    @Override
    public void addColumnName(String columnName)
    {
        // Duplicates and nulls are appended as given.
        columnNames.add(columnName);
    }
}
