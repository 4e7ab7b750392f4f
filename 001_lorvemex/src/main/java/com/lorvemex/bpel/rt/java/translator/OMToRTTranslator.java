/*
 * Turns a parsed BPEL object model (1.1 and 2.0 elements plus custom and extension activities)
 * into a tree of runtime activity nodes. translate is the single dispatcher: it picks a builder by
 * instanceof. Each builder creates the runtime node, links it under the parent through
 * configHierarchy, stores the model element as its definition, and calls translate again for
 * nested activities. Scopes and the process also get fault, event and compensation handlers; those
 * bodies are translated with no parent and then attached to the scope or a wrapper by hand. A null
 * result means an element could not be translated, and the callers in this class skip it rather
 * than attach it.
 */
package com.lorvemex.bpel.rt.java.translator;

import com.lorvemex.bpel.activity.BPELSequence;
import com.lorvemex.bpel.activity.BPELThrow;
import com.lorvemex.bpel.process.BPELCatch;
import com.lorvemex.bpel.process.BPELCompensate;
import com.lorvemex.bpel.process.BPELCompensationHandler;
import com.lorvemex.bpel.rt.java.activity.Activity;
import com.lorvemex.bpel.rt.java.activity.AssignActivity;
import com.lorvemex.bpel.rt.java.activity.BaseScopeActivity;
import com.lorvemex.bpel.rt.java.activity.CompensateActivity;
import com.lorvemex.bpel.rt.java.activity.CompensationHandlerWrapperActivity;
import com.lorvemex.bpel.rt.java.activity.Empty;
import com.lorvemex.bpel.rt.java.activity.ExitActivity;
import com.lorvemex.bpel.rt.java.activity.FlowActivity;
import com.lorvemex.bpel.rt.java.activity.IActivityElement;
import com.lorvemex.bpel.rt.java.activity.IfActivity;
import com.lorvemex.bpel.rt.java.activity.InvokeActivity;
import com.lorvemex.bpel.rt.java.activity.PickActivity;
import com.lorvemex.bpel.rt.java.activity.ProcessActivity;
import com.lorvemex.bpel.rt.java.activity.ReThrowActivity;
import com.lorvemex.bpel.rt.java.activity.ReceiveActivity;
import com.lorvemex.bpel.rt.java.activity.RepeatUntilActivity;
import com.lorvemex.bpel.rt.java.activity.ReplyActivity;
import com.lorvemex.bpel.rt.java.activity.ScopeActivity;
import com.lorvemex.bpel.rt.java.activity.SequenceActivity;
import com.lorvemex.bpel.rt.java.activity.SwitchActivity;
import com.lorvemex.bpel.rt.java.activity.TerminateActivity;
import com.lorvemex.bpel.rt.java.activity.TerminationHandlerActivity;
import com.lorvemex.bpel.rt.java.activity.ThrowActivity;
import com.lorvemex.bpel.rt.java.activity.WaitActivity;
import com.lorvemex.bpel.rt.java.activity.WhileActivity;
import com.lorvemex.bpel.rt.java.activity.custom.BackupActivity;
import com.lorvemex.bpel.rt.java.activity.custom.CloseDataAccessSession;
import com.lorvemex.bpel.rt.java.activity.custom.OpenDataAccessSession;
import com.lorvemex.bpel.rt.task.PeopleActivity;
import com.lorvemex.bpel.task.ws.def.TPeopleActivity;
import com.lorvemex.bpel2.activity.BPEL2Compensate;
import com.lorvemex.bpel2.activity.BPEL2Exit;
import com.lorvemex.bpel2.activity.BPEL2Rethrow;
import com.lorvemex.bpel2.activity.BPEL2Sequence;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCompensate;
import com.lorvemex.core.bpel.activity.IBPELEmpty;
import com.lorvemex.core.bpel.activity.IBPELFlow;
import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel.activity.IBPELPick;
import com.lorvemex.core.bpel.activity.IBPELReceive;
import com.lorvemex.core.bpel.activity.IBPELReply;
import com.lorvemex.core.bpel.activity.IBPELSequence;
import com.lorvemex.core.bpel.activity.IBPELSwitch;
import com.lorvemex.core.bpel.activity.IBPELSwitchCase;
import com.lorvemex.core.bpel.activity.IBPELTerminate;
import com.lorvemex.core.bpel.activity.IBPELThrow;
import com.lorvemex.core.bpel.activity.IBPELWait;
import com.lorvemex.core.bpel.activity.IBPELWhile;
import com.lorvemex.core.bpel.activity.custom.IBPELBackupActivity;
import com.lorvemex.core.bpel.activity.custom.IBPELCloseDataAccessSession;
import com.lorvemex.core.bpel.activity.custom.IBPELOpenDataAccessSession;
import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.bpel.process.IBPELCompensationHandler;
import com.lorvemex.core.bpel.process.IBPELEventHandlers;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.bpel1_1.activity.IBPELCompensate1_1;
import com.lorvemex.core.bpel1_1.process.IBPELCatch1_1;
import com.lorvemex.core.bpel1_1.process.IBPELFaultHandlers1_1;
import com.lorvemex.core.bpel1_1.process.IBPELScope1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELCatch2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELElseif2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELExit2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELExtensionActivity2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELIf2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELRepeatUntil2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELRethrow2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELScope2_0;
import com.lorvemex.core.bpel2_0.process.IBPELFaultHandlers2_0;
import com.lorvemex.core.utilities.BPELModelUtils;
import com.lorvemex.core.utilities.Logger;

