/*
 * Drives business process server actions end to end. Each test builds entities from XML through
 * JAXB, saves them through the entity servers into an in-memory H2 database, then invokes actions
 * by class name through InvokeServerActionService and checks the outcome name and the output data.
 * The run helper turns (name, value) pairs into an XMLApplicationProcessData input. Outputs of one
 * action, such as a listener list, a scheduled request or the process data, are fed into the next,
 * following the path a process takes. Interfaces the actions read are dynamic proxies built by
 * fake, whose getters return preset values and whose setters record values the test reads back.
 * Each test uses its own id prefix (L-, D-, E-, S-, T-, X-), so records saved by different tests
 * never share a key.
 */
package com.lorvemex.bpel.rt.business.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.business.process.actions.AcquireBPExecutionLockAction;
import com.lorvemex.bpel.rt.business.process.actions.AcquireBPExecutionLockToCompleteActivityAction;
import com.lorvemex.bpel.rt.business.process.actions.CreateScheduledProcessInvokeRequestAction;
import com.lorvemex.bpel.rt.business.process.actions.DeactivateBPEventListenersAction;
import com.lorvemex.bpel.rt.business.process.actions.ExtractProcessInvokeResultsAction;
import com.lorvemex.bpel.rt.business.process.actions.ListBPActivityDeadlinesAction;
import com.lorvemex.bpel.rt.business.process.actions.PrepareEventListenerDataAction;
import com.lorvemex.bpel.rt.business.process.actions.ProcessBPActivityCompletedAction;
import com.lorvemex.bpel.rt.business.process.actions.ReleaseBPExecutionLockAction;
import com.lorvemex.bpel.rt.business.process.actions.UpdateAchievedBPActivityDeadlinesAction;
import com.lorvemex.bpel.rt.business.process.actions.UpdateBPActivityDeadlineStatusAction;
import com.lorvemex.bpel.rt.bp.actions.CreateExecuteBusinessProcessDataAction;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.ErrorDetails;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IInvokeActionOutput;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.business.process.BPActivityData;
import com.lorvemex.core.business.process.BPActivityDataKey;
import com.lorvemex.core.business.process.BPActivityDeadline;
import com.lorvemex.core.business.process.BPActivityDeadlineKey;
import com.lorvemex.core.business.process.BPActivityDeadlineStatus;
import com.lorvemex.core.business.process.BPActivityInstance;
import com.lorvemex.core.business.process.BPActivityInstanceKey;
import com.lorvemex.core.business.process.BPInstance;
import com.lorvemex.core.business.process.BPInstanceKey;
import com.lorvemex.core.business.process.BusinessProcessData;
import com.lorvemex.core.business.process.BusinessProcessHistory;
import com.lorvemex.core.business.process.BusinessProcessHistoryKey;
import com.lorvemex.core.business.process.IActivityMetaData;
import com.lorvemex.core.business.process.IBusinessProcess;
import com.lorvemex.core.business.process.ICallProcessWaitActivity;
import com.lorvemex.core.business.process.ICallProcessWaitActivityType;
import com.lorvemex.core.business.process.IEndProcessActivity;
import com.lorvemex.core.business.process.IEndProcessInErrorActivity;
import com.lorvemex.core.business.process.IExecuteBusinessProcessActivity;
import com.lorvemex.core.business.process.IExecuteBusinessProcessActivityType;
import com.lorvemex.core.business.process.IHumanTaskActivity;
import com.lorvemex.core.business.process.IHumanTaskActivityType;
import com.lorvemex.core.business.process.events.BPEventListener;
import com.lorvemex.core.business.process.events.BPEventListenerKey;
import com.lorvemex.core.business.process.events.IBPEvent;
import com.lorvemex.core.business.process.events.IBPEventDataDef;
import com.lorvemex.core.business.process.events.IBPEventListener;
import com.lorvemex.core.business.process.events.actions.FilterListenersByDataAction;
import com.lorvemex.core.business.process.events.actions.LoadPotentialEventListenersAction;
import com.lorvemex.core.business.process.events.actions.LoadScheduledJobForBPAction;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IDBServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.coreProcessing.scheduledJob.IScheduledProcessInvokeResultMessage;
import com.lorvemex.coreProcessing.scheduledJob.ScheduledJob;
import com.lorvemex.coreProcessing.scheduledJob.ScheduledJobKey;
import com.lorvemex.coreProcessing.scheduledJob.ScheduledProcessInvokeRequest;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.people.PrivilegeEvaluator;
import com.lorvemex.task.TaskStatus;
import com.lorvemex.task.instance.TaskInstance;
import com.lorvemex.task.instance.TaskInstanceKey;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the business process actions by class name through the server action service, as the
 * business process server does, inside its data access session, on records kept in H2.
 */
class BusinessProcessActionsTest {

