package com.lorvemex.core.servers;

import com.lorvemex.core.listFilters.IListFilter;

import java.io.Serializable;
import java.util.List;

/**
 * What a list returns: the filters a record must all match, the ordering and the page.
 */
public interface IListCriteria extends Serializable
{
    /**
     * @return the live list of filters.
     */
    public List<IListFilter> getFilters();

    /**
     * @param filters   the filters, replacing the current ones.
     */
    public void setFilters(List<IListFilter> filters);

    /**
     * @return the live list of orderings, most significant first.
     */
    public List<OrderByProperty> getOrderByProperties();

    /**
     * @param orderByProperty   an ordering to add after the current ones.
     */
    public void addOrderByProperty(OrderByProperty orderByProperty);

    /**
     * @return the page to return, or null for all rows.
     */
    public IPageInfo getPageInfo();

    /**
     * @param pageInfo  the page to return, or null for all rows.
     */
    public void setPageInfo(IPageInfo pageInfo);
}