import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Holds no instance fields, only the static logger, so each translate call works solely on the
 * model and runtime objects passed to it.
 */
public class OMToRTTranslator{

    private static Logger logger = Logger.getLogger(OMToRTTranslator.class.getName());

    /**
     * Returns the runtime node for one model element, already linked under parentActivity when
     * that is non-null. The order of the instanceof chain matters. IBPELProcess is tested before
     * IBPELScope because a process is passed to translateScopeActivity as an IBPELScope, so it is
     * also a scope. Checked the other way round, it would become a plain ScopeActivity. A null
     * entity or an unmatched kind takes no branch and leaves result null.
     */
    public IActivityElement translate(IBPELEntity entity, Activity parentActivity) {
        IActivityElement result = null;
        // The process is the root of the tree, so parentActivity is not passed on for it.
        if (entity instanceof IBPELProcess) {
            result = translateProcessActivity((IBPELProcess) entity);
        } else if (entity instanceof IBPELWhile) {
            result = translateWhileActivity((IBPELWhile) entity, parentActivity);
        } else if (entity instanceof IBPELSequence) {
            result = translateSequenceActivity((IBPELSequence) entity, parentActivity);
        } else if (entity instanceof IBPELFlow) {
            result = translateFlowActivity((IBPELFlow) entity, parentActivity);
        } else if (entity instanceof IBPELAssign) {
            result = translateAssignActivity((IBPELAssign)entity, parentActivity);
        } else if (entity instanceof IBPELInvoke) {
            result = translateInvokeActivity((IBPELInvoke)entity, parentActivity);
        } else if (entity instanceof IBPELReply) {
            result = translateReplyActivity((IBPELReply)entity, parentActivity);
        } else if (entity instanceof IBPELThrow) {
            result = translateThrowActivity((IBPELThrow)entity, parentActivity);
        } else if (entity instanceof IBPELRethrow2_0) {
            result = translateRethrowActivity((IBPELRethrow2_0)entity, parentActivity);
        } else if (entity instanceof IBPELWait) {
            result = translateWaitActivity((IBPELWait)entity, parentActivity);
        } else if (entity instanceof IBPELEmpty) {
            result = translateEmptyActivity((IBPELEmpty)entity, parentActivity);
        } else if (entity instanceof IBPELTerminate) {
            result = translateTerminateActivity((IBPELTerminate)entity, parentActivity);
        } else if (entity instanceof IBPELSwitch) {
            result = translateSwitchActivity((IBPELSwitch)entity, parentActivity);
        } else if (entity instanceof IBPELPick) {
            result = translatePickActivity((IBPELPick)entity, parentActivity);
        } else if (entity instanceof IBPELScope) {
            result = translateScopeActivity((IBPELScope)entity, parentActivity);
        } else if (entity instanceof IBPELCompensate) {
            result = translateCompensateActivity((IBPELCompensate)entity, parentActivity);
        } else if (entity instanceof IBPELReceive) {
            result = translateReceiveActivity((IBPELReceive)entity, parentActivity);
        } else if (entity instanceof IBPELIf2_0) {
            result = translateIfActivity((IBPELIf2_0)entity, parentActivity);
        } else if (entity instanceof IBPELBackupActivity) {
            result = translateBackupActivity((IBPELBackupActivity)entity,parentActivity);
        } else if (entity instanceof IBPELOpenDataAccessSession) {
            result = translateOpenDataAccessSession((IBPELOpenDataAccessSession)entity,parentActivity);
        } else if (entity instanceof IBPELCloseDataAccessSession) {
            result = translateCloseDataAccessSession((IBPELCloseDataAccessSession)entity,parentActivity);
        } else if (entity instanceof IBPELRepeatUntil2_0) {
            result = translateRepeatUntilActivity((IBPELRepeatUntil2_0)entity,parentActivity);
        } else if (entity instanceof IBPELExtensionActivity2_0) {
            
            result = translateExtensionActivity((IBPELExtensionActivity2_0)entity,parentActivity);
        } else if (entity instanceof IBPELExit2_0) {            
            result = translateExitActivity((IBPELExit2_0)entity,parentActivity);
        }
                
        // Logged for a null entity, for an unknown kind, and for an extension that produced
        // nothing. The null is still returned so the caller can leave the element out.
        if (result == null) {
            logger.log(800, "BPEL OM to Instruction Translation : Failed to translate " + entity);
        }
        return result;
    }

