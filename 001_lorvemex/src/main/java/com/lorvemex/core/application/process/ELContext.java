package com.lorvemex.core.application.process;

import javax.el.ExpressionFactory;

/**
 * Holds the expression language implementation that application processes evaluate their
 * expressions with; one per JVM.
 */
public final class ELContext {

    private static final ELContext CONTEXT = new ELContext(ExpressionFactory.newInstance());

    private final ExpressionFactory expressionFactory;

    private ELContext(ExpressionFactory expressionFactory) {
        this.expressionFactory = expressionFactory;
    }

    /**
     * Returns the shared context.
     */
    public static ELContext getContext() {
        return CONTEXT;
    }

    /**
     * Returns the factory that creates EL expressions.
     */
    public ExpressionFactory getELExpressionFactory() {
        return expressionFactory;
    }
}