    /**
     * Prefix of the process data names the actions read and write; appending a suffix such as
     * BusinessProcessInstanceId gives the full data name passed to run.
     */
    private static final String BP = "lorvemex.core.business.process.";
    /**
     * Fixed instant from which every activation, timeout and deadline expectation is counted, so
     * expected times are exact sums of milliseconds.
     */
    private static final Date REFERENCE = new Date(1700000000000L);
    /**
     * One hour in milliseconds; ISO durations such as PT1H, PT30M and PT5M are checked against
     * multiples or fractions of it.
     */
    private static final long HOUR = 3600000L;

    /**
     * Session for the current test; the actions and the save and load helpers work inside it, so
     * it has to be open before any of them runs.
     */
    private IDataAccessSession session;

    @BeforeEach
    void openSession() throws Exception {
        // The URL property is set before the session opens, so the session and the entity servers
        // reach the in-memory H2 database named here.
        System.setProperty("Database.URL", "jdbc:h2:mem:bpActionsTest");
        session = DataAccessContext.openSession();
    }

    @AfterEach
    void closeSession() throws Exception {
        // Runs after every test, including one that fails partway, so each session opened in
        // openSession is closed.
        session.close();
    }

    @Test
    void locksExcludeOtherRequesters() throws Exception {
        // Two activity instances of one process instance: L-R1 is still STARTED and L-R2 is
        // already COMPLETED, so the completion lock is expected to accept the first and refuse the
        // second.
        save(entity(BPActivityInstance.class, "activityInstanceReference", "L-R1", "instanceId", "L-I1", "status", "STARTED"),
            entity(BPActivityInstance.class, "activityInstanceReference", "L-R2", "instanceId", "L-I1", "status", "COMPLETED"));
        Class<?> acquire = AcquireBPExecutionLockAction.class;
        // Requester A acquiring the same lock twice gets Success both times, so holding it again
        // is no conflict. B on the same instance and reference then gets ALREADY_LOCKED, and a
        // blank requester gets INVALID_LOCK_REQUEST.
        assertEquals("Success", outcome(run(acquire, lock("L-I1", "L-R1", "A"))));
        assertEquals("Success", outcome(run(acquire, lock("L-I1", "L-R1", "A"))));
        assertEquals(AcquireBPExecutionLockAction.ALREADY_LOCKED_OUTCOME_NAME, outcome(run(acquire, lock("L-I1", "L-R1", "B"))));
        assertEquals(AcquireBPExecutionLockAction.INVALID_LOCK_REQUEST_OUTCOME_NAME, outcome(run(acquire, lock("L-I1", "L-R1", ""))));
        // Releasing as A frees L-I1/L-R1, which is why B can take it for completion next.
        assertEquals("Success", outcome(run(ReleaseBPExecutionLockAction.class, lock("L-I1", "L-R1", "A"))));

        Class<?> complete = AcquireBPExecutionLockToCompleteActivityAction.class;
        assertEquals("Success", outcome(run(complete, lock("L-I1", "L-R1", "B"))));
        // L-R2 is COMPLETED, so the completion lock fails with an ErrorDetails whose message key
        // names the invalid status. The next step shows A can still lock L-R2, so the failed
        // attempt leaves no lock behind.
        IInvokeActionOutput completed = run(complete, lock("L-I1", "L-R2", "B"));
        assertEquals("Fail", outcome(completed));
        ErrorDetails error = (ErrorDetails) completed.getOutput().getData(ErrorDetails.ENTITY_DATA_TYPE);
        assertEquals("ERROR_INVALID_STATUS_FOR_ACTIVITY_COMPLETION", error.getMessageKey());
        assertEquals("Success", outcome(run(acquire, lock("L-I1", "L-R2", "A"))), "the lock of an activity that cannot complete is released");
        // "L-I1L" + "-R2" and "L-I1" + "L-R2" both join to "L-I1L-R2". Because C still gets the
        // lock while A holds L-I1/L-R2, the instance id and the reference must stay apart in the
        // lock key.
        assertEquals("Success", outcome(run(acquire, lock("L-I1L", "-R2", "C"))), "ids that join to the same text lock apart");
    }

