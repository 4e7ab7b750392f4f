package com.lorvemex.core.application.process;

import java.io.Serializable;

/**
 * The key of an item of application process data: its name and the Java type of its value.
 */
public interface IApplicationProcessDataType extends Serializable {

    /**
     * Returns the item name.
     */
    String getName();

    /**
     * Returns the name of the Java class or interface the value must be an instance of.
     */
    String getClassName();
}
