package com.lorvemex.core.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a setter of a text property: a value that is not null must have a length between minLength
 * and maxLength when the entity is saved.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ValidateString
{
    /** The least length of a value. */
    int minLength() default 0;

    /** The greatest length of a value. */
    int maxLength() default Integer.MAX_VALUE;
}