    /**
     * Returns null when the extension is empty or of an unrecognised kind, so the caller drops it;
     * translate then also logs its own failure message after the warning below.
     */
    private IActivityElement translateExtensionActivity(IBPELExtensionActivity2_0 extentionActivity, Activity parentActivity) {
        
        // An extension whose any-content is null or empty goes straight to the warning. Otherwise
        // only the single object returned by BPELModelUtils.getFirstBPELActivity is examined.
        if (extentionActivity.getAny() != null && !extentionActivity.getAny().isEmpty()) {
            Object extAct = BPELModelUtils.getFirstBPELActivity(extentionActivity);
            
            // Content may arrive inside a JAXB wrapper. Unwrapping it lets the instanceof checks
            // below see the typed model object whether it was wrapped or not.
            if (extAct instanceof JAXBElement) {
                extAct = ((JAXBElement)extAct).getValue();
            }
            
            // Each recognised kind is built like the other leaf builders: link to the parent
            // first, then store the definition. The two session kinds yield the same runtime types
            // as the direct IBPELOpenDataAccessSession and IBPELCloseDataAccessSession branches of
            // translate.
            if (extAct instanceof TPeopleActivity) {
                PeopleActivity peopleActivity = new PeopleActivity();
                configHierarchy(parentActivity, peopleActivity);
                peopleActivity.setDefinition((TPeopleActivity)extAct);
                return peopleActivity;
            } else if (extAct instanceof IBPELOpenDataAccessSession){
                OpenDataAccessSession openDAS = new OpenDataAccessSession();
                configHierarchy(parentActivity, openDAS);
                openDAS.setDefinition((IBPELOpenDataAccessSession)extAct);
                return openDAS;
            } else if (extAct instanceof IBPELCloseDataAccessSession) {
                CloseDataAccessSession closeDAS = new CloseDataAccessSession();
                configHierarchy(parentActivity, closeDAS);
                closeDAS.setDefinition((IBPELCloseDataAccessSession)extAct);
                return closeDAS;
            }
        }
        
        
        // Reached both for empty extensions and for unrecognised content. Translation of the rest
        // of the process carries on without this activity.
        logger.log(300, "Encountered unknown extension activity of type " + extentionActivity + ". "
            + "This will be ignored. However, this means that its quite likely that the process will not be run as expected. Its recommended that this issue is resolved.");
            
        return null;
    }
    
    /**
     * Builds the runtime if from up to three parts: the main branch, each elseif with its
     * condition, and the else. Every part is translated with ifActivity as its parent.
     */
    private IActivityElement translateIfActivity(IBPELIf2_0 bpel2if, Activity parentActivity) {
        IfActivity ifActivity = new IfActivity();
        configHierarchy(parentActivity, ifActivity);
        ifActivity.setDefinition(bpel2if);

        IBPELActivity activity = (IBPELActivity)bpel2if.getActivity();
        // The explicit null check only spares a failure log line. translate would also return null
        // for a missing main branch, but it would log while doing so.
        IActivityElement result = activity!=null?translate(activity, ifActivity):null;
        // The translated main branch is stored as the if's own activity as well as being passed to
        // addChild.
        if (result != null) {
            ifActivity.setActivity(result);
            ifActivity.addChild(result);
        }

        // Elseifs are added in iteration order, and one whose activity translates to null is
        // dropped together with its condition. For example, with elseifs A, B and C where B fails,
        // the runtime if holds A then C, each paired with its own condition.
        if (bpel2if.getElseif() != null) {
            for (Iterator<IBPELElseif2_0> elseIfsIterator = bpel2if.getElseif().iterator(); elseIfsIterator.hasNext(); ) {
                IBPELElseif2_0 elseIf = elseIfsIterator.next();
                IActivityElement elseIfActivity = translate((IBPELActivity)elseIf.getActivity(), ifActivity);
                if(elseIfActivity!=null){
                    ifActivity.addElseIf(elseIfActivity, elseIf.getCondition());
                }
            }
        }

        // An else whose activity cannot be translated leaves the runtime else unset, the same
        // state as when no else is declared.
        if (bpel2if.getElse() != null) {
            IBPELActivity activityElse = (IBPELActivity)bpel2if.getElse().getActivity();
            IActivityElement _else = translate(activityElse, ifActivity);
            if(_else!=null){
                ifActivity.setElse(_else);
            }
        }

        return ifActivity;
    }

    /**
     * The process reuses the shared scope builder with a ProcessActivity and a null parent. It
     * therefore gets the same fault, event and compensation handler setup as any scope, and
     * linking to a parent is skipped.
     */
    protected IActivityElement translateProcessActivity(IBPELProcess process) {
        ProcessActivity processActivity = new ProcessActivity();
        return translateScopeActivity(process, null, processActivity);
    }

