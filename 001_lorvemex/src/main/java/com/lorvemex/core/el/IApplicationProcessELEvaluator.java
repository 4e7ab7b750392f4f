package com.lorvemex.core.el;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;

/**
 * Evaluates EL expressions ({@code ${...}}) over application process data: each item is an EL
 * variable of its name, and every item is also reachable as {@code data['item.name']}.
 */
public interface IApplicationProcessELEvaluator {

    /**
     * Makes the items of the data visible to the expressions; later data wins on equal names.
     */
    void addInputData(IApplicationProcessData data);

    /**
     * Evaluates the expression and coerces the result to the named class.
     *
     * @throws ApplicationProcessException if the class is unknown or the expression fails
     */
    Object evaluate(String expression, String className) throws ApplicationProcessException;
}
