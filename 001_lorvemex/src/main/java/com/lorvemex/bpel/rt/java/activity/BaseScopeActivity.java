/*
 * Drives a scope-like activity through its lifecycle. Normal and alarm-fired entries go to the
 * subclass's handle, while fault, fault-completion and rethrow entries move the scope context
 * through its fault-handling and termination states. Fault handling picks a catch clause by fault
 * name and by fault message type and fills the catch's fault variable. It then removes message
 * event handlers and runs the matched catch or the catch-all activity. addCatch, addOnMessage and
 * related methods fill the inner holder classes that execute reads. registeringEventHandlers puts
 * onMessage handlers in the shared event buffer and submits evaluated onAlarm clauses to the alarm
 * executor. Partner links declared on the scope are instantiated into the scope context and the
 * context cache.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.buffer.IBPELMessagingEventHandlerBuffer;
import com.lorvemex.bpel.rt.context.ActivityInstructionContext;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.EventHandlerContext;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.IBPELFault;
import com.lorvemex.bpel.rt.fault.IBPELMessageFaultData;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.states.LiveBaseScopeActivityState;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.VariableImplFactory;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.rt.util.ServiceReferenceUtil;
import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.bpel.process.IBPELCompensationHandler;
import com.lorvemex.core.bpel.process.IBPELFaultHandler;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.process.IBPELPartnerLinks;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.exception.InvalidRuntimeContext;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.XMLException;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Base implementation of executable base scope activity.
 * This is designed to be inherited by implementations such as:
 *    -- scope
 *    -- pick
 *    -- etc
 *
 */
public abstract class BaseScopeActivity extends AlarmHandlerActivity
{
   private static Logger logger =
         Logger.getLogger (BaseScopeActivity.class.getName ());

   /**
    * Catch and catch-all clauses read by matchCatchClause and the S_HANDLE_FAULT branch; the
    * catch-all stays null until addCatchAll is called.
    */
   protected FaultHandlers faultHandlers = new FaultHandlers();
   /**
    * onMessage and onAlarm clauses; the same lists serve registration, unregistration and the
    * check in S_NORMAL for a finished handler.
    */
   protected EventHandlers eventHandlers = new EventHandlers();
   
   /**
    * Null until setCompensationHandler is first called.
    */
   protected CompensationHandler compensationHandler;
 
