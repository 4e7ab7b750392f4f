/*
 * Lists business process activity deadlines, narrowed by up to four optional inputs. Each input
 * that is present adds one filter to a ListCriteria: the status as text, the earliest and latest
 * deadline as bounds on the Deadline column, and the trigger-timeout flag as a boolean. The
 * deadline entity server then lists all entries for those criteria, and the list is written to the
 * output. A data access session already open on the context is reused; otherwise one is opened for
 * the call and closed afterwards.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BPActivityDeadline;
import com.lorvemex.core.business.process.BPActivityDeadlineStatus;
import com.lorvemex.core.business.process.IBPActivityDeadlineServer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.listFilters.BooleanValueFilter;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.DateValueFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.Date;
import java.util.List;

/**
 * None of these inputs is required. Leaving all of them out gives criteria with no filters.
 */
@Inputs ({
    @Input (name = ListBPActivityDeadlinesAction.TRIGGER_TIMEOUT_DATA_NAME, type = Boolean.class),
    @Input (name = ListBPActivityDeadlinesAction.EARLIEST_DEADLINE_DATA_NAME, type = Date.class),
    @Input (name = ListBPActivityDeadlinesAction.LATEST_DEADLINE_DATA_NAME, type = Date.class),
    @Input (
        name = ListBPActivityDeadlinesAction.DEADLINE_STATUS_DATA_NAME,
        type = BPActivityDeadlineStatus.class)
})
@Outputs (
@Output (
    name = "lorvemex.coreUI.List",
    type = List.class))
@Outcomes ({"Success"})
public class ListBPActivityDeadlinesAction implements IUIAction {
    // Each name constant is paired with a data type built from that name and a Java class name, so
    // the @Input annotation and other code share the same names.
    public static final String                TRIGGER_TIMEOUT_DATA_NAME  =
                                                                             "lorvemex.core.business.process.TriggerTimeout";
    public static final IApplicationProcessDataType TRIGGER_TIMEOUT_DATA       =
                                                                                   new ApplicationProcessDataType (
                                                                                       TRIGGER_TIMEOUT_DATA_NAME,
                                                                                       Boolean.class
                                                                                           .getName ());

    public static final String                EARLIEST_DEADLINE_DATA_NAME =
                                                                              "lorvemex.core.business.process.EarliestDeadline";
    public static final IApplicationProcessDataType EARLIEST_DEADLINE_DATA      =
                                                                                    new ApplicationProcessDataType (
                                                                                        EARLIEST_DEADLINE_DATA_NAME,
                                                                                        Date.class
                                                                                            .getName ());

    public static final String                LATEST_DEADLINE_DATA_NAME   =
                                                                              "lorvemex.core.business.process.LatestDeadline";
    public static final IApplicationProcessDataType LATEST_DEADLINE_DATA        =
                                                                                    new ApplicationProcessDataType (
                                                                                        LATEST_DEADLINE_DATA_NAME,
                                                                                        Date.class
                                                                                            .getName ());

    // Status is declared with the BPActivityDeadlineStatus class name, but execute filters it as
    // text.
    public static final String                DEADLINE_STATUS_DATA_NAME   =
                                                                              "lorvemex.core.business.process.DeadlineStatus";
    public static final IApplicationProcessDataType DEADLINE_STATUS_DATA        =
                                                                                    new ApplicationProcessDataType (
                                                                                        DEADLINE_STATUS_DATA_NAME,
                                                                                        BPActivityDeadlineStatus.class
                                                                                            .getName ());

    private static final long                 serialVersionUID           = 1L;

    @Override
    public IApplicationProcessOutcome execute (IApplicationProcessData inputData,
            IApplicationProcessData outputData)
        throws UIProcessException, ApplicationProcessException {
        // Each input is read as optional, and a null value adds no filter below.
        Boolean triggerTimeout =
            (Boolean)UIActionFunctions.getOptionalDataItem (inputData,
                TRIGGER_TIMEOUT_DATA_NAME);
        Date earliestDeadline =
            (Date)UIActionFunctions.getOptionalDataItem (inputData,
                EARLIEST_DEADLINE_DATA_NAME);
        Date latestDeadline =
            (Date)UIActionFunctions.getOptionalDataItem (inputData,
                LATEST_DEADLINE_DATA_NAME);
        BPActivityDeadlineStatus status =
            (BPActivityDeadlineStatus)UIActionFunctions
                .getOptionalDataItem (inputData,
                    DEADLINE_STATUS_DATA_NAME);

        // Create criteria
        ListCriteria criteria = new ListCriteria ();
        if (status != null) {
            // The status is matched against the Status column through its toString form, so the
            // filter text depends on how BPActivityDeadlineStatus renders itself.
            criteria.getFilters ().add (new TextValueFilter ("Status",
                status.toString ()));
        }
        // Earliest and latest each add their own filter on the Deadline column. Earliest uses
        // greater-than-or-equals and latest uses less-than-or-equals, so a deadline equal to a
        // bound passes that bound's filter.
        if (earliestDeadline != null) {
            IListFilter earlistDateFilter = new DateValueFilter ("Deadline",
                earliestDeadline);
            earlistDateFilter
                .setComparisonOperator (ComparisonOperators.GREATER_THAN_OR_EQUALS);
            criteria.getFilters ().add (earlistDateFilter);
        }
        if (latestDeadline != null) {
            IListFilter latestDateFilter = new DateValueFilter ("Deadline",
                latestDeadline);
            latestDateFilter
                .setComparisonOperator (ComparisonOperators.LESS_THAN_OR_EQUALS);
            criteria.getFilters ().add (latestDateFilter);
        }
        // Boolean.FALSE still adds a filter; only a null input leaves the TriggerActivityTimeout
        // column unfiltered.
        if (triggerTimeout != null) {
            criteria
                .getFilters ()
                .add (
                    new BooleanValueFilter ("TriggerActivityTimeout",
                        triggerTimeout));
        }

        // Declared outside the try so that finally can reach it. It stays null if getServer throws
        // before a session is obtained.
        IDataAccessSession session = null;
        // Records whether this call opened the session, so that only a session opened here is
        // closed and a caller's session stays open.
        boolean newSession = false;
        try {
            IBPActivityDeadlineServer server =
                (IBPActivityDeadlineServer)EntityServerProxy
                    .getServer (BPActivityDeadline.ENTITY_QNAME);
            // Reusing the context's open session avoids closing a session the caller still needs.
            if (DataAccessContext.isSessionOpen ()) {
                session = DataAccessContext.getCurrentSession ();
            } else {
                session = DataAccessContext.openSession ();
                newSession = true;
            }
            // The session is not passed to listAll. It is held here only so that a session opened
            // by this action can be closed in finally.
            outputData.setData (CoreUIDataTypes.LIST_DATA, server
                .listAll (criteria));
            return CoreUIOutcomes.SUCCESS_OUTCOME;
        } catch (Exception e) {
            // Any failure, whether from getServer, opening the session or listAll, is wrapped in a
            // UIProcessException, so callers see one exception type.
            throw new UIProcessException (e);
        } finally {
            try {
                // newSession becomes true only after openSession has returned, so session is
                // non-null whenever close is called.
                if (newSession) {
                    session.close ();
                }
            } catch (DatabaseException e) {
            }
        }
    }
}
