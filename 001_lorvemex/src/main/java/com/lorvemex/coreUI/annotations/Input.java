package com.lorvemex.coreUI.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One input item of an action, within {@link Inputs}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Input
{
    /** The item name. */
    String name();

    /** The class or interface of the value. */
    Class<?> type();

    /** True if the action cannot run without a value for the item. */
    boolean required() default false;
}
