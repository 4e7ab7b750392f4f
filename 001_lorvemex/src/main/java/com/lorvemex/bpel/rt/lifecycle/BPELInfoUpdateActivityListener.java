package com.lorvemex.bpel.rt.lifecycle;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IProcessInstanceContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.event.events.IActivityExecutionEvent;
import com.lorvemex.bpel.rt.event.events.IProcessActivityExecutionEvent;
import com.lorvemex.bpel.rt.event.listener.AbstractActivityExecutionEventListener;
import com.lorvemex.bpel.rt.event.listener.IActivityExecutionEventListener;
import com.lorvemex.core.bpel.info.BPELInfo;
import com.lorvemex.core.bpel.info.BPELInstanceInfo;
import com.lorvemex.core.bpel.info.BPELInstanceInfoKey;
import com.lorvemex.core.bpel.info.IBPELInfo;
import com.lorvemex.core.bpel.info.IBPELInfoKey;
import com.lorvemex.core.bpel.info.IBPELInfoServer;
import com.lorvemex.core.bpel.info.IBPELInstanceInfo;
import com.lorvemex.core.bpel.info.IBPELInstanceInfoKey;
import com.lorvemex.core.bpel.info.IBPELInstanceInfoServer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.xml.apache.DurationImpl;

import java.util.Calendar;
import java.util.Date;

/**
 * Keeps one IBPELInstanceInfo record per process instance in step with its activity events. START
 * creates it, END sets the end time, and any other event sets the last active time. The state is
 * saved each time. Failures are logged and never reach the engine.
 */
public class BPELInfoUpdateActivityListener extends AbstractActivityExecutionEventListener implements IActivityExecutionEventListener {
    private static Logger logger = Logger.getLogger(BPELInfoUpdateActivityListener.class);

    public static final String TIME_TO_LIVE_PROPERTY = "timeToLive";

    public BPELInfoUpdateActivityListener()
    {
	// Replaces the inherited event type list so only IActivityExecutionEvent is delivered here.
	getEventTypes().clear();
	getEventTypes().add(IActivityExecutionEvent.class);
    }

