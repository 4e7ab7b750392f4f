package com.lorvemex.core.application.process;

import java.io.Serializable;

/**
 * The named result of an application process step; the process branches on the name.
 */
public interface IApplicationProcessOutcome extends Serializable {

    /**
     * Returns the outcome name.
     */
    String getName();
}
