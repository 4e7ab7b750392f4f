package com.lorvemex.coreUI.annotations;

import com.lorvemex.coreUI.actions.DataSessionManagementType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the action service provides the data access session that an action class works in.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SessionManagement
{
    /** The session management. */
    DataSessionManagementType value();
}
