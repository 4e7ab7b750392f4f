package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The state shared by the value filters: id, value, variable names and operator.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class BaseValueFilter implements IListFilter
{
    private static final long serialVersionUID = 1L;

    private String id;
    private Object value;
    private String[] variableNames;
    private ComparisonOperators comparisonOperator = ComparisonOperators.EQUALS;
    private boolean orNull;

    /**
     * Creates a filter comparing with EQUALS.
     * @param id        the filter id.
     * @param value     the value.
     */
    protected BaseValueFilter(String id, Object value)
    {
        this.id = id;
        this.value = value;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public Object getValue()
    {
        return value;
    }

    @Override
    public void setValue(Object value)
    {
        this.value = value;
    }

    @Override
    public String[] getVariableNames()
    {
        return variableNames;
    }

    @Override
    public void setVariableNames(String[] variableNames)
    {
        this.variableNames = variableNames;
    }

    /**
     * @return true if a record whose stored value is null matches too.
     */
    public boolean isOrNull()
    {
        return orNull;
    }

    /**
     * @param orNull    true to let a record whose stored value is null match too.
     */
    public void setOrNull(boolean orNull)
    {
        this.orNull = orNull;
    }

    @Override
    public ComparisonOperators getComparisonOperator()
    {
        return comparisonOperator;
    }

    @Override
    public void setComparisonOperator(ComparisonOperators operator)
    {
        this.comparisonOperator = operator;
    }
}
