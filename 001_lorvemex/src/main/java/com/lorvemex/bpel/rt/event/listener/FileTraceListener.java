/*
 * Prints a fixed-format block to standard output for each activity execution event. The block
 * gives the process name and version, the instance context id, the activity type, signature and
 * name, and the entry and exit states.
 */
package com.lorvemex.bpel.rt.event.listener;

import com.lorvemex.bpel.rt.event.events.IActivityExecutionEvent;

public class FileTraceListener
extends
AbstractActivityExecutionEventListener
implements
IActivityExecutionEventListener
{

	@Override
	public void onEvent(IActivityExecutionEvent e) 
	{
		System.out.println("ActivityExecutionEvent");
		System.out.println("======================");
		System.out.println("Process Name:ver: "+e.getProcessName()+" : "+e.getProcessVersion());
		System.out.println("Process inst id : " + e.getCurrentActivityInstructionContext().getContextId());
		// Each of the three activity lines checks the definition for null and prints a placeholder
		// instead, so an event without a definition still produces a full block.
		System.out.println("Activity Type\t: " + (e.getActivityDefinition() ==null ? "Activity Definition Missing" : e.getActivityDefinition().getEntityQName().getLocalPart()));		
		System.out.println("Activity Sig\t: " + (e.getActivityDefinition() ==null ? "Activity Definition Missing" : e.getActivityDefinition().getSignature() ));
		System.out.println("Activity Name\t: " + (e.getActivityDefinition() ==null ? "Activity Definition Missing" : e.getActivityDefinition().getName() ));
		System.out.println();
		System.out.println("Activity Entry  : " + e.getExecutionEntryState()	 );
		System.out.println("Activity Exit   : " + e.getExecutionExitState());
		System.out.println("========= End ========");
		System.out.println();
	}
}