    /**
     * Leaf builder: nothing nested is translated, only the parent link and the definition are set.
     */
    protected IActivityElement translateCompensateActivity(IBPELCompensate compensate, Activity parentActivity) {
        CompensateActivity compensateActivity = new CompensateActivity();

        configHierarchy(parentActivity, compensateActivity);
        compensateActivity.setDefinition(compensate);

        return compensateActivity;
    }

    /**
     * Entry point for nested scopes; the shared overload below does the work with a fresh
     * ScopeActivity.
     */
    protected IActivityElement translateScopeActivity(IBPELScope scope, Activity parentActivity) {
        ScopeActivity scopeActivity = new ScopeActivity();
        return translateScopeActivity(scope, parentActivity, scopeActivity);
    }

    /**
     * Shared by scopes and the process. The definition is set first, then the fault, event and
     * compensation handlers are built, and the body is translated last.
     */
    private IActivityElement translateScopeActivity(IBPELScope scope, Activity parentActivity, BaseScopeActivity currentScopeActivity) {
        // Only the process arrives here with a null parent. configHierarchy would also return
        // early on null, so the check just makes that case explicit.
        if (parentActivity != null) {
            configHierarchy(parentActivity, currentScopeActivity);
        }

        currentScopeActivity.setDefinition(scope);

        // set the fault, event and compensation handler information for the scope activity.
        translateFaultHandlers(scope, currentScopeActivity);
        translateEventHandlers(scope, currentScopeActivity);
        translateCompensationHandlers(scope, currentScopeActivity);

        // The returned body needs no handling here, because translate already linked it under the
        // scope through configHierarchy. A body that cannot be translated leaves the scope with no
        // child from this step and only produces a log line.
        translate((IBPELActivity)scope.getActivity(), currentScopeActivity);

        return currentScopeActivity;
    }

    /**
     * Cases are translated with switchActivity as parent and added in model order with their
     * conditions. A case whose activity translates to null is dropped together with its condition,
     * so later cases keep their relative order.
     */
    protected IActivityElement translateSwitchActivity(IBPELSwitch bpelSwitch, Activity parentActivity) {
        SwitchActivity switchActivity = new SwitchActivity();

        configHierarchy(parentActivity, switchActivity);
        switchActivity.setDefinition(bpelSwitch);

        for (Iterator<IBPELSwitchCase> casesIterator = bpelSwitch.getSwitchCases().iterator(); casesIterator.hasNext(); ) {
            IBPELSwitchCase switchCase = casesIterator.next();

            IActivityElement caseActivity = translate((IBPELActivity)switchCase.getActivity(), switchActivity);
            if(caseActivity!=null){
                switchActivity.addCase(caseActivity, switchCase.getCondition());
            }
        }

        // An otherwise that cannot be translated is left unset, just as when none is declared.
        if (bpelSwitch.getOtherwise() != null) {
            IActivityElement otherwise = translate((IBPELActivity)bpelSwitch.getOtherwise().getActivity(), switchActivity);
            if(otherwise!=null){
                switchActivity.setOtherwise(otherwise);
            }
        }

        return switchActivity;
    }

    /**
     * Each pick branch is registered together with its whole onMessage or onAlarm model element,
     * not just its activity. Branches are translated with pickActivity as parent.
     */
    protected IActivityElement translatePickActivity(IBPELPick pick, Activity parentActivity) {
        PickActivity pickActivity = new PickActivity();

        configHierarchy(parentActivity, pickActivity);
        pickActivity.setDefinition(pick);

        List<IBPELOnMessage> messageList = pick.getOnMessage();
        // The size checks only skip empty loops; a branch whose activity translates to null is
        // left out.
        if(messageList.size() > 0) {
            for(IBPELOnMessage onMessage : messageList) {
                IActivityElement activityElement = translate((IBPELActivity)onMessage.getActivity(), pickActivity);
                if(activityElement!=null){
                    pickActivity.addOnMessageEvents(activityElement, onMessage);
                }
            }
        }

        if (pick.getOnAlarm().size() > 0) {
            List<IBPELOnAlarm> onAlarmsList = pick.getOnAlarm();
            for(IBPELOnAlarm onAlarm : onAlarmsList) {
                // Unlike the onMessage loop, no cast is applied here; the onAlarm activity is
                // passed to translate as it is returned.
                IActivityElement activityElement = translate(onAlarm.getActivity(), pickActivity);
                if(activityElement!=null){
                    pickActivity.addOnAlarmEvents(activityElement, onAlarm);
                }
            }
        }

        return pickActivity;
    }

    /**
     * This builder and the exit, empty, wait, throw, rethrow, reply, invoke, assign and receive
     * builders below differ only in the runtime type they create. Each one links the node to its
     * parent and stores the model element.
     */
    protected IActivityElement translateTerminateActivity(IBPELTerminate terminate, Activity parentActivity) {
        TerminateActivity terminateActivity = new TerminateActivity();

        configHierarchy(parentActivity, terminateActivity);
        terminateActivity.setDefinition(terminate);

        return terminateActivity;
    }

