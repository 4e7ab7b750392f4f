package com.lorvemex.core.servers;

import java.util.List;

/**
 * Declares a list of a DB server: its name and the filters it accepts.
 */
public interface IListMetaData
{
    public String getListName();

    /**
     * @return true if the list elements carry the entity key.
     */
    public boolean isKeyed();

    /**
     * @return the live list of accepted filters.
     */
    public List<ListFilterMetaData> getFilterMetaData();
}
