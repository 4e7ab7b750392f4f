package com.lorvemex.coreUI.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One output item of an action, within {@link Outputs}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Output
{
    /** The item name. */
    String name();

    /** The class or interface of the value. */
    Class<?> type();
}