    @Test
    void deadlinesAreListedAndAchieved() throws Exception {
        // Deadlines at REFERENCE plus 1, 2, 3 and 4 hours. D1, D2 and D3 belong to instance D-I1
        // and D4 to D-I2, and only D2 has triggerActivityTimeout false. The active listener D-L1
        // sits on activity instance D-R1.
        save(deadline("D1", "D-I1", "A1", "D-R1", 1, true), deadline("D2", "D-I1", "A1", "D-R1", 2, false),
            deadline("D3", "D-I1", "A2", "D-R2", 3, true), deadline("D4", "D-I2", "A1", "D-R3", 4, true),
            entity(BPEventListener.class, "listenerId", "D-L1", "status", "ACTIVE", "contextName", "D", "businessProcessInstanceId", "D-I1",
                "activityInstanceId", "D-R1"));
        // Listing with trigger timeout true and a latest deadline of REFERENCE + 3h keeps D1 (1h)
        // and D3 (3h). D2 drops out for its false trigger flag and D4 because 4h is past the
        // limit, which also shows that a deadline equal to the limit is kept.
        assertEquals(List.of("D1", "D3"), deadlines(ListBPActivityDeadlinesAction.TRIGGER_TIMEOUT_DATA_NAME, true,
            ListBPActivityDeadlinesAction.LATEST_DEADLINE_DATA_NAME, new Date(REFERENCE.getTime() + 3 * HOUR)));

        // Completing activity A1 at D-R1 of D-I1 marks D1 and D2 ACHIEVED, both of A1 under D-I1,
        // and sets listener D-L1 INACTIVE. D4, also of A1 but under D-I2, stays out of the
        // achieved list.
        assertEquals("Success", outcome(run(ProcessBPActivityCompletedAction.class, BP + "BusinessProcessInstanceId", "D-I1",
            BP + "BusinessProcessActivityId", "A1", BP + "BusinessProcessActivityInstanceRef", "D-R1")));
        assertEquals(List.of("D1", "D2"), deadlines(ListBPActivityDeadlinesAction.DEADLINE_STATUS_DATA_NAME, BPActivityDeadlineStatus.ACHIEVED));
        assertEquals("INACTIVE", ((BPEventListener) load(new BPEventListenerKey("D-L1"))).getStatus());

        // UpdateAchieved for A2 at D-R2 adds D3, and the status update sets D4 to ESCALATED by its
        // key. ACHIEVED then holds D1, D2 and D3, and ESCALATED holds only D4.
        assertEquals("Success", outcome(run(UpdateAchievedBPActivityDeadlinesAction.class, BP + "BusinessProcessInstanceId", "D-I1",
            BP + "BusinessProcessActivityId", "A2", BP + "BusinessProcessActivityInstanceRef", "D-R2")));
        assertEquals("Success", outcome(run(UpdateBPActivityDeadlineStatusAction.class, BP + "BPActivityDeadlineKey",
            new BPActivityDeadlineKey("D4"), ListBPActivityDeadlinesAction.DEADLINE_STATUS_DATA_NAME, BPActivityDeadlineStatus.ESCALATED)));
        assertEquals(List.of("D1", "D2", "D3"),
            deadlines(ListBPActivityDeadlinesAction.DEADLINE_STATUS_DATA_NAME, BPActivityDeadlineStatus.ACHIEVED));
        assertEquals(List.of("D4"), deadlines(ListBPActivityDeadlinesAction.DEADLINE_STATUS_DATA_NAME, BPActivityDeadlineStatus.ESCALATED));

        // Leaving out the BusinessProcessActivityId input makes the action throw
        // UIProcessException instead of returning an outcome, and the message names the missing
        // data item.
        UIProcessException refused = assertThrows(UIProcessException.class, () -> run(UpdateAchievedBPActivityDeadlinesAction.class,
            BP + "BusinessProcessInstanceId", "D-I2", BP + "BusinessProcessActivityInstanceRef", "D-R3"));
        assertTrue(refused.getMessage().contains(BP + "BusinessProcessActivityId"), refused.getMessage());
    }

    @Test
    void eventListenersAreFoundFilteredFilledAndDeactivated() throws Exception {
        // Five listeners of context Orders and instance E-I1. L1 and L5 wait for Shipped with
        // orderId 42 and 43, L2 is active with no event name and no data, L3 is inactive, and L4
        // waits for Cancelled.
        save(listener("E-L1", "ACTIVE", "Shipped", "E-R1", "42"), listener("E-L2", "ACTIVE", null, "E-R2", null),
            listener("E-L3", "INACTIVE", "Shipped", "E-R3", null), listener("E-L4", "ACTIVE", "Cancelled", "E-R4", null),
            listener("E-L5", "ACTIVE", "Shipped", "E-R5", "43"));
        XMLApplicationProcessData eventData = data("orderId", "42");
        IBPEvent event = fake(IBPEvent.class, "getContextName", "Orders", "getEventName", "Shipped", "getBusinessProcessInstanceId", "E-I1",
            "getEventData", eventData);
        // Loading for the Shipped event keeps L1, L2 and L5. L3 is inactive and L4 waits for
        // another event, while L2, with no event name, still counts as a potential listener.
        IInvokeActionOutput loaded = run(LoadPotentialEventListenersAction.class, "lorvemex.businessProcess.BPEvent", event);
        assertEquals("Success", outcome(loaded));
        assertEquals(List.of("E-L1", "E-L2", "E-L5"), ids(loaded.getOutput().getData("lorvemex.coreUI.List")));
        // Filtering by the event's orderId 42 keeps L1, whose 42 matches, and L2, which has no
        // data to compare. It drops L5 with 43.
        IInvokeActionOutput filtered = run(FilterListenersByDataAction.class, "lorvemex.businessProcess.BPEvent", event,
            "lorvemex.coreUI.List", loaded.getOutput().getData("lorvemex.coreUI.List"));
        assertEquals("Success", outcome(filtered));
        assertEquals(List.of("E-L1", "E-L2"), ids(filtered.getOutput().getData("lorvemex.coreUI.List")));

        // bpd carries orderNo 44. The definition's value ${orderNo} is evaluated against it and
        // stored in the listener's event data under the as-type name orderId, so the listener ends
        // with orderId 44.
        BusinessProcessData bpd = bpData("E-I1", null);
        bpd.getProcessData().setData(new ApplicationProcessDataType("orderNo", String.class.getName()), "44");
        IBPEventDataDef def = fake(IBPEventDataDef.class, "getValue", "${orderNo}", "getJavaInterfaceName", String.class.getName(),
            "getAsType", new ApplicationProcessDataType("orderId", String.class.getName()));
        IBPEventListener prepared = listener("E-L6", "ACTIVE", "Shipped", "E-R6", null);
        // The action fills in the listener object it is given and returns that same instance as
        // output, which assertSame checks.
        IInvokeActionOutput prepare = run(PrepareEventListenerDataAction.class, "lorvemex.businessProcess.BPEventListener", prepared,
            "lorvemex.businessProcess.EventDataDefintionsList", List.of(def), BusinessProcessData.ENTITY_DATA_TYPE, bpd);
        assertEquals("Success", outcome(prepare));
        assertEquals("44", prepared.getEventData().getData("orderId"));
        assertSame(prepared, prepare.getOutput().getData("lorvemex.businessProcess.BPEventListener"));

        // Deactivating by instance E-I1 and activity instance E-R1 takes L1 out of the next load
        // and leaves L2 and L5, so only the listener of that reference changes.
        assertEquals("Success", outcome(run(DeactivateBPEventListenersAction.class, BP + "BusinessProcessInstanceId", "E-I1",
            BP + "BusinessProcessActivityInstanceRef", "E-R1")));
        assertEquals(List.of("E-L2", "E-L5"), ids(run(LoadPotentialEventListenersAction.class, "lorvemex.businessProcess.BPEvent", event)
            .getOutput().getData("lorvemex.coreUI.List")));
    }

