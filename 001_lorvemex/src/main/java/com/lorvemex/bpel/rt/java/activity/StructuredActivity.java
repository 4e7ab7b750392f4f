/*
 * Abstract base type that adds no members to AlarmHandlerActivity.
 */
package com.lorvemex.bpel.rt.java.activity;

public abstract class StructuredActivity extends AlarmHandlerActivity
{
	
}
