/*
 * Sets the status of business-process activity deadlines from the data of an application process
 * step. execute reads a deadline key, the new status and three identifying strings from inputData.
 * With a key it loads and saves that one deadline; without one it needs all three strings and
 * hands them to updateStatusWithCriteria, which lists every matching deadline and updates each
 * inside one transaction. Both paths reuse the data-access session already open on the current
 * context, or open one and close it at the end. Nothing is written to outputData.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.application.process.NoApplicationDataElementException;
import com.lorvemex.core.business.process.BPActivityDeadline;
import com.lorvemex.core.business.process.BPActivityDeadlineStatus;
import com.lorvemex.core.business.process.IBPActivityDeadline;
import com.lorvemex.core.business.process.IBPActivityDeadlineKey;
import com.lorvemex.core.business.process.IBPActivityDeadlineServer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.List;

/**
 * Action responsible for updating the status of an activity deadline. Inputs: <br/>
 * Either BPActivityDeadlineKey OR bp instance id + activity id + activity instance ref.
 * DeadlineStatus
 * Outputs: None
 * <br/>
 * Can be used for update or escalate status.
 */
@Inputs({
        // The key input is optional; when it is absent, the three string inputs below must all be
        // present instead.
        @Input(name = "lorvemex.core.business.process.BPActivityDeadlineKey", type = IBPActivityDeadlineKey.class),
        @Input(name = "lorvemex.core.business.process.DeadlineStatus", type = BPActivityDeadlineStatus.class),
        @Input(name = "lorvemex.core.business.process.BusinessProcessInstanceId", type = String.class),
        @Input(name = "lorvemex.core.business.process.BusinessProcessActivityId", type = String.class),
        @Input(name = "lorvemex.core.business.process.BusinessProcessActivityInstanceRef", type = String.class)
})
@Outcomes({
        "Success",
        "Fail"
})
public class UpdateBPActivityDeadlineStatusAction implements IUIAction {
    private static final long serialVersionUID = 1L;

    // Either returns the success outcome or throws; no other outcome is returned from this method.
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException {

        IBPActivityDeadlineKey deadlineKey = (IBPActivityDeadlineKey) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.core.business.process.BPActivityDeadlineKey");
        BPActivityDeadlineStatus status = (BPActivityDeadlineStatus) UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.core.business.process.DeadlineStatus");
        String bpInstanceId = (String) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.core.business.process.BusinessProcessInstanceId");
        String activityId = (String) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.core.business.process.BusinessProcessActivityId");
        String activityInstanceReference = (String) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.core.business.process.BusinessProcessActivityInstanceRef");

        // Without a key all three strings are needed: ids "P1", "A1" and "R1" update every
        // deadline listed under those values, while a null reference reaches the exception below.
        if (deadlineKey == null) {
            // load by the individual attributes
            if (bpInstanceId != null && activityId != null && activityInstanceReference != null) {
                // Null as filterStatus means deadlines match in any current status; the returned
                // outcome is not used because success is returned next.
                updateStatusWithCriteria(bpInstanceId, activityId, activityInstanceReference, null, status);
                return CoreUIOutcomes.SUCCESS_OUTCOME;
            }
            else {
                // Raised whenever the key is absent and any of the three strings is null.
                throw new NoApplicationDataElementException("lorvemex.core.business.process.BPActivityDeadlineKey");
            }
        }

        IDataAccessSession session = null;
        boolean newSession = false;
        try {
            IBPActivityDeadlineServer server = (IBPActivityDeadlineServer) EntityServerProxy.getServer(BPActivityDeadline.ENTITY_QNAME);
            // newSession records whether this method opened the session, so that only a session
            // opened here is closed in finally and a caller's session stays open.
            if (DataAccessContext.isSessionOpen()) {
                session = DataAccessContext.getCurrentSession();
            }
            else {
                session = DataAccessContext.openSession();
                newSession = true;
            }

            // Loaded with the same UPDATE_LOCK that updateStatusWithCriteria uses for each hit.
            IBPActivityDeadline deadline = (IBPActivityDeadline) server.load(deadlineKey, LockType.UPDATE_LOCK);
            deadline.setStatus(status);
            server.save((IKeyedEntity) deadline);
            return CoreUIOutcomes.SUCCESS_OUTCOME;
        }
        catch (Exception x) {
            // Wraps every exception from the lookup, load or save, checked or runtime; the finally
            // block still runs.
            throw new UIProcessException(x);
        }
        finally {
            try {
                // A DatabaseException from close is discarded so it cannot replace the returned
                // outcome or the wrapped exception.
                if (newSession) {
                    session.close();
                }
            }
            catch (DatabaseException x) {
            }
        }
    }

    // Filters deadlines on process instance id, activity id and activity instance reference,
    // optionally also on filterStatus, and sets each one to status within a single transaction.
    protected IApplicationProcessOutcome updateStatusWithCriteria(String bpInstanceId, String activityId, String activityInstanceReference, BPActivityDeadlineStatus filterStatus, BPActivityDeadlineStatus status) throws UIProcessException {

        ListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("ProcessInstanceId", bpInstanceId));
        criteria.getFilters().add(new TextValueFilter("ActivityId", activityId));
        criteria.getFilters().add(new TextValueFilter("ActivityInstanceReference", activityInstanceReference));
        // Without a filterStatus no status filter is added; otherwise the filter uses the status's
        // toString form.
        if (filterStatus != null) {
            criteria.getFilters().add(new TextValueFilter("Status", filterStatus.toString()));
        }

        IDataAccessSession session = null;
        IDataAccessTransaction tx = null;
        boolean newSession = false;
        boolean success = false;
        try {
            IBPActivityDeadlineServer server = (IBPActivityDeadlineServer) EntityServerProxy.getServer(BPActivityDeadline.ENTITY_QNAME);
            if (DataAccessContext.isSessionOpen()) {
                session = DataAccessContext.getCurrentSession();
            }
            else {
                session = DataAccessContext.openSession();
                newSession = true;
            }

            // The transaction spans the listing and every load and save, so a failure on a later
            // hit rolls back together with the saves made for earlier hits.
            tx = session.beginTransaction();

            List<?> result = server.listAll(criteria);
            // A null or empty list updates nothing, yet the transaction is still committed and
            // success returned.
            if (result != null && result.size() > 0) {
                for (Object hitObj : result) {
                    // Hits that are not IKeyedListElement are skipped; each keyed hit is reloaded
                    // by its key with an update lock, and the loaded entity, not the list element,
                    // is saved.
                    if (hitObj instanceof IKeyedListElement) {
                        IBPActivityDeadline deadline = (IBPActivityDeadline) server.load((IBPActivityDeadlineKey) ((IKeyedListElement) hitObj).getKey(), LockType.UPDATE_LOCK);
                        deadline.setStatus(status);
                        server.save((IKeyedEntity) deadline);
                    }
                }
            }

            // This is set only after every save and the commit, so any exception leaves it false
            // and the finally block rolls back.
            tx.commit();
            success = true;
            return CoreUIOutcomes.SUCCESS_OUTCOME;
        }
        catch (Exception e) {
            throw new UIProcessException(e);
        }
        finally {
            // Roll back before the session may be closed below, since the transaction
            // was begun on that session.
            if (tx != null)
                try {
                    if (!success) {
                        tx.rollback();
                    }
                }
                catch (DatabaseException dbe) {
                }

            // Only a session opened by this method is closed; a DatabaseException from close is
            // dropped.
            try {
                if (newSession) {
                    session.close();
                }
            }
            catch (DatabaseException x) {
            }
        }
    }
}
