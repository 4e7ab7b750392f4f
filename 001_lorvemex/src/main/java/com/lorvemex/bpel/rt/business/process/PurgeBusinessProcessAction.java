package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.bpel.rt.task.BPELTaskManager;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BPActivityData;
import com.lorvemex.core.business.process.BPActivityInstance;
import com.lorvemex.core.business.process.BPInstance;
import com.lorvemex.core.business.process.BPInstanceKey;
import com.lorvemex.core.business.process.BusinessProcessHistory;
import com.lorvemex.core.business.process.BusinessProcessUtil;
import com.lorvemex.core.business.process.IActivity;
import com.lorvemex.core.business.process.IBPActivityDataServer;
import com.lorvemex.core.business.process.IBPActivityInstanceServer;
import com.lorvemex.core.business.process.IBPInstanceServer;
import com.lorvemex.core.business.process.IBusinessProcess;
import com.lorvemex.core.business.process.IBusinessProcessHistoryServer;
import com.lorvemex.core.business.process.IHumanActivity;
import com.lorvemex.core.business.process.ISimpleActivityFlowBusinessProcess;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lorvemex:Core UIAction to purge business process instance related data.
 * The business process ID and business process instance ID must be provided to identify
 * the business process instance.
 * Lorvemex Core DataAccessSession is used and transaction is begun during execution.
 */
