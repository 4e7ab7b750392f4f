/*
 * Runs a background thread that looks for process instances to terminate and asks the runtime
 * manager to kill each one. run creates the manager, the instance-info database server and the
 * list criteria once, then calls killExpiredInstances every ten seconds until shutDown clears the
 * flag and wakes the sleep. The criteria combine an end-date filter, set to the current time on
 * every pass, with a state filter fixed to EXECUTING. A list of kill records remembers which keys
 * were already sent a kill, so an instance is not killed again while its record lives. Records
 * older than two minutes are pruned at most once every two minutes.
 */
package com.lorvemex.bpel.rt.lifecycle;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.jmx.mbean.BPELRuntimeManager;
import com.lorvemex.bpel.rt.jmx.mbean.BPELRuntimeManagerMBean;
import com.lorvemex.core.bpel.info.BPELInstanceInfoDBServer;
import com.lorvemex.core.bpel.info.IBPELInstanceInfoKey;
import com.lorvemex.core.bpel.packaging.BPELInstanceStatusFilter;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.EndDateValueFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessInstanceHouseKeeperDaemon extends Thread
{
	private BPELInstanceInfoDBServer instanceInfoDBServer;
	private IListCriteria criteria;
	private BPELRuntimeManagerMBean manager;
	/**
	 * Volatile because shutDown runs on another thread while run reads this flag in its loop
	 * condition.
	 */
	private volatile boolean canRun = true;
	/**
	 * Starts at 0, so the first pass always prunes and then schedules the next prune.
	 */
	private long nextClearingTime;
	/**
	 * Records are appended in pass order with that pass's timestamp, and removeOldInstances relies
	 * on this order.
	 */
	private List<InstanceKilled> terminateCalledElementsList = new ArrayList<InstanceKilled>();
	/**
	 * 2 * 60 * 1000 = 120000 ms, or two minutes.
	 */
	private static final long TERMINATE_RE_CALL_TIME_OUT = 2 * 60 * 1000;

	@Override
	public void run()
	{
		// If shutDown is called before the thread starts, run returns without creating anything.
		if (!canRun)
		{
			return;
		}
		this.manager = new BPELRuntimeManager();
		this.instanceInfoDBServer = new BPELInstanceInfoDBServer();
		// Must run before the loop, because killExpiredInstances reads filter 0 of the criteria
		// with no null check.
		getCriteria();

		do
		{
			try
			{
				// Throwable is caught so that one failing pass does not end the thread.
				killExpiredInstances();
			}
			catch (Throwable t)
			{
				// Suppress any exceptions... 
			}

			try
			{
				// The interrupt from shutDown cuts this 10000 ms sleep short, and the loop
				// condition then sees the cleared flag.
				sleep(10000);
			}
			catch (InterruptedException e)
			{
				// This is fine - we just use "sleep" to provide a simple scheduler in this worker.
			}
		} while (canRun);

	}

	public void shutDown()
	{
		canRun = false;
		interrupt();
	}

	public void killExpiredInstances()
	{
		Date timeNow = new Date();
		// Example: nextClearingTime 0 and now 500000 lead to a prune, and the next prune becomes
		// due at 620000.
		if (nextClearingTime <= timeNow.getTime())
		{
			//Remove oldest instances
			removeOldInstances(timeNow.getTime());
			nextClearingTime = timeNow.getTime() + TERMINATE_RE_CALL_TIME_OUT;
		}
		List<IKeyedListElement> instancesList = null;

		((IListFilter) this.criteria.getFilters().get(0)).setValue(timeNow);
		IDataAccessSession session = null;
		boolean sessionOpened = false;
		try
		{
			// An existing session is reused; a session is opened here only if that lookup throws,
			// and only such a session is closed below.
			session = DataAccessContext.getCurrentSession();
		}
		catch (Exception ex)
		{
			try
			{
				session = DataAccessContext.openSession();
				sessionOpened = true;
			}
			catch (DatabaseException ex2)
			{
				///what can we do if it fails...
			}
		}
		try
		{
			instancesList = instanceInfoDBServer.listAll(criteria, false);
		}
		catch (DatabaseException ex)
		{

		}
		finally
		{
			if (sessionOpened)
			{
				try
				{
					session.close();
				}
				catch (DatabaseException ex) { }
			}
		}
		
		

		// The list stays null if listing failed, and then nothing is killed in this pass.
		if (instancesList == null)
		{
			return;
		}

		for (IKeyedListElement<IBPELInstanceInfoKey> element : instancesList)
		{
			IBPELInstanceInfoKey instanceInfoKey = element.getKey();
			//to ensure terminate is called once for one instance per request.
			InstanceKilled instancesKilled = new InstanceKilled();
			instancesKilled.setKey(instanceInfoKey);
			instancesKilled.setTimeStamp(timeNow.getTime());
			if (!isTerminateCalled(instanceInfoKey))
			{
				// The record is added before the kill call, so the key counts as handled even if
				// the kill throws.
				terminateCalledElementsList.add(instancesKilled);
				//Call terminate
				manager.killProcessInstance(instanceInfoKey);
			}
		}
	}

	private boolean isTerminateCalled(IBPELInstanceInfoKey key)
	{
		for (InstanceKilled instanceKilled : terminateCalledElementsList)
		{
			if (instanceKilled.getKey() != null && instanceKilled.getKey().equals(key))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * removes the elements which are already terminated
	 **/
	private void removeOldInstances(long timeNow)
	{
		List<InstanceKilled> elemetsToRemove = new ArrayList<InstanceKilled>();
		for (InstanceKilled instanceKilled : terminateCalledElementsList)
		{
			// Example: now 500000 gives a cutoff of 380000, so a record at 370000 is removed while
			// one at 400000 ends the scan.
			if (instanceKilled.getTimeStamp() < timeNow - TERMINATE_RE_CALL_TIME_OUT)
			{
				elemetsToRemove.add(instanceKilled);
			}
			else
			{
				// Records come in time order, so every record after the first recent one is recent
				// too.
				break;
			}
		}
		terminateCalledElementsList.removeAll(elemetsToRemove);
	}

	private IListCriteria getCriteria()
	{
		if (this.criteria == null)
		{
			criteria = new ListCriteria();

			ArrayList<IListFilter> filters = new ArrayList<IListFilter>();

			EndDateValueFilter endDateValueFilter = new EndDateValueFilter();
			endDateValueFilter.setId("TimeToLive");

			filters.add(endDateValueFilter);

			BPELInstanceStatusFilter stateFilter = new BPELInstanceStatusFilter();
			stateFilter.setId("State");
			stateFilter.setValue(String.valueOf(IScopeContext.ScopeState.EXECUTING));

			filters.add(stateFilter);

			this.criteria.setFilters(filters);

		}
		return this.criteria;
	}

	private class InstanceKilled
	{
		private long killedTime;
		private IBPELInstanceInfoKey key;

		public long getTimeStamp()
		{
			return killedTime;
		}

		public void setTimeStamp(long timeStamp)
		{
			this.killedTime = timeStamp;
		}

		public IBPELInstanceInfoKey getKey()
		{
			return key;
		}

		public void setKey(IBPELInstanceInfoKey key)
		{
			this.key = key;
		}
	}
}