    @Test
    void scheduledInvocationRoundTrip() throws Exception {
        // Process data with orderNo 42 and last activity reference S-R1; the call activity S-A1
        // targets the application process Stock/Check.
        BusinessProcessData bpd = bpData("S-I1", "S-R1");
        bpd.getProcessData().setData(new ApplicationProcessDataType("orderNo", String.class.getName()), "42");
        ICallProcessWaitActivity activity = fake(ICallProcessWaitActivity.class, "getActivityId", "S-A1", "getName", "Check stock");
        ICallProcessWaitActivityType type = fake(ICallProcessWaitActivityType.class, "getApplicationProcessId", "Stock/Check",
            "getAsyncServerPreferredProcessingMethod", "");
        // ServerProcessActivationTime becomes the request's run-at time, and the process data and
        // the activity are copied into its input data. The action also calls the type's
        // setExtensionPointId, which fake records under getExtensionPointId so the test can read
        // it back.
        IInvokeActionOutput created = run(CreateScheduledProcessInvokeRequestAction.class, BusinessProcessData.ENTITY_DATA_TYPE, bpd,
            BP + "CallProcessActivity", activity, BP + "CallProcessActivityType", type, BP + "ServerProcessActivationTime", REFERENCE);
        assertEquals("Success", outcome(created));
        ScheduledProcessInvokeRequest request =
            (ScheduledProcessInvokeRequest) created.getOutput().getData(ScheduledProcessInvokeRequest.ENTITY_DATA_TYPE);
        assertEquals(REFERENCE, request.getRunAtDateTime());
        assertEquals("42", request.getInputData().getData("orderNo"));
        assertSame(activity, request.getInputData().getData(BP + "Activity"));
        assertEquals("BP:ActivityType:Stock/Check", type.getExtensionPointId());

        // the scheduler keeps the request as a job under its reference id
        ScheduledJob job = new ScheduledJob();
        // The job is stored under its own key S-J1 but with the request's reference id. Loading by
        // activity instance id S-R1 finds it, while the unknown id S-R9 yields a NoSuchRecord
        // outcome instead of an exception.
        job.setKeyProperties(new ScheduledJobKey("S-J1"));
        job.setReferenceId(request.getReferenceId());
        job.setRunAtDateTime(request.getRunAtDateTime());
        save(job);
        IInvokeActionOutput found = run(LoadScheduledJobForBPAction.class, "lorvemex.businessProcess.ActivityInstanceId", "S-R1",
            "lorvemex.core.LockType", "UPDATE_LOCK");
        assertEquals("Success", outcome(found));
        assertEquals("S-J1", ((ScheduledJob) found.getOutput().getData(LoadScheduledJobForBPAction.SCHEDULED_JOB_DATA)).getJobId());
        assertEquals("NoSuchRecord", outcome(run(LoadScheduledJobForBPAction.class, "lorvemex.businessProcess.ActivityInstanceId", "S-R9",
            "lorvemex.core.LockType", "READ_LOCK")));

        // The correlation data has no getter, so it is read by reflection and echoed in the result
        // message. The message gives only a reference id, correlation data, output data and an
        // outcome, yet extraction is expected to return instance S-I1, reference S-R1 and activity
        // S-A1 as well.
        XMLApplicationProcessData correlation = (XMLApplicationProcessData) field(request, "correlationData");
        IScheduledProcessInvokeResultMessage result = fake(IScheduledProcessInvokeResultMessage.class, "getReferenceId", request.getReferenceId(),
            "getCorrelationData", correlation, "getOutputData", data("inStock", "yes"), "getOutcome", new ApplicationProcessOutcome("InStock"));
        IApplicationProcessData extracted = run(ExtractProcessInvokeResultsAction.class, "lorvemex.core.ScheduledProcessInvokeResultMessage",
            result).getOutput();
        assertEquals("S-I1", extracted.getData(BP + "BusinessProcessInstanceId"));
        assertEquals("S-R1", extracted.getData(BP + "BusinessProcessActivityInstanceRef"));
        assertEquals("S-A1", extracted.getData(BP + "BusinessProcessActivityId"));
        assertEquals("InStock", extracted.getData(BP + "BusinessProcessActivityOutcome"));
        assertEquals("yes", ((IApplicationProcessData) extracted.getData(BP + "ActivityOutputData")).getData("inStock"));
    }