    protected IActivityElement translateExitActivity(IBPELExit2_0 exit, Activity parentActivity) {
        ExitActivity exitActivity = new ExitActivity();
        
        configHierarchy(parentActivity, exitActivity);
        exitActivity.setDefinition(exit);
        
        return exitActivity;
    }    
    
    protected IActivityElement translateEmptyActivity(IBPELEmpty bpelempty, Activity parentActivity) {
        Empty empty = new Empty();

        configHierarchy(parentActivity, empty);
        empty.setDefinition(bpelempty);

        return empty;
    }

    protected IActivityElement translateWaitActivity(IBPELWait wait, Activity parentActivity) {
        WaitActivity waitActivity = new WaitActivity();

        configHierarchy(parentActivity, waitActivity);
        waitActivity.setDefinition(wait);

        return waitActivity;
    }

    protected IActivityElement translateThrowActivity(IBPELThrow bpelthrow, Activity parentActivity) {
        ThrowActivity throwActivity = new ThrowActivity();

        configHierarchy(parentActivity, throwActivity);
        throwActivity.setDefinition(bpelthrow);

        return throwActivity;
    }

    protected IActivityElement translateRethrowActivity(IBPELRethrow2_0 bpelthrow, Activity parentActivity) {
        ReThrowActivity throwActivity = new ReThrowActivity();

        configHierarchy(parentActivity, throwActivity);
        throwActivity.setDefinition(bpelthrow);

        return throwActivity;
    }

    protected IActivityElement translateReplyActivity(IBPELReply reply, Activity parentActivity) {
        ReplyActivity replyActivity = new ReplyActivity();

        configHierarchy(parentActivity, replyActivity);
        replyActivity.setDefinition(reply);

        return replyActivity;
    }

    protected IActivityElement translateInvokeActivity(IBPELInvoke invoke, Activity parentActivity) {
        InvokeActivity invokeActivity = new InvokeActivity();

        configHierarchy(parentActivity, invokeActivity);
        invokeActivity.setDefinition(invoke);

        return invokeActivity;
    }

    protected IActivityElement translateAssignActivity(IBPELAssign bpelAssign, Activity parentActivity) {
        AssignActivity assignActivity = new AssignActivity();

        configHierarchy(parentActivity, assignActivity);
        assignActivity.setDefinition(bpelAssign);

        return assignActivity;
    }

    /**
     * Children are translated in model order with flowActivity as parent, so configHierarchy has
     * already linked each one as a child. Each non-null one is also registered with addActivity.
     * For example, a flow of three activities whose second is an unknown kind ends with two
     * registered activities.
     */
    protected IActivityElement translateFlowActivity(IBPELFlow flow, Activity parentActivity) {
        FlowActivity flowActivity = new FlowActivity();
        IActivityElement result = null;

        configHierarchy(parentActivity, flowActivity);
        flowActivity.setDefinition(flow);

        List<IBPELActivity> activiy = flow.getActivity();
        IBPELActivity activity = null;
        for (Iterator<?> iterator = activiy.iterator(); iterator.hasNext();) {
            activity = (IBPELActivity) iterator.next();
            result = translate(activity, flowActivity);
            if (result != null) {
                flowActivity.addActivity(result);
            }
        }

        return flowActivity;
    }

    /**
     * Model order is kept because children are added as they are iterated. For example, activity
     * a, then an unrecognised extension, then activity b gives a sequence holding a then b. The
     * extension adds two log lines: the extension warning and translate's failure message.
     */
    protected IActivityElement translateSequenceActivity(IBPELSequence sequence, Activity parentActivity) {
        SequenceActivity sequenceActivity = new SequenceActivity();
        IActivityElement result = null;
        configHierarchy(parentActivity, sequenceActivity);
        sequenceActivity.setDefinition(sequence);

        List<IBPELActivity> activityList = sequence.getActivity();
        IBPELActivity activity = null;
        for (Iterator<?> iterator = activityList.iterator(); iterator.hasNext();) {
            activity = (IBPELActivity) iterator.next();
            result = translate(activity, sequenceActivity);
            if(result != null){
                sequenceActivity.addActivity(result);
            }
            
        }

        return sequenceActivity;
    }

    /**
     * A while has a single body. If the body cannot be translated, the loop node is still
     * returned, with no child added here.
     */
    protected Activity translateWhileActivity(IBPELWhile bpelWhile, Activity parentActivity) {
        WhileActivity whileActivity = new WhileActivity();
        configHierarchy(parentActivity, whileActivity);
        whileActivity.setDefinition(bpelWhile);

        IBPELActivity activity = bpelWhile.getActivity();
        IActivityElement result = translate(activity, whileActivity);
        if(result != null) {
            whileActivity.addChild(result);
        }

        return whileActivity;
    }

