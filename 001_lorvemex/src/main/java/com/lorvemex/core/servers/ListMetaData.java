package com.lorvemex.core.servers;

import java.util.ArrayList;
import java.util.List;

/**
 * The metadata of a list.
 */
public class ListMetaData implements IListMetaData
{
    private final String listName;
    private final boolean keyed;
    private final List<ListFilterMetaData> filterMetaData = new ArrayList<ListFilterMetaData>();

    /**
     * @param listName  the list name, e.g. "listAll".
     * @param keyed     true if the list elements carry the entity key.
     */
    public ListMetaData(String listName, boolean keyed)
    {
        this.listName = listName;
        this.keyed = keyed;
    }

    @Override
    public String getListName()
    {
        return listName;
    }

    @Override
    public boolean isKeyed()
    {
        return keyed;
    }

    @Override
    public List<ListFilterMetaData> getFilterMetaData()
    {
        return filterMetaData;
    }
}