    @Test
    void processDataAndTimesAreEvaluated() throws Exception {
        BusinessProcessData bpd = bpData("T-I1", "T-R1");
        // The business process's administer privilege OrderAdmin is stored in the task data's
        // business admin config as privilegeId, and the marshalled XML names the privilege
        // evaluator.
        IInvokeActionOutput configured = run(ConfigureBusinessAdminEvaluatorAction.class, BP + "BusinessProcess",
            fake(IBusinessProcess.class, "getAdministerPrivilege", "OrderAdmin"), BusinessProcessData.ENTITY_DATA_TYPE, bpd);
        assertEquals("Success", outcome(configured));
        assertEquals("OrderAdmin", bpd.getTaskData().getBusinessAdminConfig().getProperty("privilegeId"));
        assertTrue(xml(bpd).contains(PrivilegeEvaluator.EVALUATOR_NAME.toString()));

        // Activation delay PT1H gives REFERENCE + 1h. The timeout PT2H is counted from that
        // activation, giving REFERENCE + 3h rather than + 2h. Both times are read back from the
        // marshalled XML by xmlDate.
        IInvokeActionOutput human = run(EvaluateHumanTaskActivationAndDeadlineTimesAction.class, BusinessProcessData.ENTITY_DATA_TYPE, bpd,
            BP + "HumanTaskActivity", fake(IHumanTaskActivity.class, "getActivationDelay", "PT1H"),
            BP + "HumanTaskActivityType", fake(IHumanTaskActivityType.class, "getTimeout", "PT2H"),
            EvaluateHumanTaskActivationAndDeadlineTimesAction.REFERENCE_TIME, REFERENCE);
        assertEquals("Success", outcome(human));
        assertEquals(REFERENCE.getTime() + HOUR, xmlDate(bpd, "activationTime"));
        assertEquals(REFERENCE.getTime() + 3 * HOUR, xmlDate(bpd, "timeoutDeadline"));

        // as a server action: the process data is exposed as input and the outputs merged into it
        bpd.getProcessData().setData(EvaluateServerProcessActivationAndDeadlineTimesAction.REFERENCE_TIME, REFERENCE);
        // REFERENCE_TIME was placed in the process data, and the flag makes the action take its
        // inputs from there. Activation delay PT30M gives REFERENCE + 30 min, and the timeout PT1H
        // runs from that point to REFERENCE + 1.5h. Retry delay PT5M becomes 5 × 60 × 1000 =
        // 300000 ms as a Long, and the retry limit text "3" becomes Integer 3.
        IInvokeActionOutput server = run(EvaluateServerProcessActivationAndDeadlineTimesAction.class,
            InvokeServerActionService.INVOKE_BP_SERVER_ACTION_DATA, true, BusinessProcessData.ENTITY_DATA_TYPE, bpd, BP + "CallProcessActivity",
            fake(ICallProcessWaitActivity.class, "getActivityId", "T-A1", "getTimeoutEnabled", true, "getTimeout", "PT1H", "getRetryLimit", "3"),
            BP + "CallProcessActivityType", fake(ICallProcessWaitActivityType.class, "getActivationDelay", "PT30M", "getRetryDelay", "PT5M"));
        assertEquals("Success", outcome(server));
        IApplicationProcessData merged = bpd.getProcessData();
        assertEquals(new Date(REFERENCE.getTime() + HOUR / 2), merged.getData(BP + "ServerProcessActivationTime"));
        assertEquals(new Date(REFERENCE.getTime() + 3 * HOUR / 2), merged.getData(BP + "ServerProcessDeadline"));
        assertEquals(300000L, merged.getData(BP + "ServerProcessRetryDelay"));
        assertEquals(3, merged.getData(BP + "ServerProcessRetryLimit"));
        // The output carries bpd itself, and its marshalled form records Success as the last
        // activity outcome.
        assertSame(bpd, server.getOutput().getData(BusinessProcessData.ENTITY_DATA_TYPE));
        assertTrue(xml(bpd).contains("<core:lastActivityOutcome>Success</core:lastActivityOutcome>"));

        IApplicationProcessDataType orderNo = new ApplicationProcessDataType("orderNo", String.class.getName());
        bpd.getProcessData().setData(orderNo, "42");
        // The child process id comes from the target Orders/Ship, and its instance id is the
        // parent's last activity reference T-R1. Only the declared input orderNo is copied, so the
        // times merged above do not follow and values holds just 42.
        IInvokeActionOutput child = run(CreateExecuteBusinessProcessDataAction.class, BusinessProcessData.ENTITY_DATA_TYPE, bpd,
            BP + "Activity", fake(IExecuteBusinessProcessActivity.class, "getMetaData", fake(IActivityMetaData.class, "getInputs",
                new IApplicationProcessDataType[] { orderNo })),
            BP + "ActivityType", fake(IExecuteBusinessProcessActivityType.class, "getToBusinessProcess", "Orders/Ship"));
        assertEquals("Success", outcome(child));
        BusinessProcessData childData = (BusinessProcessData) child.getOutput().getData(BusinessProcessData.ENTITY_DATA_TYPE);
        assertEquals("Orders/Ship", childData.getProcessId());
        assertEquals("T-R1", childData.getProcessInstanceId());
        assertEquals(List.of("42"), values(childData.getProcessData()));
    }

