/*
 * Holds the filters, orderings and page of one list request; callers fill the filter and ordering
 * lists in place through the getters, as the deployment artefact lookup does with its text
 * filters.
 */
package com.lorvemex.core.servers;

import com.lorvemex.core.listFilters.IListFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * List criteria; the filter list is an ArrayList.
 */
public class ListCriteria implements IListCriteria
{
    private static final long serialVersionUID = 1L;

    private List<IListFilter> filters = new ArrayList<IListFilter>();
    private final List<OrderByProperty> orderByProperties = new ArrayList<OrderByProperty>();
    private IPageInfo pageInfo;

    @Override
    public List<IListFilter> getFilters()
    {
        return filters;
    }

    @Override
    public void setFilters(List<IListFilter> filters)
    {
        // A list that is not an ArrayList is copied, so later changes to the caller's list are not
        // seen; an ArrayList is kept as given and stays shared with the caller.
        this.filters = filters instanceof ArrayList ? filters : new ArrayList<IListFilter>(filters);
    }

    @Override
    public List<OrderByProperty> getOrderByProperties()
    {
        return orderByProperties;
    }

    @Override
    public void addOrderByProperty(OrderByProperty orderByProperty)
    {
        orderByProperties.add(orderByProperty);
    }

    @Override
    public IPageInfo getPageInfo()
    {
        return pageInfo;
    }

    @Override
    public void setPageInfo(IPageInfo pageInfo)
    {
        this.pageInfo = pageInfo;
    }
}
