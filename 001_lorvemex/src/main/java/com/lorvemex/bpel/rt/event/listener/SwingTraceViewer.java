/*
 * Shows activity execution events in a scrolling Swing text window. The listener opens the window
 * when it is constructed and forwards each event to it wrapped in an ActionEvent. The inner frame
 * unwraps the event and appends the same lines the console trace listener prints. Because the
 * window is built with the listener, constructing one in a headless environment fails with
 * HeadlessException.
 */
package com.lorvemex.bpel.rt.event.listener;

import com.lorvemex.bpel.rt.event.events.IActivityExecutionEvent;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SwingTraceViewer
extends AbstractActivityExecutionEventListener
implements IActivityExecutionEventListener
{
	private DisplayFrame display = new DisplayFrame("BPEL Runtime Trace");
	
	public SwingTraceViewer() 
	{
		// The frame becomes visible as soon as the listener exists, before any event arrives.
		this.display.setVisible(true);
	}
	
	
	@Override
	public void onEvent(IActivityExecutionEvent e) 
	{
		// The event travels as the ActionEvent source, with id 0 and an empty command, because
		// actionPerformed reads only the source back.
		ActionEvent actionEvent = new ActionEvent(e, 0, "");
		this.display.actionPerformed(actionEvent);
	}
	
	
	
	private class DisplayFrame 
	extends JFrame 
	implements ActionListener
	{
		private static final long serialVersionUID = 1L;

		JTextArea textArea = null;
		JScrollPane jScrollPane1 = null;

		public DisplayFrame(String title) throws HeadlessException 
		{
			super(title);
			this.textArea = new JTextArea();
			this.textArea.setAutoscrolls(false);
			setSize(300,200);
			// Closing this window disposes only the viewer, not the whole JVM.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			textArea.setColumns(20);
			textArea.setLineWrap(true);
			textArea.setRows(5);
			textArea.setWrapStyleWord(true);
			jScrollPane1 = new JScrollPane(textArea);

			getContentPane().add(jScrollPane1);
		}


		@Override
		public void actionPerformed(ActionEvent ae) 
		{
			// The cast expects the source that onEvent sets; an ActionEvent with any other source
			// throws ClassCastException.
			IActivityExecutionEvent e = (IActivityExecutionEvent) ae.getSource();
			
			textArea.append("ActivityExecutionEvent");
			textArea.append("\n");
			textArea.append("======================");
			textArea.append("\n");
			textArea.append("Process Name:ver: "+e.getProcessName()+" : "+e.getProcessVersion());
			textArea.append("\n");
			textArea.append("Process inst id : " + e.getCurrentActivityInstructionContext().getContextId());
			textArea.append("\n");
			// As in the console trace, a missing activity definition yields a placeholder on each
			// of the three activity lines.
			textArea.append("Activity Type\t: " + (e.getActivityDefinition() ==null ? "Activity Definition Missing" : e.getActivityDefinition().getEntityQName().getLocalPart()));		
			textArea.append("\n");
			textArea.append("Activity Sig\t: " + (e.getActivityDefinition() ==null ? "Activity Definition Missing" : e.getActivityDefinition().getSignature() ));
			textArea.append("\n");
			textArea.append("Activity Name\t: " + (e.getActivityDefinition() ==null ? "Activity Definition Missing" : e.getActivityDefinition().getName() ));
			textArea.append("\n");
			textArea.append("\n");
			textArea.append("Activity Entry  : " + e.getExecutionEntryState());
			textArea.append("\n");
			textArea.append("Activity Exit   : " + e.getExecutionExitState()	 );
			textArea.append("\n");
			textArea.append("========= End ========");
			textArea.append("\n");
			textArea.append("\n");

			textArea.repaint();
		}

	}
}