    @Test
    void endingPurgesTheInstance() throws Exception {
        // Two full instances, each with an activity instance, activity data, history and a task
        // keyed by the reference, plus a standalone task X-T1.
        saveInstance("X-I1", "X-R1");
        saveInstance("X-I2", "X-R2");
        saveTask("X-T1");
        // Exiting X-T1 as user clerk sets it to EXITED. Exiting again still succeeds, but leaving
        // out the user id throws UIProcessException.
        assertEquals("Success", outcome(run(ExitTaskAction.class, "lorvemex.task.maintenance.TaskInstanceId", "X-T1",
            "lorvemex.signOn.UserId", "clerk")));
        assertEquals(TaskStatus.EXITED, ((TaskInstance) load(new TaskInstanceKey("X-T1"))).getStatus());
        assertEquals("Success", outcome(run(ExitTaskAction.class, "lorvemex.task.maintenance.TaskInstanceId", "X-T1",
            "lorvemex.signOn.UserId", "clerk")), "a task already left");
        assertThrows(UIProcessException.class, () -> run(ExitTaskAction.class, "lorvemex.task.maintenance.TaskInstanceId", "X-T1"));

        // Purging instance X-I1 of process P removes all five records saved for it, while X-I2 is
        // kept for the end action below.
        assertEquals("Success", outcome(run(PurgeBusinessProcessAction.class, "lorvemex.core.bp.BusinessProcessID", "P",
            "lorvemex.core.bp.BusinessProcessInstanceID", "X-I1")));
        assertGone("X-I1", "X-R1");

        IEndProcessActivity discard = fake(IEndProcessActivity.class, "getActivityId", "End", "getDiscard", true);
        Class<?> end = EndBusinessProcessAction.class;
        BusinessProcessData bpd = bpData("X-I2", "X-R2");
        // Ending with discard true deletes X-I2's records and returns the same bpd. A second end
        // on that instance fails because nothing is left, while discard false on X-I3, which was
        // never saved, still succeeds.
        IInvokeActionOutput ended = run(end, BusinessProcessData.ENTITY_DATA_TYPE, bpd, BP + "Activity", discard);
        assertEquals("Success", outcome(ended));
        assertSame(bpd, ended.getOutput().getData(BusinessProcessData.ENTITY_DATA_TYPE));
        assertGone("X-I2", "X-R2");
        assertEquals("Fail", outcome(run(end, BusinessProcessData.ENTITY_DATA_TYPE, bpData("X-I2", "X-R2"), BP + "Activity", discard)),
            "the instance is gone already");
        assertEquals("Success", outcome(run(end, BusinessProcessData.ENTITY_DATA_TYPE, bpData("X-I3", "X-R3"), BP + "Activity",
            fake(IEndProcessActivity.class, "getDiscard", false))));

        Class<?> endInError = EndBusinessProcessInErrorAction.class;
        // An in-error end activity gives the TerminateInError outcome, whereas a plain end
        // activity passed to the in-error action gives Fail.
        assertEquals("TerminateInError", outcome(run(endInError, BusinessProcessData.ENTITY_DATA_TYPE, bpData("X-I3", "X-R3"), BP + "Activity",
            fake(IEndProcessInErrorActivity.class))));
        assertEquals("Fail", outcome(run(endInError, BusinessProcessData.ENTITY_DATA_TYPE, bpData("X-I3", "X-R3"), BP + "Activity", discard)));
    }

    // ---------------------------------------------------------------------------------------
    // Data