    /**
     * Mirrors the while builder. The cast is needed because getActivity on the 2.0 repeatUntil is
     * not declared to return IBPELActivity.
     */
    protected Activity translateRepeatUntilActivity(IBPELRepeatUntil2_0 repeatUntil, Activity parentActivity) {
        RepeatUntilActivity repeatUntilActivity = new RepeatUntilActivity();
        configHierarchy(parentActivity, repeatUntilActivity);
        repeatUntilActivity.setDefinition(repeatUntil);

        IBPELActivity activity = (IBPELActivity)repeatUntil.getActivity();
        IActivityElement result = translate(activity, repeatUntilActivity);
        if(result != null) {
            repeatUntilActivity.addChild(result);
        }

        return repeatUntilActivity;
    }

    protected IActivityElement translateReceiveActivity(IBPELReceive receive, Activity parentActivity) {
        ReceiveActivity receiveActivity = new ReceiveActivity();

        configHierarchy(parentActivity, receiveActivity);
        receiveActivity.setDefinition(receive);

        return receiveActivity;
    }

    /**
     * Links the two nodes both ways: the child's parent pointer and the parent's child list. It
     * returns early when either node is null. That is how the process root, and handler bodies
     * translated with a null parent, end up without a parent link from this method.
     */
    private void configHierarchy(Activity parentActivity, Activity childActivity) {
        if (parentActivity == null || childActivity == null) {
            return;
        }

        childActivity.setParent(parentActivity);
        parentActivity.addChild(childActivity);
    }
/**
     * Translates the fault handlers defined for a scope from its externalized definition to its
     * runtime representation. This involves recursively translating each activity in catch and catch-all.
     * @param scope Scope which holds the {@link IBPELFaultHandlers} definition
     * @param scopeActivity the corresponding runtime {@link ScopeActivity}
     */
    private void translateFaultHandlers(IBPELScope scope, BaseScopeActivity scopeActivity) {
        // Nothing is added when either argument is missing.
        if (scope == null || scopeActivity == null) {
            return;
        }        
        // The fault handler container is read through the version-specific scope interface. For a
        // scope of neither version, neither branch below runs and no catch-all is set.
        Object o = null;
        if(scope instanceof IBPELScope1_1){
            o = ((IBPELScope1_1)scope).getFaultHandlers();
        } else if(scope instanceof IBPELScope2_0){
            o = ((IBPELScope2_0)scope).getFaultHandlers();
        }
       
        // BPEL 1.1 path: each catch may hold either an activity or a compensate, tried in that
        // order.
        if(scope instanceof IBPELScope1_1){
            IActivityElement catchAllActivity = null;
            if (o != null) {
                IBPELFaultHandlers1_1 faultHandlers = (IBPELFaultHandlers1_1) o;
                // Catch bodies are translated with no parent, so configHierarchy leaves them
                // unlinked; they reach the scope only through addCatch.
                for (IBPELCatch catchClause : faultHandlers.getCatch()) {
                    IBPELCatch1_1 catch1_1 = (IBPELCatch1_1)catchClause;  
                    IActivityElement primaryActivity = null;
                    if (catch1_1.getActivity() != null) {
                        primaryActivity = translate((IBPELActivity)catch1_1.getActivity(), null);
                    } else if (catch1_1.getCompensate() != null) {
                        primaryActivity = translate((IBPELCompensate1_1)catch1_1.getCompensate(), null);
                    }

                    // A catch whose body is missing or cannot be translated is not registered; it
                    // is only logged.
                    if (primaryActivity != null) {
                        scopeActivity.addCatch(catch1_1, primaryActivity);
                    } else {
                            logger.log(1000, "Catch clause with no primary activity!!");
                    }                        
                }

                // Only a declared catch-all leads to the forcedTermination catch below. A 1.1
                // scope without one still gets the default catch-all but no forcedTermination
                // catch.
                if (faultHandlers.getCatchAll() != null) {                    
                    IBPELActivity activityDefinition = (IBPELActivity)faultHandlers.getCatchAll().getActivity();
                    if (activityDefinition != null) {
                        catchAllActivity = translate(activityDefinition, null);
                    } else if(faultHandlers.getCatchAll().getCompensate()!= null) {
                        catchAllActivity = translate((IBPELCompensate)faultHandlers.getCatchAll().getCompensate(), null);
                    }
                    
                    // Synthetic catch for the forcedTermination fault in the BPEL 1.1
                    // business-process namespace. It is handled by a TerminationHandlerActivity
                    // whose parent is set to the scope directly rather than through
                    // configHierarchy.
                    IBPELCatch forcedTerminationCatch = new BPELCatch();                    
                    forcedTerminationCatch.setFaultName(new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", "forcedTermination"));
                    TerminationHandlerActivity terminationHandlerActivity = new TerminationHandlerActivity(); 
                    terminationHandlerActivity.setParent(scopeActivity);
                    scopeActivity.addCatch(forcedTerminationCatch, terminationHandlerActivity);
                }
            }

            // if we didn't find anything for a catch all then add our default.
            if (catchAllActivity == null) {
                // The default 1.1 catch-all is a compensate followed by a throw, built as model
                // objects and sent through translate like any sequence. Each of its steps
                // therefore gets a runtime node linked under the runtime sequence.
                BPELSequence seq = new BPELSequence();
                seq.getActivity().add(new BPELCompensate());
                seq.getActivity().add(new BPELThrow());
                catchAllActivity = translate(seq, null);
            }
            // Every 1.1 scope leaves here with a catch-all. It is the declared one when that
            // translates, and the default when it is absent, empty or cannot be translated.
            scopeActivity.addCatchAll(catchAllActivity);
    }else if(scope instanceof IBPELScope2_0){
            // BPEL 2.0 path: catch bodies and the catch-all body are taken only from their
            // activity.
            IActivityElement catchAllActivity = null;
            if (o != null) {
                IBPELFaultHandlers2_0 faultHandlers = (IBPELFaultHandlers2_0) o;
                for (IBPELCatch catchClause : faultHandlers.getCatch()) {
                    IBPELCatch2_0 catch2_0 = (IBPELCatch2_0) catchClause;  
                    IActivityElement primaryActivity = null;
                    if (catch2_0.getActivity() != null) {
                        primaryActivity = translate((IBPELActivity)catch2_0.getActivity(), null);
                    } else if (catch2_0.getActivity() != null) {
                        primaryActivity = translate((IBPELActivity)catch2_0.getActivity(), null);
                    }

                    if (primaryActivity != null) {
                        scopeActivity.addCatch(catch2_0, primaryActivity);
                    } else {
                        logger.log(1000, "Catch clause with no primary activity!!");
                    }                        
                }

                if (faultHandlers.getCatchAll() != null) {                    
                    IBPELActivity activityDefinition = (IBPELActivity)faultHandlers.getCatchAll().getActivity();
                    if (activityDefinition != null) {
                        catchAllActivity = translate(activityDefinition, null);
                    }                        
                }
            }

            // if we didn't find anything for a catch all then add our default.
            if (catchAllActivity == null) {
                // The default 2.0 catch-all compensates first, then ends with exit for the process
                // itself and with rethrow for a nested scope. For example, an inner scope with no
                // catch-all gets compensate then rethrow, while the process gets compensate then
                // exit.
                BPEL2Sequence seq = new BPEL2Sequence();
                seq.getActivity().add(new BPEL2Compensate());
                if(scope instanceof IBPELProcess){
                    seq.getActivity().add(new BPEL2Exit());
                }else{
                    seq.getActivity().add(new BPEL2Rethrow());
                }                
                catchAllActivity = translate(seq, null);
            }
            // As in the 1.1 branch, the scope always receives a catch-all here.
            scopeActivity.addCatchAll(catchAllActivity);
        }
        
    }
    
    /**
     * Builds the scope's onMessage and onAlarm handlers. Only the 1.1 scope interface is queried
     * for them here.
     */
    private void translateEventHandlers(IBPELScope scope, BaseScopeActivity scopeActivity) {
        if (scope != null && scopeActivity != null) {
            IBPELEventHandlers eventHandlers = null;
            if(scope instanceof IBPELScope1_1){
                eventHandlers = ((IBPELScope1_1)scope).getEventHandlers();
            } else if(scope instanceof IBPELScope2_0){
            }            
            if (eventHandlers != null) {
                IActivityElement primaryActivity = null;
                    // handle the on message events.
                if (eventHandlers.getOnMessage().size() > 0) {
                    // Each onMessage body is translated with no parent, then given the scope as
                    // parent by hand. It is not added to the scope's child list; it is registered
                    // through addOnMessage alongside its onMessage element.
                    for (IBPELOnMessage onMessage : eventHandlers.getOnMessage()) {
                        if (onMessage.getActivity() != null) {
                            primaryActivity = translate((IBPELActivity)onMessage.getActivity(),null);
                            
                            if(primaryActivity!=null){
                                    primaryActivity.setParent(scopeActivity);
                                    scopeActivity.addOnMessage(onMessage, primaryActivity);
                            }
                        }
                    }
                }

                    // handle the on alarm events.
                if (eventHandlers.getOnAlarm().size() > 0) {
                    // An onAlarm whose activity is null is skipped before translation, and one
                    // that fails to translate is skipped after it.
                    for (IBPELOnAlarm onAlarm : eventHandlers.getOnAlarm()) {
                        if (onAlarm.getActivity() != null) {
                            primaryActivity = translate((IBPELActivity)onAlarm.getActivity(),null);
                            if (primaryActivity != null) {
                                // As for onMessage: the handler returns to the scope when done.
                                primaryActivity.setParent(scopeActivity);
                                scopeActivity.addOnAlarm(onAlarm, primaryActivity);
                            }
                        }
                    }
                }                
            }
        }
    }

    /**
     * The handler is read only through the 1.1 scope interface. Whenever none is found, including
     * for any scope that is not a 1.1 scope, the else branch builds a default.
     */
    private void translateCompensationHandlers(IBPELScope scope, BaseScopeActivity scopeActivity) {
        if (scope != null && scopeActivity != null) {
            IBPELCompensationHandler compensationHandler = null;
            if(scope instanceof IBPELScope1_1){
                compensationHandler = ((IBPELScope1_1)scope).getCompensationHandler();
            }
            

            if (compensationHandler != null) {
                // only one of compensate or activity can be defined.
                if (compensationHandler.getCompensate() != null) {
                    // The wrapper becomes the scope's handler only if its body translated.
                    // Otherwise this call leaves the scope without a compensation handler.
                    CompensationHandlerWrapperActivity compensationHandlerWrapperActivity = compensationHandlerWrapperSetup(scopeActivity, compensationHandler.getCompensate());
                    if(compensationHandlerWrapperActivity !=null){
                        scopeActivity.setCompensationHandler(compensationHandler, compensationHandlerWrapperActivity);
                    }
                } else if (compensationHandler.getActivity() != null) {
                    CompensationHandlerWrapperActivity compensationHandlerWrapperActivity = compensationHandlerWrapperSetup(scopeActivity, compensationHandler.getActivity());
                    if(compensationHandlerWrapperActivity !=null){
                        scopeActivity.setCompensationHandler(compensationHandler, compensationHandlerWrapperActivity);
                    }
                }
            } else {
                // if no CompensationHandler was defined then define a default one that
                // just holds a compensate activity.
                compensationHandler = new BPELCompensationHandler();
                // The default handler holds one bare compensate, and its model-side parent links
                // are set so it sits under the scope like a declared handler.
                compensationHandler.setParent(scope);

                IBPELCompensate compensate = new BPELCompensate();
                compensate.setParent((IBPELEntity) compensationHandler);
                compensationHandler.setCompensate(compensate);
                // Only a 1.1 scope has the default written back into its model; any other scope
                // keeps it only through the runtime wrapper.
                if(scope instanceof IBPELScope1_1){
                    ((IBPELScope1_1)scope).setCompensationHandler(compensationHandler);
                }                
                // Wrapped as a defined one: the wrapper keeps its state under the compensate's
                // definition, and the compensate returns to the wrapper.
                CompensationHandlerWrapperActivity compensationHandlerWrapperActivity = compensationHandlerWrapperSetup(scopeActivity, compensationHandler.getCompensate());
                if (compensationHandlerWrapperActivity != null) {
                    scopeActivity.setCompensationHandler(compensationHandler, compensationHandlerWrapperActivity);
                }
            }
        }
    }
    
    /*
     * All custom BPEL activities are defined from here on
     */
private IActivityElement translateBackupActivity(IBPELBackupActivity bpelBackupActivity, Activity parentActivity) {
    // Custom leaf activity, built like the standard leaf builders.
    BackupActivity backupActivity = new BackupActivity();
    
    configHierarchy(parentActivity, backupActivity);
    backupActivity.setDefinition(bpelBackupActivity);
    
    return backupActivity;
}

/**
 * Direct-model counterpart of the open-session branch in translateExtensionActivity; both build an
 * OpenDataAccessSession linked to the parent the same way.
 */
private IActivityElement translateOpenDataAccessSession(IBPELOpenDataAccessSession openDataAccessSession, Activity parentActivity) {
    OpenDataAccessSession openDAS = new OpenDataAccessSession();
    
    configHierarchy(parentActivity, openDAS);
    openDAS.setDefinition(openDataAccessSession);
    
    return openDAS;
}

/**
 * Direct-model counterpart of the close-session branch in translateExtensionActivity.
 */
private IActivityElement translateCloseDataAccessSession(IBPELCloseDataAccessSession closeDataAccessSession, Activity parentActivity) {
    CloseDataAccessSession closeDAS = new CloseDataAccessSession();
    
    configHierarchy(parentActivity, closeDAS);
    closeDAS.setDefinition(closeDataAccessSession);
    
    return closeDAS;
}

/**
 * Translates the handler body with no parent, then makes it the new wrapper's child and gives it
 * the wrapper as parent. The wrapper in turn points at the scope; only its parent pointer is set,
 * and the scope receives it through setCompensationHandler. The wrapper takes the body's
 * definition. A body that cannot be translated yields null, which both callers check before using.
 */
private CompensationHandlerWrapperActivity compensationHandlerWrapperSetup(BaseScopeActivity scopeActivity,
    IBPELEntity entity) {
    IActivityElement primaryActivity = translate(entity, null);
    if(primaryActivity!=null){
        CompensationHandlerWrapperActivity compensationHandlerWrapperActivity = new CompensationHandlerWrapperActivity();
            primaryActivity.setParent(compensationHandlerWrapperActivity);
        compensationHandlerWrapperActivity.addChild(primaryActivity);
            compensationHandlerWrapperActivity.setParent(scopeActivity);
        compensationHandlerWrapperActivity.setDefinition(primaryActivity.getDefinition());
        return compensationHandlerWrapperActivity;
    }
    return null;
}



}
