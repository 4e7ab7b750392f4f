package com.lorvemex.core.listFilters;

import java.io.Serializable;

/**
 * A condition of a list: the filter id names a filter of the list's metadata, which gives the
 * properties compared unless the filter names its own variables.
 */
public interface IListFilter extends Serializable
{
    public String getId();

    /**
     * @param id    the id of the filter in the list metadata.
     */
    public void setId(String id);

    public Object getValue();

    /**
     * @param value     the value compared with the stored one.
     */
    public void setValue(Object value);

    /**
     * @return the properties compared, or null to use those of the list metadata.
     */
    public String[] getVariableNames();

    /**
     * @param variableNames     the properties to compare instead of those of the metadata; a
     *                          record matches if any of them matches.
     */
    public void setVariableNames(String[] variableNames);

    public ComparisonOperators getComparisonOperator();

    /**
     * @param operator  how the stored value is compared with the filter value.
     */
    public void setComparisonOperator(ComparisonOperators operator);
}