    /** Runs an action by class name; items are (name or data type, value) pairs. */
    private static IInvokeActionOutput run(Class<?> action, Object... items) throws Exception {
        XMLApplicationProcessData input = new XMLApplicationProcessData();
        for (int i = 0; i < items.length; i += 2) {
            // A key already typed as IApplicationProcessDataType is used as it is, and a String is
            // wrapped as a data type named after java.lang.Object. For example, run(X, "a", 1)
            // puts 1 under data name a. items must have even length, or items[i + 1] throws
            // ArrayIndexOutOfBoundsException.
            input.setData(items[i] instanceof IApplicationProcessDataType ? (IApplicationProcessDataType) items[i]
                : new ApplicationProcessDataType((String) items[i], Object.class.getName()), items[i + 1]);
        }
        // Each call builds its own service, which selects the action by its fully qualified class
        // name.
        return new InvokeServerActionService().invokeAction(action.getName(), input);
    }

    private static String outcome(IInvokeActionOutput output) {
        return output.getOutcome().getName();
    }

    private static Object[] lock(String instanceId, String activityInstanceRef, String requester) {
        // The returned array goes straight into run's varargs as its items, in order: the instance
        // id, the activity instance reference and the requester.
        return new Object[] { BP + "BusinessProcessInstanceId", instanceId, BP + "BusinessProcessActivityInstanceRef", activityInstanceRef,
            AcquireBPExecutionLockAction.LOCK_REQUESTER_DATA_NAME, requester };
    }

    private static XMLApplicationProcessData data(String name, String value) throws Exception {
        XMLApplicationProcessData data = new XMLApplicationProcessData();
        // One String-typed entry, used both as event data and as listener or result output data.
        data.setData(new ApplicationProcessDataType(name, String.class.getName()), value);
        return data;
    }

    private static List<Object> values(IApplicationProcessData data) {
        List<Object> values = new ArrayList<Object>();
        // Values are collected in the data's own iteration order; the child-data check holds a
        // single entry, so order does not matter there.
        data.forEach(type -> values.add(data.get(type)));
        return values;
    }

    private static BusinessProcessData bpData(String instanceId, String lastActivityReference) throws Exception {
        // A null last activity reference is left out of the XML by entity, so that field stays
        // unset.
        return entity(BusinessProcessData.class, "processId", "P", "processInstanceId", instanceId, "lastActivityReference", lastActivityReference);
    }

    private static BPActivityDeadline deadline(String id, String instanceId, String activityId, String ref, int hours, boolean trigger)
        throws Exception {
        // hours * HOUR widens to long, so 4 hours is 14400000 ms after REFERENCE. The deadline is
        // written as xsd:dateTime text, and every deadline starts with status LIVE.
        return entity(BPActivityDeadline.class, "deadlineId", id, "processInstanceId", instanceId, "activityId", activityId,
            "activityInstanceReference", ref, "deadline", DatatypeConverter.printDateTime(calendar(REFERENCE.getTime() + hours * HOUR)),
            "triggerActivityTimeout", String.valueOf(trigger), "status", "LIVE");
    }

    private static List<String> deadlines(Object... filters) throws Exception {
        // The filters go in as (name, value) pairs, and the listing must succeed before its
        // elements are read.
        IInvokeActionOutput listed = run(ListBPActivityDeadlinesAction.class, filters);
        assertEquals("Success", outcome(listed));
        List<String> ids = new ArrayList<String>();
        for (Object element : (List<?>) listed.getOutput().getData("lorvemex.coreUI.List")) {
            // Each list element is keyed by a BPActivityDeadlineKey, from which only the id is
            // kept. The ids are sorted below, so checks do not depend on listing order.
            ids.add(((BPActivityDeadlineKey) ((IKeyedListElement<?>) element).getKey()).getDeadlineId());
        }
        ids.sort(null);
        return ids;
    }

    private static BPEventListener listener(String id, String status, String eventName, String ref, String orderId) throws Exception {
        // Every listener shares context Orders and instance E-I1. A null event name is left out of
        // the XML, so the listener has no event name.
        BPEventListener listener = entity(BPEventListener.class, "listenerId", id, "status", status, "contextName", "Orders", "eventName", eventName,
            "businessProcessInstanceId", "E-I1", "activityInstanceId", ref);
        // Event data is set only when an orderId is given, so the other listeners carry none to
        // compare.
        if (orderId != null) {
            listener.setEventData(data("orderId", orderId));
        }
        return listener;
    }

    private static List<String> ids(Object listeners) {
        List<String> ids = new ArrayList<String>();
        for (Object listener : (List<?>) listeners) {
            ids.add(((BPEventListener) listener).getListenerId());
        }
        // Sorted so comparisons ignore the order in which actions return listeners.
        ids.sort(null);
        return ids;
    }

    private static void saveInstance(String instanceId, String ref) throws Exception {
        // All four records share the instance id and the reference. The task takes the reference
        // as its identifier, so assertGone can look for TaskInstanceKey(ref).
        save(entity(BPInstance.class, "instanceId", instanceId),
            entity(BPActivityInstance.class, "activityInstanceReference", ref, "instanceId", instanceId, "status", "STARTED"),
            entity(BPActivityData.class, "activityInstanceReference", ref, "instanceId", instanceId),
            entity(BusinessProcessHistory.class, "activityInstanceRef", ref, "processInstanceId", instanceId, "activityId", "Approve"));
        saveTask(ref);
    }

