package com.lorvemex.core.servers;

/**
 * The direction of a list ordering.
 */
public enum SortDirection
{
    ASCENDING("ASC"),
    DESCENDING("DESC");

    private final String sql;

    private SortDirection(String sql)
    {
        this.sql = sql;
    }

    /**
     * @return the SQL keyword of this direction.
     */
    public String getSql()
    {
        return sql;
    }
}