@Inputs ( {
		@Input (
			name = "lorvemex.core.bp.BusinessProcessID",
			type = String. class,
			required = true),
		@Input (
			name = "lorvemex.core.bp.BusinessProcessInstanceID",
			type = String. class,
			required = true)
})
@Outcomes ( {
		"Success",
		"Fail"
})
public class PurgeBusinessProcessAction implements IUIAction
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger. getLogger ( PurgeBusinessProcessAction.class );
	
	/**
	 * Implementation of IUIAction. Checks for input properties and runs discard.
	 * 
	 * @param inputData
	 * @param outputData (not used)
	 * @return Depending on discard result success or fail outcome is returned.
	 */
	public IApplicationProcessOutcome execute (
		IApplicationProcessData inputData, IApplicationProcessData outputData)
			throws UIProcessException, ApplicationProcessException
	{
		// get input properties
		String bpId = (String) UIActionFunctions. getOptionalDataItem (inputData, "lorvemex.core.bp.BusinessProcessID"); // businessProcessId
		String bpInstanceId = (String) UIActionFunctions. getOptionalDataItem (
			inputData,
			"lorvemex.core.bp.BusinessProcessInstanceID"); // businessProcessInstanceId
			
		// check for proper input properties
		if (StringUtils. notEmpty (bpId) && StringUtils. notEmpty (bpInstanceId))
		{
			if (discard (bpId, bpInstanceId))
			{
				return CoreUIOutcomes. SUCCESS_OUTCOME;
			}
			else
			{
				return CoreUIOutcomes. FAIL_OUTCOME;
			}
		}
		else
		{
			// A missing or empty id gives Fail without touching any data.
			return CoreUIOutcomes. FAIL_OUTCOME;
		}
	}

	/**
	 * Remove all process instance related data, business process, activity and task.
	 * Data is commited in single TX.
	 * @param bpId The process ID
	 * @param bpInstanceId The process instance ID
	 * @return boolean Process complete succesfuly. Depending on this data was commited or canceled.
	 */
	protected boolean discard (String bpId, String bpInstanceId)
	{
		// This stays false until every purge step has run. The finally block commits only then and
		// otherwise rolls back.
		boolean success = false;
		IDataAccessTransaction tx = null;
		
		try
		{
			// get process by id
			IBusinessProcess bp = BusinessProcessUtil. getBusinessProcess (bpId);
			
			ISimpleActivityFlowBusinessProcess sabp = null;
			Set<String> taskActivities = new HashSet<String> ( );
			// For a simple activity flow process, only history entries of human activities are
			// purged as tasks. For any other process, including a null lookup result, every
			// entry's reference is tried.
			boolean tryAllRefsAsTasks = false;
			
			if (bp instanceof ISimpleActivityFlowBusinessProcess)
			{
				sabp = (ISimpleActivityFlowBusinessProcess) bp;
				
				// populate task activity set, with human activity ids
				for (IActivity activity : sabp. getActivities ( ))
				{
					if (activity instanceof IHumanActivity)
					{
						taskActivities. add (activity. getActivityId ( ));
					}
				}
			}
			else
			{
				// other kinds of process: treat every activity reference as a task
				tryAllRefsAsTasks = true;
			}
			
			IDataAccessSession session = DataAccessContext. getCurrentSession ( );
			tx = session. beginTransaction ( );
			
			BPELTaskManager tm = new BPELTaskManager ( );
			
			IBusinessProcessHistoryServer bpHistoryServer = (IBusinessProcessHistoryServer) EntityServerProxy. getServer (BusinessProcessHistory. ENTITY_QNAME);
			IBPInstanceServer bpInstanceServer = (IBPInstanceServer) EntityServerProxy. getServer (BPInstance. ENTITY_QNAME);
			IBPActivityInstanceServer bpActivityInstanceServer = (IBPActivityInstanceServer) EntityServerProxy. getServer (BPActivityInstance. ENTITY_QNAME);
			IBPActivityDataServer bpActivityDataServer = (IBPActivityDataServer) EntityServerProxy. getServer (BPActivityData. ENTITY_QNAME);
			
			ListCriteria bpHistoryCriteria = new ListCriteria ( );
			bpHistoryCriteria. getFilters ( ). add (new TextValueFilter ("ProcessInstanceId", bpInstanceId));
			// History is listed before anything is purged because its entries supply the task ids.
			// The history itself is purged last, after which these references could no longer be
			// found.
			List<?> historyEntries = bpHistoryServer. listAll (bpHistoryCriteria);
			// purge the tasks referenced by the history entries
			for (Object historyEntry : historyEntries)
			{
				// A history entry that is not a keyed list element fails this cast. The exception
				// aborts the purge, so false is returned and the transaction is rolled back.
				IKeyedListElement<?> historyElem = (IKeyedListElement<?>) historyEntry;
				String activityRef = (String) historyElem. getData ( ). get ("activityInstanceRef");
				String activityId = (String) historyElem. getData ( ). get ("activityId");
				if (tryAllRefsAsTasks || taskActivities. contains (activityId))
				{
				    // the activity instance ref is used as the task id
				    String taskId = activityRef;
					// An exception from a task purge also ends in the catch block, and no later
					// record is purged.
					tm. purgeTask (taskId);
				}
			}
			
			// All records of the instance are removed by the instance id alone; bpId is used only
			// for the lookup and the logger name.
			bpActivityDataServer. purge (bpInstanceId);
			bpActivityInstanceServer. purge (bpInstanceId);
			bpInstanceServer. delete (new BPInstanceKey (bpInstanceId));
			bpHistoryServer. purge (bpInstanceId);
			
			// log the discard to the process logger if debug logging is enabled
			if (BusinessProcessUtil. isDebugLogEnabled ( ))
			{
				String processLoggerID = BusinessProcessUtil. convertToLoggerName (bpId);
				Logger processLogger = Logger. getLogger (processLoggerID);
				if (processLogger != null)
				{
					// The discard is written to the process logger at level 300, and only when
					// debug logging is on.
					processLogger. log (300, "Process Discarded.");
				}
			}
			
			success = true;
		}
		catch (Exception e)
		{
			// Any exception leaves success false, so the finally block rolls back.
			logger. log (1000, "Error purging business process history", e);
		}
		finally
		{
			try
			{
				// no transaction when the failure happened before it was begun
				if (tx != null)
				{
					if (success)
					{
						tx. commit ( );
					}
					else
					{
						tx. rollback ( );
					}
				}
			}
			catch (DatabaseException e)
			{
				// A failed commit or rollback is logged, and false is returned because nothing
				// was committed.
				logger. log (1000, "Failed to commit/rollback transaction", e);
				success = false;
			}
		}
		
		return success;
	}
}
