package com.lorvemex.core.servers;

import java.io.Serializable;

/**
 * Orders a list by one mapped property.
 */
public class OrderByProperty implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String propertyName;
    private final SortDirection direction;

    /**
     * @param propertyName  the mapped property.
     * @param direction     the direction.
     */
    public OrderByProperty(String propertyName, SortDirection direction)
    {
        this.propertyName = propertyName;
        this.direction = direction;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public SortDirection getDirection()
    {
        return direction;
    }
}
