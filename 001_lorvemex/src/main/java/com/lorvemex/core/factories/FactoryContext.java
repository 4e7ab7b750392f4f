package com.lorvemex.core.factories;

import com.lorvemex.core.entities.dynamic.factories.DynamicEntityEntityFactory;

/**
 * The factories of a module context.
 */
public class FactoryContext
{
    private DynamicEntityEntityFactory dynamicEntityEntityFactory;

    /**
     * @return the factory of the module's dynamic entities, or null.
     */
    public DynamicEntityEntityFactory getDynamicEntityEntityFactory()
    {
        return dynamicEntityEntityFactory;
    }

    /**
     * @param factory   the factory of the module's dynamic entities.
     */
    public void setDynamicEntityEntityFactory(DynamicEntityEntityFactory factory)
    {
        this.dynamicEntityEntityFactory = factory;
    }
}
