/*
 * Checked exception for a join failure that can carry the failing activity and its instruction
 * context. Both are set after construction through the setters.
 */
package com.lorvemex.bpel.rt.fault;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.java.IExecutableActivity;

public class BPELJoinFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private fields that stay null until their setter runs; no constructor fills them.
	 */
	IActivityInstructionContext activityInstructionContext;

	IExecutableActivity executableActivity;

	public BPELJoinFailureException() {
	}

	public BPELJoinFailureException(String message, Throwable cause) {
		super(message, cause);
	}

	public BPELJoinFailureException(String message) {
		super(message);
	}

	public BPELJoinFailureException(Throwable cause) {
		super(cause);
	}

	public IActivityInstructionContext getActivityInstructionContext() {
		return activityInstructionContext;
	}

	public void setActivityInstructionContext(IActivityInstructionContext activityInstructionContext) {
		this.activityInstructionContext = activityInstructionContext;
	}

	public IExecutableActivity getExecutableActivity() {
		return executableActivity;
	}

	public void setExecutableActivity(IExecutableActivity executableActivity) {
		this.executableActivity = executableActivity;
	}


}
