package com.lorvemex.core.servers;

/**
 * Declares a filter a list accepts: its id and the mapped properties it compares.
 */
public class ListFilterMetaData
{
    private final String filterId;
    private final String[] variableNames;
    private final boolean required;

    /**
     * @param filterId          the filter id.
     * @param variableNames     the mapped properties compared; a record matches if any matches.
     * @param required          true if the list cannot run without this filter.
     */
    public ListFilterMetaData(String filterId, String[] variableNames, boolean required)
    {
        this.filterId = filterId;
        this.variableNames = variableNames;
        this.required = required;
    }

    public String getFilterId()
    {
        return filterId;
    }

    public String[] getVariableNames()
    {
        return variableNames;
    }

    public boolean isRequired()
    {
        return required;
    }
}