    public void onEvent(IActivityExecutionEvent event)
    {
	IScopeContext scopeContext = event.getEnclosingScopeContext();

	// this listener only listens to IActivityExecutionEvents on
	// IProcessInstanceContext. That is it does not handle all IActivityExecutionEvents for
	// other activities like scope. So if the scopecontext is not an instance of
	// IProcessInstanceContext then it is ignored
	if ( !(scopeContext instanceof IProcessInstanceContext) )
	{
	    return;
	}

	// if the descriptor is set not to storage log then return
	if ( ! scopeContext.getProcessContext().getDescriptor().getLogToStorage() )
	{
	    return;
	}

	boolean isStart = false;
	boolean isEnd = false;

	IProcessInstanceContext processInstanceContext = (IProcessInstanceContext) scopeContext;
	final Date eventTime;

	if (event instanceof IProcessActivityExecutionEvent)
	{
	    IProcessActivityExecutionEvent processActivityExecutionEvent = (IProcessActivityExecutionEvent)event;

	    if (processActivityExecutionEvent.getEventType() == IActivityExecutionEvent.EventType.START)
	    {
		// if it is the start event (the first activity in an instance)

		isStart = true;
	    }
	    else if (processActivityExecutionEvent.getEventType() == IActivityExecutionEvent.EventType.END)
	    {
		// if it is the end event (the last activity in an instance)

		isEnd = true;
	    }
	}

	IBPELInstanceInfoServer bpelInstanceInfoServer = null;

	// Stored times come from the event's own timestamp rather than the time this listener runs.
	eventTime = new Date(event.getTimeStamp());

	try
	{
	    bpelInstanceInfoServer = (IBPELInstanceInfoServer) EntityServerProxy.getServer(IBPELInstanceInfoServer.SERVER_QNAME);
	}
	catch (UnknownServerException ex)
	{
	    logger.log(1000,"No DB server loaded for IBPELInstanceInfoServer. Can not save the process instance info." , ex);
	}

	IDataAccessSession session = null;

	boolean newSession = false;
	try
	{
	    // Reusing an open session makes this write part of the caller's session. Only a session
	    // opened here is closed in the finally block.
	    if (DataAccessContext.isSessionOpen())
	    {
		// if session already open get it
		session = DataAccessContext.getCurrentSession();
	    }
	    else
	    {
		// if session is not open then open it. 
		session = DataAccessContext.openSession();
		newSession = true;
	    }

	    IBPELInstanceInfo instanceInfo = null;

	    // If it is the first activity in an instance create a new IBPELInstanceInfo.
	    if (isStart)
	    {
		try
		{
		    // the IBPELInstanceInfo is created from factory so that 
		    // if the default object is changed then there would be no changes to
		    // the code here
		    instanceInfo = (IBPELInstanceInfo) EntityFactory.getInstance().getEntityByName(
			"bpelInstanceInfo", 
			"http://www.lorvemex.com/core"
		    );
		}
		catch (UnknownEntityException e1)
		{
		    // if for some reason the unknownentity exception is thrown
		    // use a default bpelinstanceinfo to do the job
		    logger.log(1000, "Error loading IBPELInstanceInfo from factory. using default.");
		    instanceInfo = new BPELInstanceInfo();
		}

		try
		{
		    // the context id of the instance
		    instanceInfo.setContextID(processInstanceContext.getContextId());

		    // Sets the start time
		    instanceInfo.setStartTime(eventTime);

		    // Sets the last active time as the current timestamp
		    instanceInfo.setLastActiveTime(eventTime);

		    IProcessContext processContext = processInstanceContext.getProcessContext(); 
		    Date timeToLive = null;
		    // timeToLive is an XML duration string. If it is absent or fails to parse, the
		    // instance gets no expiry time.
		    String ttlProperty = processContext.getDescriptor().getProperty(TIME_TO_LIVE_PROPERTY);
		    if (ttlProperty != null)
		    {
			try
			{
				//initialize the defined period of time with the user setting
					DurationImpl durationImpl = new DurationImpl(ttlProperty);
					Calendar calendar = Calendar.getInstance();
					// The value is used as a length, not an instant. For example, "PT1H" gives
					// 3,600,000 ms. Month and year parts are measured from the current calendar,
					// not from the event time.
					long ttlInMilliseconds = durationImpl.getTimeInMillis(calendar);
					timeToLive = new Date(ttlInMilliseconds);
			}
			catch (Throwable e)
			{
			    // ignore
			}
		    }
		    // the expiry time is calculated from the start time of the instance
		    if(timeToLive!=null)
		    {
		    	// Turns the length into an expiry instant. With a start of 10:00 and "PT1H", the
		    	// expiry is 11:00.
		    	timeToLive.setTime(eventTime.getTime()+timeToLive.getTime());
		    
				// set the calculated expiry time
				instanceInfo.setTimeToLive(timeToLive);
		    }
		    
		    // load the matching IBPELInfo
		    IBPELInfo bpelInfo = getBPELInfo(processContext);	

		    // set the IBPELInfo instance 
		    instanceInfo.setBpelInfo(bpelInfo);
		}
		catch (PropertyValidationException e1)
		{
		    logger.log(1000, "Error in setting timestamps.", e1);
		}
	    }
	    else
	    {
		// if it is not the start activity
		// then create the key of the existing instance object.
		IBPELInstanceInfoKey bpelInstanceInfoKey = new BPELInstanceInfoKey();

		try
		{
		    // set the context id from the scopecontext
		    bpelInstanceInfoKey.setContextID(processInstanceContext.getContextId());

		    // load using this key, from the server
		    instanceInfo = (IBPELInstanceInfo) bpelInstanceInfoServer.load(bpelInstanceInfoKey, LockType.UPDATE_LOCK);

		    // If it is the end activity then 
		    // set the end time. otherwise set the last active
		    // time.
		    if (isEnd)
		    {
			instanceInfo.setEndTime(eventTime);
		    }
		    else
		    {
			instanceInfo.setLastActiveTime(eventTime);
		    }						
		}
		catch (PropertyValidationException e)
		{
		    logger.log(1000, "Error in setting timestamps.", e);
		}
		catch (NoSuchRecordException e)
		{
		    logger.log(1000, "Error in loading from database.", e);
		}
		catch (DatabaseException e)
		{
		    logger.log(1000, "Error in loading from database.", e);
		}
	    }

	    // This is null when the load failed, and then nothing is saved for this event.
	    if (instanceInfo != null)
	    {
		try
		{
		    // set the identifier of the state of the scope context
		    // to the state attribute
		    instanceInfo.setState(String.valueOf(scopeContext.getState()));
		}
		catch (PropertyValidationException e1)
		{
		    logger.log(1000, "Error in setting state.", e1);
		}

		try
		{
		    // save the updated or the newly created object to 
		    // the database
		    bpelInstanceInfoServer.save(instanceInfo);
		}
		catch (DatabaseException e)
		{
		    logger.log(1000, "Error in saving the BPEL instance info.", e);
		}				
	    }
	}
	catch (Exception e)
	{
	    // Catches everything so that a storage failure never interrupts process execution.
	    logger.log(1000, e.getMessage());
	}
	finally
	{
	    try
	    {
		// A session taken from DataAccessContext belongs to the caller and stays open.
		if (newSession)
		{
		    // if this is the newly opened session then 
		    // close it.
		    session.close();
		}
	    }
	    catch (DatabaseException e)
	    {
		logger.log(1000, e.getMessage());
	    }
	}
    }

    /**
     * This private method loads the BPEL info entity which
     * has keys matching with the process. If it fails to 
     * load for some reason it returns a null;
     */
    private IBPELInfo getBPELInfo(IProcessContext context)
    {
	IBPELInfo result = null;
	IBPELInfoServer bpelInfoServer = null;
	try
	{
	    // get the IBPElInfo server
	    bpelInfoServer = (IBPELInfoServer) EntityServerProxy.getServer(IBPELInfoServer.SERVER_QNAME);

	    // build the IBPELInfoKey from an entity carrying the key fields
	    IBPELInfo entityToKey = new BPELInfo();
	    // The key combines name, version and this container's device id, so the same process on
	    // another container has a separate IBPELInfo.
	    entityToKey.setName(context.getProcessName());
	    entityToKey.setVersion(context.getProcessVersion());
	    entityToKey.setContainer(PropertyRegistry.getContainerDeviceId());

	    IBPELInfoKey key = (IBPELInfoKey) entityToKey.getKey();

	    // load the IBPELInfo object from database
	    result = (IBPELInfo) bpelInfoServer.load(key, LockType.READ_LOCK);
	} catch (UnknownServerException e) {
	    // If no DB server loaded. Can not load the BPEL info
	    logger.log(
		1000,
		"No DB server loaded for IBPELInfoServer. Can not load the BPEL info.",
		e);
	} catch (PropertyValidationException e) {
	    logger.log(1000, "Error in generating key for IBPELInfo.", e);
	} catch (DatabaseException e) {
	    // error in loading the process
	    logger.log(1000, "Error in loading IBPELInfo.", e);
	}
	return result;
    }
}
