package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A filter on a boolean property, comparing with EQUALS unless another operator is set.
 */
@XmlRootElement(name = "booleanValueFilter")
public class BooleanValueFilter extends BaseValueFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a filter with no id or value yet.
     */
    public BooleanValueFilter()
    {
        super(null, null);
    }

    /**
     * @param id        the filter id in the list metadata.
     * @param value     the value to compare with.
     */
    public BooleanValueFilter(String id, Boolean value)
    {
        super(id, value);
    }
}