   @Override
   protected IExecutionResult execute (IActivityInstructionContext activityContext,
		 						       IScopeContext scopeContext)
   {
      IActivityElement activity;
      // The entry state says why this scope is entered again; any branch that breaks instead of
      // returning ends at the return to the parent at the bottom.
      switch( activityContext.getExecutionEntryState())
      {
      case S_NORMAL:
         // An event handler has finished: its own context ends here, the scope goes on.
         if (eventHandlers.isPrimaryActivity(activityContext.getLastActivity())) {
            return doReturn(null, activityContext.getLastActivity(), activityContext, scopeContext);
         }
         return handle(activityContext, scopeContext);
      // An alarm firing goes to the subclass just like a normal entry; handle gets the same
      // activity context and can read the entry state itself.
      case S_ALARM_FIRED:
         return handle(activityContext, scopeContext);
      case S_HANDLE_FAULT:
         // Fault handling starts only from EXECUTING. A fault that arrives while the state is
         // already FAULT_HANDLING takes the else branch, only logs and returns to the parent.
         if( scopeContext.getState() == IScopeContext.ScopeState.EXECUTING) {
            scopeContext.setState(IScopeContext.ScopeState.FAULT_HANDLING);
            logger.log(300,"Got Fault at "+ this.getDefinition().getSignature());
            IBPELFault bpelFault = activityContext.getCurrentFault();
            // Matching runs before the termination check, so a forced termination can still bind a
            // catch's fault variable.
            activity = matchCatchClause(bpelFault, scopeContext);
            
            /* if the  bpelFault is forced termination need set the scope to termination mode */
            if(bpelFault != null && IBPELFault.INTERNAL_FAULT_FORCED_TERMINATION.equals( bpelFault.getFaultName() )){
               // Forced termination replaces FAULT_HANDLING with TERMINATING, which
               // S_HANDLE_FAULT_COMPLETE later turns into TERMINATION_COMPLETED rather than
               // FAULT_HANDLING_COMPLETED.
               scopeContext.setState(IScopeContext.ScopeState.TERMINATING);
            }
            activityContext.setState(IActivityInstructionContext.State.S_FAULTED);
            // Message event handlers of this scope and of its direct child scopes are removed
            // before the catch or catch-all activity is chosen.
            uninstallEventHandlers(scopeContext);
            // With no match, control goes to the catch-all clause's primary activity instead, and
            // saveFaultInScope is not called on that path.
            if (activity != null) {
               saveFaultInScope(bpelFault, scopeContext);
               return doReturn(activity, this, activityContext, scopeContext);
            }
            
            // if no catch found for this fault then execute catchAll
            return doReturn(this.faultHandlers.getCatchAllInstruction().getPrimaryActivity(), this, activityContext, scopeContext);
   
            
          } else {
             logger.log(300,"TODO: handle faults in non-executing states");
          }
          break;
      // Both completion branches lead to handleFaultComplete; in any other scope state the entry
      // falls through to the plain return to the parent.
      case S_HANDLE_FAULT_COMPLETE:
         logger.log(300,"Complete fault handler "+ this.getDefinition().getSignature());
         if( scopeContext.getState() == IScopeContext.ScopeState.FAULT_HANDLING) {
            scopeContext.setState(IScopeContext.ScopeState.FAULT_HANDLING_COMPLETED);
            return handleFaultComplete(activityContext, scopeContext); 
         } else if( scopeContext.getState() == IScopeContext.ScopeState.TERMINATING) {
            scopeContext.setState(IScopeContext.ScopeState.TERMINATION_COMPLETED);
            return handleFaultComplete(activityContext, scopeContext); 
         }
         break;
      // A rethrow is accepted only during FAULT_HANDLING. The activity context is moved to the
      // parent scope before doFail, so the failure is raised outside this scope. A fault that
      // leaves the process ends the instance.
      case S_HANDLE_RETHROW:
         if( scopeContext.getState() == IScopeContext.ScopeState.FAULT_HANDLING) {
            scopeContext.setState(IScopeContext.ScopeState.FAULT_HANDLING_COMPLETED);
            IScopeContext parentContext = scopeContext.getParent();
            if (parentContext == null) {
               return doReturn(null, this, activityContext, scopeContext);
            }
            activityContext.setScopeContext(parentContext);
            return doFail(activityContext);
         } 
         break;
      default:
         break;
      }
      return doReturn(parent, this, activityContext, scopeContext);
   }

   /**
    * Save the fault if found fault variable in the context
    * @param bpelFault
    * @param context
    */
   private void saveFaultInScope(IBPELFault bpelFault, IScopeContext context) {
      // A null fault, fault data that is not message fault data, or a "parameters" part that is
      // not an XMLException all leave the scope unchanged.
      if(bpelFault == null) {
         return;
      }
      if(bpelFault.getFaultData() instanceof IBPELMessageFaultData) {
         Object exceptionObj = ((IBPELMessageFaultData)bpelFault.getFaultData()).getPart("parameters");
         if (exceptionObj != null && exceptionObj instanceof XMLException) {
             // The variable definition is looked up by the fixed name currentExceptionInternal in
             // this activity's definition. A new element variable holding the exception is then
             // stored in the scope under that definition's name.
             IBPELVariable exceptionVarDef = BpelDomUtil.getVariableDef(this.getDefinition(),"currentExceptionInternal");
             IBPELElementVariableImpl faultVar = (IBPELElementVariableImpl) VariableImplFactory.getInstance()
                    .createVariableInstance((IBPELVariable)exceptionVarDef, context.getProcessContext());
             faultVar.setElement(exceptionObj);
             context.setVariable(exceptionVarDef.getName(), faultVar);
         }
      }
   }

