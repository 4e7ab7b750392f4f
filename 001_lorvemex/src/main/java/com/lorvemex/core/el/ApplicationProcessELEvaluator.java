/*
 * Evaluates EL expressions against application process data gathered into one insertion-ordered
 * map. addInputData may be called several times before evaluate, and items stay in the map across
 * calls. Each evaluate builds a fresh StandardELContext from the factory. It binds every item as a
 * variable of its own name, plus the whole map as data, then coerces the result to the requested
 * class.
 */
package com.lorvemex.core.el;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.StandardELContext;
import javax.el.ValueExpression;

/**
 * EL evaluator over application process data, on a {@link StandardELContext} of the given factory.
 */
public class ApplicationProcessELEvaluator implements IApplicationProcessELEvaluator {

    /** Name of the variable that holds every item by its full name. */
    public static final String DATA_VARIABLE = "data";

    private final ExpressionFactory factory;

    /**
     * Shared by every later evaluate call and never cleared here, so items from all addInputData
     * calls add up.
     */
    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    /**
     * Creates an evaluator whose expressions are made by the given factory.
     */
    public ApplicationProcessELEvaluator(ExpressionFactory factory) {
        this.factory = factory;
    }

    @Override
    public void addInputData(IApplicationProcessData input) {
        if (input == null) {
            return;
        }
        for (IApplicationProcessDataType type : input) {
            data.put(type.getName(), input.get(type));
        }
    }

    @Override
    public Object evaluate(String expression, String className) throws ApplicationProcessException {
        Class<?> expected;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // A null class name means no coercion (Object). The thread's context class loader is
            // preferred, falling back to this class's loader when the thread has none.
            expected = className == null ? Object.class
                : Class.forName(className, true, loader != null ? loader : getClass().getClassLoader());
        }
        catch (ClassNotFoundException e) {
            throw new ApplicationProcessException("Unknown result class " + className, e);
        }
        StandardELContext context = new StandardELContext(factory);
        for (Map.Entry<String, Object> item : data.entrySet()) {
            context.getVariableMapper().setVariable(item.getKey(),
                factory.createValueExpression(item.getValue(), Object.class));
        }
        // This is bound after the items, so an item named data is replaced by the map itself.
        context.getVariableMapper().setVariable(DATA_VARIABLE, factory.createValueExpression(data, Map.class));
        try {
            ValueExpression ve = factory.createValueExpression(context, expression, expected);
            return ve.getValue(context);
        }
        catch (ELException e) {
            throw new ApplicationProcessException("Failed to evaluate '" + expression + "'", e);
        }
    }
}
