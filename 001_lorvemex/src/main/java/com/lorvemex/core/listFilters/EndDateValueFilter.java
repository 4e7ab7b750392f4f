package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A date filter that ends a range: it keeps records whose date is at or before its value.
 */
@XmlRootElement(name = "endDateValueFilter")
public class EndDateValueFilter extends DateValueFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a filter with no id or value yet.
     */
    public EndDateValueFilter()
    {
        setComparisonOperator(ComparisonOperators.LESS_THAN_OR_EQUALS);
    }
}