   /**
    * Handle Fault completion
    * @param activityContext
    * @param scopeContext
    * @return
    */
   private IExecutionResult handleFaultComplete(IActivityInstructionContext activityContext,IScopeContext scopeContext) {
      // Control resumes in the parent scope. At the top level the parent is null, so the activity
      // context keeps this scope while doReturn receives a null scope context.
      IScopeContext parentContext = scopeContext.getParent();
      if (parentContext != null) {
         activityContext.setScopeContext(parentContext);
      }
      
      // Resets the S_FAULTED state set in the S_HANDLE_FAULT branch before control returns to the
      // parent.
      activityContext.setState(IActivityInstructionContext.State.S_NORMAL);
      return doReturn(parent, this, activityContext, parentContext);
   }

   /**
    * Subclass entry point for S_ALARM_FIRED and for S_NORMAL entries other than a finished event
    * handler.
    */
   protected abstract IExecutionResult handle (IActivityInstructionContext activityContext,
                                               IScopeContext scopeContext);
   
   /**
    * Clears onMessage registrations for this scope and for each direct child scope context; this
    * loop does not visit deeper descendants. Each child's executable is found by its definition
    * signature and process name and cast to BaseScopeActivity, so every child scope context must
    * belong to such an activity.
    */
   protected void uninstallEventHandlers(IScopeContext currentScopeContext)
   {
      // unregister any event handler registered to this scope
      unregisteringEventsFromBuffer(currentScopeContext);
      
      for(IScopeContext childContext : currentScopeContext.getChildScopeContext()){
         IActivityElement childScopActivity = BpelDomUtil.getExcecutableActivityBySignature(
               childContext.getDefinition().getSignature(), childContext.getProcessContext().getProcessName());

         ((BaseScopeActivity) childScopActivity).unregisteringEventsFromBuffer(childContext);
      } 
   }

   /**
    * Catch clauses are appended, so their order follows these calls, and that order decides which
    * clause wins when several match.
    */
   public void addCatch(IBPELCatch catchDefinition, IActivityElement primaryActivity) 
   {
      CatchClause catchClause = new CatchClause();
      catchClause.setDefinition(catchDefinition);
      catchClause.setPrimaryActivity(primaryActivity);
      this.faultHandlers.getCatchInstructions().add(catchClause);
   }
   
   /**
    * Only one catch-all is kept; a later call replaces the earlier clause.
    */
   public void addCatchAll(IActivityElement primaryActivity)
   {
      CatchAllClause catchAllClause = new CatchAllClause();
      catchAllClause.setPrimaryActivity(primaryActivity);
      this.faultHandlers.setCatchAllInstruction(catchAllClause);
   }
        
   
   /**
    * Appends an onMessage clause; it reaches the event buffer only when
    * registerMessagingEventsToBuffer runs.
    */
   public void addOnMessage(IBPELOnMessage onMessageDefinition, IActivityElement primaryActivity)   
   {
      OnMessageClause messageClause = new OnMessageClause();
      messageClause.setDefinition(onMessageDefinition);
      messageClause.setPrimaryActivity(primaryActivity);
      this.eventHandlers.getOnMessageClauses().add(messageClause);
   }
   
   /**
    * Appends an onAlarm clause; whether it is scheduled depends on evaluateAlarmHandlers when
    * event handlers are registered.
    */
   public void addOnAlarm(IBPELOnAlarm onAlarmDefinition, IActivityElement primaryActivity) 
   {
      OnAlarmsClause alarmsClause = new OnAlarmsClause();
      alarmsClause.setDefinition(onAlarmDefinition);
      alarmsClause.setPrimaryActivity(primaryActivity);
      this.eventHandlers.getOnAlarmClauses().add(alarmsClause);
   }

