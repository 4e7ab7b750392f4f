package com.lorvemex.core.database.list;

import java.util.Map;

/**
 * One record of a list: its key and the values of the listed properties.
 *
 * @param <K>   the key type.
 */
public interface IKeyedListElement<K>
{
    /**
     * @return the key of the record, or null if the list is not keyed.
     */
    public K getKey();

    /**
     * @return the listed values by property name.
     */
    public Map<String, Object> getData();
}
