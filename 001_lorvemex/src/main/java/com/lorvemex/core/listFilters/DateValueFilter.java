package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A filter on a date property, comparing with EQUALS unless another operator is set.
 */
@XmlRootElement(name = "dateValueFilter")
public class DateValueFilter extends BaseValueFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a filter with no id or value yet.
     */
    public DateValueFilter()
    {
        super(null, null);
    }

    /**
     * @param id        the filter id in the list metadata.
     * @param value     the value to compare with.
     */
    public DateValueFilter(String id, java.util.Date value)
    {
        super(id, value);
    }
}