   public CompensationHandler getCompensationHandler() {
      return compensationHandler;
   }

   /**
    * Creates the holder on first use; later calls reuse it and overwrite both the handler
    * definition and its activity.
    */
   public void setCompensationHandler(IBPELCompensationHandler handler, IActivityElement activityElement) {
      if(compensationHandler == null)
         compensationHandler = new CompensationHandler();
      compensationHandler.setCompensationHandler(handler);
      compensationHandler.setActivityElement(activityElement);
   }

   /**
    * Two passes decide the match, and a later match overrides an earlier one. Pass one takes the
    * last clause whose fault name equals the fault's name. Pass two takes the last clause whose
    * fault variable is declared with the fault message's type, and it can override pass one.
    * Example: clause A has faultName x and clause B has faultVariable v of message type m. A fault
    * named x carrying message m gives A in pass one and then B in pass two, so B's activity is
    * returned.
    */
   protected IActivityElement matchCatchClause(IBPELFault bpelFault,
		   						IScopeContext scopeContext)
   {
      if(bpelFault == null)
         return null;
      CatchClause matchingCatch = null;
      // First match by fault name
      for(CatchClause catchClause : this.faultHandlers.getCatchInstructions())
      {
          if( catchClause.getDefinition().getFaultName() != null &&
        		  catchClause.getDefinition().getFaultName().equals( bpelFault.getFaultName() ) ) {
             	matchingCatch = catchClause;
          }
      }
      
      for(CatchClause catchClause : this.faultHandlers.getCatchInstructions()) {
         // Fault data that is not message fault data is treated as absent.
         IBPELMessageFaultData faultData = bpelFault.getFaultData() instanceof IBPELMessageFaultData
               ? (IBPELMessageFaultData)bpelFault.getFaultData() : null;
         QName messageType =null;
         if(faultData != null) {
            messageType = faultData.getMessageName();
         }
         String variableName = catchClause.getDefinition().getFaultVariable();
         // Clauses without a fault variable, and faults without message data, are skipped in this
         // pass.
         if(messageType != null && StringUtils.notEmpty(variableName)) {
            IBPELVariable varDef = BpelDomUtil.getVariableDef(this.getDefinition(), variableName);
            if(varDef != null && messageType.equals(varDef.getMessageType())) {
               // The variable is filled for every clause that matches by type, even one that a
               // later clause then overrides.
               matchingCatch = catchClause;
               // create variable
               IBPELMessageVariableImpl varImpl =  
                  (IBPELMessageVariableImpl) scopeContext.getVariable(variableName);
               // An existing variable of that name is reused and its parts are set again;
               // otherwise a new instance is created and stored in the scope.
               if(varImpl == null) {
                  varImpl = (IBPELMessageVariableImpl) VariableImplFactory.getInstance().createVariableInstance((IBPELVariable)varDef, scopeContext.getProcessContext());
                  scopeContext.setVariable(variableName, varImpl);
               }
               // Every part of the fault message is copied by name; if the variable is not a
               // normal message variable, each part only logs.
               for(String partName : faultData.getPartNames()) {
                  if(varImpl instanceof IBPELNormalMessageVariableImpl) {
                     ((IBPELNormalMessageVariableImpl)varImpl).setObjectPart(partName, faultData.getPart(partName));
                  } else {                     
                     logger.log(1000, "Unwrapped fault variables not supported!!");
                  }
               }
   
            }
         }
      }
         
      // Returns null when neither pass matched, which sends the caller to the catch-all.
      return matchingCatch != null ? matchingCatch.getPrimaryActivity() : null;

   }
   