    private static void saveTask(String id) throws Exception {
        TaskInstance task = new TaskInstance();
        task.setIdentifier(id);
        task.setTaskName(new javax.xml.namespace.QName("urn:test", "approve"));
        // Saved as READY, so an exit can be seen changing it to EXITED.
        task.setStatus(TaskStatus.READY);
        save(task);
    }

    private static void assertGone(String instanceId, String ref) throws Exception {
        for (IEntityKey key : new IEntityKey[] { new BPInstanceKey(instanceId), new BPActivityInstanceKey(ref), new BPActivityDataKey(ref),
            new BusinessProcessHistoryKey(ref), new TaskInstanceKey(ref) }) {
            // Each key must fail to load with NoSuchRecordException, and the key's text in the
            // message shows which record remained.
            assertThrows(NoSuchRecordException.class, () -> load(key), key.toString());
        }
    }

    // ---------------------------------------------------------------------------------------
    // Entities, records and stand-ins

    /** Reads an entity from the XML of its fields (name, value pairs; null for none), as its server reads its records. */
    private static <T> T entity(Class<T> type, String... fields) throws Exception {
        // The type must carry @XmlRootElement, whose name is read directly; without it this line
        // throws NullPointerException.
        String name = type.getAnnotation(XmlRootElement.class).name();
        // A default namespace on the root puts every unprefixed child element in that namespace as
        // well.
        StringBuilder xml = new StringBuilder("<" + name + " xmlns=\"http://www.lorvemex.com/core\">");
        for (int i = 0; i < fields.length; i += 2) {
            // A null value writes nothing, so that field keeps its default after unmarshalling.
            xml.append(fields[i + 1] == null ? "" : "<" + fields[i] + ">" + fields[i + 1] + "</" + fields[i] + ">");
        }
        xml.append("</" + name + ">");
        // Unmarshalling with the declared type returns a JAXBElement, and getValue gives the
        // entity itself.
        return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml.toString())), type).getValue();
    }

    private static String xml(Object entity) throws Exception {
        StringWriter writer = new StringWriter();
        // A JAXBContext is built for the entity's runtime class on every call.
        JAXBContext.newInstance(entity.getClass()).createMarshaller().marshal(entity, writer);
        return writer.toString();
    }

    private static long xmlDate(Object entity, String element) throws Exception {
        // Matches the element name, then '>', then text up to the next '<'. A prefixed start tag
        // such as core:activationTime therefore matches, and only the first match is used.
        Matcher matcher = Pattern.compile(element + ">([^<]+)<").matcher(xml(entity));
        assertTrue(matcher.find(), element);
        // xsd:dateTime text is parsed to epoch milliseconds, including its zone offset, so it
        // compares directly with REFERENCE.getTime() plus offsets.
        return DatatypeConverter.parseDateTime(matcher.group(1)).getTimeInMillis();
    }

    private static java.util.Calendar calendar(long time) {
        // Uses the default time zone; printDateTime writes that offset, so parsing back gives the
        // same instant.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void save(Object... entities) throws Exception {
        for (Object entity : entities) {
            ((IDBServer) EntityServerProxy.getServer(((IEntity) entity).getEntityQName())).save((IKeyedEntity) entity);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object load(IEntityKey key) throws Exception {
        // Loads under READ_LOCK; a key with no record throws NoSuchRecordException, which
        // assertGone relies on.
        return ((IDBServer) EntityServerProxy.getServer(key.getKeyedEntityQName())).load(key, LockType.READ_LOCK);
    }

    /** What the request carries to the scheduler but shows no getter for. */
    private static Object field(Object request, String name) throws Exception {
        // getDeclaredField sees only fields declared on ScheduledProcessInvokeRequest itself, and
        // setAccessible lifts private access before the read.
        Field field = ScheduledProcessInvokeRequest.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(request);
    }

    /** An interface whose getters give the listed values (false/null else); a setter sets its getter's value. */
    private static <T> T fake(Class<T> type, Object... getters) {
        // Maps each getter name to its preset value; a later pair with the same name replaces the
        // earlier one.
        Map<String, Object> values = new HashMap<String, Object>();
        for (int i = 0; i < getters.length; i += 2) {
            values.put((String) getters[i], getters[i + 1]);
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            switch (method.getName()) {
                // equals, hashCode and toString also reach the handler, so they are answered by
                // identity and by the preset map instead of being looked up.
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return type.getSimpleName() + values;
                default: break;
            }
            if (method.getName().startsWith("set")) {
                // A call to setX stores its first argument under getX and returns the previous
                // value, as Map.put does.
                return values.put("get" + method.getName().substring(3), args[0]);
            }
            Object value = values.get(method.getName());
            // A missing boolean getter returns FALSE because null cannot be unboxed; other missing
            // getters return null. Getters with any other primitive return type therefore need a
            // preset value.
            return value == null && method.getReturnType() == boolean.class ? Boolean.FALSE : value;
        }));
    }
}
