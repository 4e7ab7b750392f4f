package com.lorvemex.core.listFilters;

/**
 * How a list filter compares a stored value with its own value.
 */
public enum ComparisonOperators
{
    /** Stored value equals the filter value (a null filter value matches null). */
    EQUALS("="),
    /** Stored value is at or before/below the filter value. */
    LESS_THAN_OR_EQUALS("<="),
    /** Stored value is at or after/above the filter value. */
    GREATER_THAN_OR_EQUALS(">=");

    private final String sqlOperator;

    private ComparisonOperators(String sqlOperator)
    {
        this.sqlOperator = sqlOperator;
    }

    /**
     * @return the SQL comparison operator.
     */
    public String getSqlOperator()
    {
        return sqlOperator;
    }
}