   /**
    * Each onMessage clause becomes an EventHandlerContext tied to this scope context and the
    * clause's activity. It is added to the shared event buffer under a group key that the buffer
    * derives from that context.
    */
   protected void registerMessagingEventsToBuffer(IScopeContext scopeContext) throws InvalidRuntimeContext
   {
      IBPELMessagingEventHandlerBuffer  eventHandlersBuffer = ContextCache.getInstance().getExecutorContext().getEventBuffer();
      for(OnMessageClause messageClause : this.eventHandlers.getOnMessageClauses())
      {
         IBPELOnMessage onMessage = messageClause.getDefinition();
         EventHandlerContext eventHandlerContext = new EventHandlerContext();
         eventHandlerContext.setOnMessage(onMessage);
         eventHandlerContext.setScopeContext(scopeContext);
         eventHandlerContext.setActivityToExecute(messageClause.getPrimaryActivity());
         String key = eventHandlersBuffer.generateGroupKey(eventHandlerContext);
         eventHandlersBuffer.add(key, eventHandlerContext);
      }
   }
   
   /**
    * A fresh instruction context bound to the scope carries the selected clauses to the alarm
    * executor, separate from the activity context now running.
    */
   protected void registerOnAlarmToScope(IScopeContext scopeContext, 
		 				List<Object> onAlarmClause) throws InvalidRuntimeContext
   {   
      IActivityInstructionContext activityInstructionContext = new ActivityInstructionContext();
      activityInstructionContext.setScopeContext(scopeContext);

      this.submitToAlarmExecutor (activityInstructionContext, 
    		  					  scopeContext,
					              onAlarmClause);
   }

   
   /**
    * Delegates to the inherited evaluateAlarmHandlers with the full onAlarm list; the returned
    * list holds the clauses it selected.
    */
   protected List<Object> evaluatedOnAlarmClause(IScopeContext scopeContext) throws ExpressionResolverException {

      List<Object> evaluatedAlarmClause = evaluateAlarmHandlers(scopeContext, eventHandlers.onAlarmClauses);
      return evaluatedAlarmClause;
   }

   /**
    * Message handlers are registered before alarms are evaluated, so if evaluation throws, the
    * message handlers are already in the buffer.
    */
   protected void registeringEventHandlers(IScopeContext scopeContext,
		 					LiveBaseScopeActivityState liveBaseScopeActivityState) throws InvalidRuntimeContext,
				  																	ExpressionResolverException
   {
	   //1. Register the Messaging context to the message buffer
	   registerMessagingEventsToBuffer (scopeContext);

	   //2. Register on Alarm clause to the Alarm Event Handler Buffer
	   List<Object> selectedOnAlarmClause = evaluatedOnAlarmClause (scopeContext);

	   // With no selected clause, no alarm is submitted and no signature is recorded. With several
	   // clauses, only the first one's signature is recorded, but the whole list is submitted.
	   if (selectedOnAlarmClause.size() > 0){
		   String onAlarmSelected =
				   ((IOnAlarmsClause)selectedOnAlarmClause.get(0)).
				   								getDefinition().
				   								getSignature();

		   // Recorded in the live scope state so the alarm that fires can later be identified by
		   // its signature.
		   liveBaseScopeActivityState.setOnAlarmSignature(onAlarmSelected);

		   registerOnAlarmToScope(scopeContext, selectedOnAlarmClause);
	   }
   }

   // uninstall eventHandlers from messeging buffer
   protected void unregisteringEventsFromBuffer(IScopeContext scopeContext)
   {
      // Removal rebuilds the group key from a context that carries only the onMessage definition,
      // and passes this scope context to remove.
      IBPELMessagingEventHandlerBuffer  eventHandlersBuffer = ContextCache.getInstance().getExecutorContext().getEventBuffer();

      for(OnMessageClause messageClause : this.eventHandlers.getOnMessageClauses())
      {
         IBPELOnMessage onMessage = messageClause.getDefinition();
         EventHandlerContext eventHandlerContext = new EventHandlerContext();
         eventHandlerContext.setOnMessage(onMessage);
         String key = eventHandlersBuffer.generateGroupKey(eventHandlerContext);
         eventHandlersBuffer.remove(key, scopeContext);
      }
   }

