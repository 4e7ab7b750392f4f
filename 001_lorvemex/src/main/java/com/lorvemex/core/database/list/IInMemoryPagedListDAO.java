package com.lorvemex.core.database.list;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Lists the records of a mapped entity: it reads every matching row, in order, and returns the
 * page asked for as a {@link PagedArrayList}.
 */
public interface IInMemoryPagedListDAO
{
    /**
     * @param listMetaData  the list's metadata: the filters it accepts and whether it is keyed.
     */
    public void setListMetaData(IListMetaData listMetaData);

    /**
     * @param dataColumns   the mapped properties whose values each element carries.
     */
    public void setDataColumns(String[] dataColumns);

    /**
     * @param entityQName   the listed entity; its DB server gives the mapping.
     */
    public void setEntityQName(QName entityQName);

    /**
     * @param criteria  the filters, ordering and page; null for all rows.
     * @return the page of elements.
     * @throws DatabaseException if a filter is unknown, a required filter missing, or the query
     *         fails.
     */
    @SuppressWarnings("rawtypes")
    public List<IKeyedListElement> list(IListCriteria criteria) throws DatabaseException;
}
