package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * Process-wide singleton. Execution locks live only in this JVM's memory, so they are not shared
 * across JVMs and do not survive a restart.
 */
public class BPExecutionLockManager
{
	/**
	 * Maps the process-and-activity key to the request ID that holds it. An entry exists only
	 * while that activity is locked.
	 */
	private HashMap<String, String> locks = new HashMap<String, String>();
	
	/**
	 * Has a single permit, so only one thread at a time reads or changes the locks map. HashMap
	 * alone is not thread-safe.
	 */
	private Semaphore lockSync = new Semaphore(1);

	private static BPExecutionLockManager instance = new BPExecutionLockManager();
	
	private static Logger logger = Logger.getLogger(BPExecutionLockManager.class);
	
	public static BPExecutionLockManager getInstance()
	{
		return instance;
	}
	
	/**
	 * The key is the process ID length, a colon, then both IDs. For example, process "P1" and
	 * activity "A2" give "2:P1A2", so IDs that join to the same text still lock apart.
	 */
	private static String lockKey(String processId, String activityId)
	{
		return processId.length() + ":" + processId + activityId;
	}

	private BPExecutionLockManager()
	{
		
	}
	
	/**
	 * Tries to acquire a Business Process execution lock with the requested ID.
	 * 
	 * @param lockRequestId  A unique identifier of the request to lock the Business Process.
	 * @param processId  The Business Process identifier.
	 * @param activityId  The activity identifier.
	 * @return True if the execution lock was acquired, false otherwise.
	 * @throws InvalidBPActivityLockRequestException If the lock request is invalid and could not be applied.
	 * @throws BPActivityAlreadyLockedException If the requested Business Process activity is already locked and being executed.
	 */
	public boolean acquireLock(String lockRequestId, String processId, String activityId) throws InvalidBPActivityLockRequestException,
	                                                                                             BPActivityAlreadyLockedException
	{
		// Null or empty IDs are rejected with an exception before the semaphore is taken.
		if(!StringUtils.isEmpty(lockRequestId) && !StringUtils.isEmpty(processId) && !StringUtils.isEmpty(activityId))
		{
			boolean isLocked = false;
			boolean synced = false;
			
			try
			{
				lockSync.acquire();
				synced = true;
				
				String key = lockKey(processId, activityId);
				
				// Check the in-memory lock HashMap.
				if(locks.containsKey(key))
				{
					// Return true so that the activity can be executed, since the same request ID was used.
					if(lockRequestId.equals(locks.get(key)))
						isLocked = true;
					else
						throw new BPActivityAlreadyLockedException();
				}
				else
				{
					// The first request for a key takes the lock. A repeat by the same request ID
					// also succeeds and adds no new entry, so acquiring is re-entrant per request.
					locks.put(key, lockRequestId);
					isLocked = true;
				}			
			}
			catch (InterruptedException e)
			{
				// Interrupted while waiting; the lock is not acquired.
				Thread.currentThread().interrupt();
			}
			finally
			{
				logger.log(300, "BP Exe Lock count = " + locks.size());

				if (synced)
					lockSync.release();
			}
			
			// False only when the wait for the semaphore was interrupted. A lock held by another
			// request throws instead.
			return isLocked;
		}
		else
			throw new InvalidBPActivityLockRequestException();
	}
	
	/**
	 * Tries to release a Business Process execution lock with the requested ID.
	 * 
	 * @param lockRequestId  A unique identifier of the request to lock the Business Process.
	 * @param processId  The Business Process identifier.
	 * @param activityId  The activity identifier.
	 * @return True if the execution lock was released, false otherwise.
	 * @throws InvalidBPActivityLockRequestException If the lock / unlock request is invalid and could not be applied.
	 */
	public boolean releaseLock(String lockRequestId, String processId, String activityId) throws InvalidBPActivityLockRequestException
	{
		if(!StringUtils.isEmpty(lockRequestId) && !StringUtils.isEmpty(processId) && !StringUtils.isEmpty(activityId))
		{
			boolean isUnlocked = false;
			boolean synced = false;
			
			try
			{
				lockSync.acquire();
				synced = true;

				String key = lockKey(processId, activityId);
				
				// Only unlock the activity if the same lock was originally acquired.
				if(lockRequestId.equals(locks.get(key)))
				{
					locks.remove(key);
					isUnlocked = true;
				}			
			}
			catch (InterruptedException e)
			{
				// Interrupted while waiting; the lock is not released.
				Thread.currentThread().interrupt();
			}
			finally
			{
				logger.log(300, "BP Exe Lock count = " + locks.size());
				
				if (synced)
					lockSync.release();
			}
			
			// False if the key is not locked or is held by a different request ID. The map is
			// unchanged in both cases and nothing is thrown.
			return isUnlocked;
		}
		else
			throw new InvalidBPActivityLockRequestException();
	}
}