   /**
    * Runs the first onAlarm clause whose signature equals the selected one. A matching clause
    * without a child activity logs and breaks out to the same path as no match, so both cases end
    * in doFail.
    */
   protected IExecutionResult executeOnAlarmActivity(IActivityInstructionContext aic, 
		 											 IScopeContext scopeContext,
					           String selectedOnAlarmSignature) {

      for (IOnAlarmsClause onAlarm : eventHandlers.getOnAlarmClauses()) {

         if (onAlarm.getDefinition().getSignature().equals (selectedOnAlarmSignature) ) {

            if (onAlarm.getPrimaryActivity() != null) {
            	return doReturn(onAlarm.getPrimaryActivity(), this, aic, scopeContext);
            	} else { 
            		logger.log (1000, "Incorrect onAlarm in '" + this.getDefinition().getName() + "' at " 
            				+ this.getDefinition().getSignature() + ". Should contain a child activity for onAlarm: " 
            				+ onAlarm.getDefinition().getSignature());
            }
            break;
         }
      } 
      logger.log(1000, "Failed to find a matching onAlarm at '" + selectedOnAlarmSignature + " in " 
    		  					+ this.getDefinition().getName() + "' at " + this.getDefinition().getSignature() + "");
         return doFail(aic);
      }

   protected void initialisePartnerLinks (IBPELPartnerLinks partnerLinks, IScopeContext scopeContext)
   {
      // A null partner-link list or a null scope context does nothing.
      if (partnerLinks == null || scopeContext == null)
         return;

      List<IBPELPartnerLink> pLinks = partnerLinks.getPartnerLink ();
      for (IBPELPartnerLink partnerLink : pLinks)
      {
         // A link needs a non-empty name and a partner link type; other links are logged and
         // skipped, so they are not bound in the scope.
         if (!StringUtils.isEmpty (partnerLink.getName ()) &&
             partnerLink.getPartnerLinkType () != null)
         {
            IBPELPartnerLinkInstance pLinkInstance = 
            	ServiceReferenceUtil.createPartnerLinkInstance (scopeContext.getProcessContext(), partnerLink);
            // The instance is bound to the scope by name and is also added to the context cache.
            scopeContext.setPartnerLink(partnerLink.getName(), pLinkInstance);
            ContextCache.getInstance().addPartnerLinkInstanceContext(pLinkInstance);
         }
         else
         {
        	 logger.log (1000, 
        	        		"PartnerLink '" + partnerLink.getName () +
        	        		"' is not configured correctly and will not be available at runtime");
         }
      }
   }
   
   protected class EventHandlers {

      private List<IOnAlarmsClause> onAlarmClauses = new ArrayList<IOnAlarmsClause>();

      private List<OnMessageClause> onMessageClauses = new ArrayList<OnMessageClause>();

      public List<IOnAlarmsClause> getOnAlarmClauses ()
      {
         return onAlarmClauses;
      }

      /**
       * Replaces the list itself, so clauses added earlier through the old list are no longer
       * seen.
       */
      public void setOnAlarmClauses (List<IOnAlarmsClause> onAlarmClauses)
      {
         this.onAlarmClauses = onAlarmClauses;
      }

      public List<OnMessageClause> getOnMessageClauses ()
      {
         return onMessageClauses;
      }

      public void setOnMessageClauses (List<OnMessageClause> onMessageClauses)
      {
         // Replaces the list itself, so clauses added earlier through the old list are no longer
         // seen.
         this.onMessageClauses = onMessageClauses;
      }

      /**
       * Tells whether the activity is the activity of one of these handlers.
       */
      public boolean isPrimaryActivity (IExecutableActivity activity)
      {
         // Matching uses reference identity and checks alarm clauses before message clauses.
         for (IOnAlarmsClause onAlarm : onAlarmClauses) {
            if (onAlarm.getPrimaryActivity() == activity) {
               return true;
            }
         }
         for (OnMessageClause onMessage : onMessageClauses) {
            if (onMessage.getPrimaryActivity() == activity) {
               return true;
            }
         }
         return false;
      }

   }

