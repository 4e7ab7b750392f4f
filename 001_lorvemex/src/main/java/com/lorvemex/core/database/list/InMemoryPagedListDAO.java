/*
 * Answers one list query for an entity in memory: it finds the entity's DB server and mapping
 * through the entity QName, turns each list filter into a table condition, has the table select
 * every matching row in the requested order, and then cuts the requested page out of the full
 * result. setListMetaData and setEntityQName must be called before list, since list reads both
 * without checks; setDataColumns is optional. Each row of the page becomes a keyed element whose
 * data holds the requested columns, converted to the entity's property types.
 */
package com.lorvemex.core.database.list;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.listFilters.BaseValueFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.persistence.EntityTable;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.IPageInfo;
import com.lorvemex.core.servers.ListFilterMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The list DAO of a session. The mapping comes from the DB server that
 * {@link EntityServerProxy} gives for the entity QName. Each filter must be declared by the list
 * metadata (ids compare without case); it compares its own variable names if it has some, else
 * those of the metadata.
 */
public class InMemoryPagedListDAO implements IInMemoryPagedListDAO
{
    private final IDataAccessSession session;
    private IListMetaData listMetaData;
    /**
     * Never null: setDataColumns turns null into an empty array, so the loops in list can iterate
     * it directly.
     */
    private String[] dataColumns = new String[0];
    private QName entityQName;

    /**
     * @param session   the session the queries run in.
     */
    public InMemoryPagedListDAO(IDataAccessSession session)
    {
        this.session = session;
    }

    @Override
    public void setListMetaData(IListMetaData listMetaData)
    {
        this.listMetaData = listMetaData;
    }

    @Override
    public void setDataColumns(String[] dataColumns)
    {
        this.dataColumns = dataColumns == null ? new String[0] : dataColumns;
    }

    @Override
    public void setEntityQName(QName entityQName)
    {
        this.entityQName = entityQName;
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List<IKeyedListElement> list(IListCriteria criteria) throws DatabaseException
    {
        Object server;
        Object entity;
        try
        {
            // Both lookups share one try, so any failure of either, whatever its type, reaches the
            // caller as a DatabaseException.
            server = EntityServerProxy.getServer(entityQName);
            entity = EntityFactory.getInstance().getEntityByName(entityQName);
        }
        catch (Exception e)
        {
            throw new DatabaseException(e);
        }
        if (!(server instanceof IDBServer))
        {
            throw new DatabaseException("NotADBServer", "The server of " + entityQName + " keeps no table.");
        }
        // The table is built fresh on each call from the server's mapping, and ensureTable runs
        // before any select.
        EntityTable table = new EntityTable(((IDBServer) server).getEntityMapping());
        table.ensureTable();

        List<EntityTable.Condition> conditions = new ArrayList<EntityTable.Condition>();
        // With no criteria there are no filters, no ordering and no paging.
        List<IListFilter> filters = criteria == null ? new ArrayList<IListFilter>() : criteria.getFilters();
        for (IListFilter filter : filters)
        {
            // An id that the metadata does not declare stops the whole query with
            // UnknownListFilter before any select runs.
            ListFilterMetaData filterMetaData = findFilter(filter.getId());
            // The filter's own variable names win over the declared ones; each name must resolve
            // to a property mapping of the table.
            String[] properties = filter.getVariableNames() != null ? filter.getVariableNames() : filterMetaData.getVariableNames();
            List<IPropertyMapping> columns = new ArrayList<IPropertyMapping>();
            for (String property : properties)
            {
                columns.add(table.getPropertyMapping(property));
            }
            // The or-null flag is read only from a BaseValueFilter; any other kind of filter
            // passes false.
            conditions.add(new EntityTable.Condition(columns, filter.getComparisonOperator(), filter.getValue(),
                filter instanceof BaseValueFilter && ((BaseValueFilter) filter).isOrNull()));
        }
        // Required filters are checked after the conversion, comparing ids without case, so an
        // unknown filter is reported before a missing required one.
        for (ListFilterMetaData filterMetaData : listMetaData.getFilterMetaData())
        {
            if (filterMetaData.isRequired() && !hasFilter(filters, filterMetaData.getFilterId()))
            {
                throw new DatabaseException("MissingListFilter", "List " + listMetaData.getListName() + " needs filter " + filterMetaData.getFilterId());
            }
        }

        // The select returns every matching row; paging happens afterwards in memory, so the whole
        // result is read even for a small page.
        List<Map<String, Object>> rows = table.select(session.getConnection(), conditions,
            criteria == null ? null : criteria.getOrderByProperties(), Arrays.asList(dataColumns), false);

        IPageInfo pageInfo = criteria == null ? null : criteria.getPageInfo();
        // The offset is clamped into 0..rows.size(). Example: 25 rows, offset 20, count 10 give
        // offset 20 and end 25, a page of 5; offset -3 becomes 0; offset 40 becomes 25, an empty
        // page. A row count of zero or less takes all rows from the offset.
        int offset = pageInfo == null ? 0 : Math.min(Math.max(pageInfo.getRowOffset(), 0), rows.size());
        int end = pageInfo == null || pageInfo.getRowCount() <= 0 ? rows.size() : Math.min(rows.size(), offset + pageInfo.getRowCount());
        List<IKeyedListElement> page = new ArrayList<IKeyedListElement>();
        for (Map<String, Object> row : rows.subList(offset, end))
        {
            // The key is built from the row only for keyed lists; otherwise each element carries
            // null.
            IEntityKey key = listMetaData.isKeyed() ? table.toKey(row) : null;
            KeyedListElement element = new KeyedListElement(key);
            for (String column : dataColumns)
            {
                // Rows are read by property name while element data is keyed by the requested
                // column name; each value is converted to the type of that property on the
                // entity's class.
                String property = table.getPropertyMapping(column).getPropertyName();
                element.getData().put(column, EntityTable.toPropertyType(entity.getClass(), property, row.get(property)));
            }
            page.add(element);
        }
        // The page keeps its clamped offset and the size of the full result, so a caller can ask
        // for the next page.
        return new PagedArrayList<IKeyedListElement>(page, offset, rows.size());
    }

    /**
     * Returns the first declared filter whose id equals the given one ignoring case.
     */
    private ListFilterMetaData findFilter(String filterId) throws DatabaseException
    {
        for (ListFilterMetaData filterMetaData : listMetaData.getFilterMetaData())
        {
            if (filterMetaData.getFilterId().equalsIgnoreCase(filterId))
            {
                return filterMetaData;
            }
        }
        throw new DatabaseException("UnknownListFilter", "List " + listMetaData.getListName() + " has no filter " + filterId);
    }

    /**
     * The id is called on the metadata's side, so a filter with a null id simply never matches.
     */
    private static boolean hasFilter(List<IListFilter> filters, String filterId)
    {
        for (IListFilter filter : filters)
        {
            if (filterId.equalsIgnoreCase(filter.getId()))
            {
                return true;
            }
        }
        return false;
    }
}
