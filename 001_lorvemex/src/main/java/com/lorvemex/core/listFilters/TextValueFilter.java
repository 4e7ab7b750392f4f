package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A filter on a text property, comparing with EQUALS unless another operator is set.
 */
@XmlRootElement(name = "textValueFilter")
public class TextValueFilter extends BaseValueFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a filter with no id or value yet.
     */
    public TextValueFilter()
    {
        super(null, null);
    }

    /**
     * @param id        the filter id in the list metadata.
     * @param value     the value to compare with.
     */
    public TextValueFilter(String id, String value)
    {
        super(id, value);
    }
}