   protected class FaultHandlers {
      private List<CatchClause> catchClauses = new ArrayList<BaseScopeActivity.CatchClause>();
      
      private CatchAllClause catchAllClause;
      private IBPELFaultHandler definition;
      
      public List<CatchClause> getCatchInstructions ()
      {
         // Recreates the list if it is null, so callers can always add to the returned list.
         if(this.catchClauses == null)
            this.catchClauses = new ArrayList<BaseScopeActivity.CatchClause>();
         return this.catchClauses;
      }

      public IBPELFaultHandler getDefinition ()
      {
         return definition;
      }

      public void setDefinition (IBPELFaultHandler definition)
      {
         this.definition = definition;
      }

      public CatchAllClause getCatchAllInstruction ()
      {
         return catchAllClause;
      }

      public void setCatchAllInstruction (CatchAllClause catchAllClause)
      {
         this.catchAllClause = catchAllClause;
      }
   }
   
   /**
    * Holds only the catch-all activity; it has no definition because it matches any fault.
    */
   protected class CatchAllClause
   {
      private IActivityElement primaryActivity;

      public IActivityElement getPrimaryActivity ()
      {
         return primaryActivity;
      }

      public void setPrimaryActivity (IActivityElement primaryActivity)
      {
         this.primaryActivity = primaryActivity;
      }
   }
   
   protected class CatchClause
   {
      private IBPELCatch definition;
      
      private IActivityElement primaryActivity;

      public IActivityElement getPrimaryActivity ()
      {
         return primaryActivity;
      }

      public void setPrimaryActivity (IActivityElement primaryActivity)
      {
         this.primaryActivity = primaryActivity;
      }

      public IBPELCatch getDefinition ()
      {
         return this.definition;
      }

      public void setDefinition (IBPELCatch definition)
      {
         this.definition = definition;
      }
   }
   
   /**
    * 
    * Encapsulate the onAlarm definition with the current primaryActivity
    *
    */
   protected class OnAlarmsClause implements IOnAlarmsClause {
      private IBPELOnAlarm definition;
      private IActivityElement primaryActivity;
      
      @Override
      public IBPELOnAlarm getDefinition ()
      {
         return definition;
      }
      
      @Override
      public void setDefinition (IBPELOnAlarm definition)
      {
         this.definition = definition;
      }
      
      @Override
      public IActivityElement getPrimaryActivity ()
      {
         return primaryActivity;
      }
      
      @Override
      public void setPrimaryActivity (IActivityElement primaryActivity)
      {
         this.primaryActivity = primaryActivity;
      }

   }
   
   protected class OnMessageClause
   {
      private IBPELOnMessage definition;
      private IActivityElement primaryActivity;


      public IBPELOnMessage getDefinition ()
      {
         return definition;
      }
      
      public void setDefinition (IBPELOnMessage definition)
      {
         this.definition = definition;
      }
      
      public IActivityElement getPrimaryActivity ()
      {
         return primaryActivity;
      }
      
      public void setPrimaryActivity (IActivityElement primaryActivity)
      {
         this.primaryActivity = primaryActivity;
      }
   }
   
   /**
    * Both fields are package-private and are set together through setCompensationHandler on the
    * outer class.
    */
   protected class CompensationHandler {
      IBPELCompensationHandler compensationHandler;
      IActivityElement activityElement;

      public IBPELCompensationHandler getCompensationHandler() {
         return compensationHandler;
      }

      public void setCompensationHandler(IBPELCompensationHandler compensationHandler) {
         this.compensationHandler = compensationHandler;
      }

      public IActivityElement getActivityElement() {
         return activityElement;
      }

      public void setActivityElement(IActivityElement activityElement) {
         this.activityElement = activityElement;
      }
   }
}
