package com.lorvemex.task.manager;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.DateValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.task.TaskEventDispatcher;
import com.lorvemex.task.TaskStatus;
import com.lorvemex.task.fault.IllegalAccessFault;
import com.lorvemex.task.fault.IllegalArgumentFault;
import com.lorvemex.task.fault.IllegalOperationFault;
import com.lorvemex.task.fault.IllegalStateFault;
import com.lorvemex.task.fault.TaskInitiationException;
import com.lorvemex.task.fault.UnknownTaskException;
import com.lorvemex.task.instance.ITaskInstanceServer;
import com.lorvemex.task.instance.TaskInstance;
import com.lorvemex.task.instance.TaskInstanceKey;
import com.lorvemex.task.listener.ITaskStatusChangeEvent;
import com.lorvemex.task.registry.TaskDefinition;
import com.lorvemex.task.registry.TaskRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;

/**
 * The task manager: tasks and notifications are made from the definitions that the task
 * registries hold (see {@link TaskRegistry#findDefinition(QName)}) and kept as
 * {@link TaskInstance} entities by their server, in the data access session of the current
 * thread if one is open (so that they share its transaction), else in a session of their own.
 * The manager keeps no state of its own, so any number of managers may work on the same tasks.
 * <p>
 * Life cycle (WS-HumanTask): a new task is READY, or CREATED until the activation time its
 * definition gives (then the TaskActivationController activates it). Only a READY task can be
 * completed (COMPLETED) or failed (FAILED) or take output and faults; any task that has not
 * ended can be exited (EXITED); a task whose expiration time passes before it ends is expired
 * by the TaskDeadlineController: a task to ERROR, a notification to OBSOLETE. Notifications
 * take no output or fault. Every status change is dispatched as an ITaskStatusChangeEvent once
 * the change is committed (or, inside the caller's transaction, once the manager's part is done).
 * <p>
 * Access: when a task has a user who can perform it, only that user and the task's initiator may
 * (as the user of the manager's context) read or change its data, complete or fail it. Exit,
 * purge, activation and expiry are done for the application and need no user.
 * <p>
 * A task that does not exist (never created, or purged) gives IllegalStateFault, as does a
 * failure of the database.
 */
public class TaskManager implements ITaskManager
{
    private static final Logger logger = Logger.getLogger(TaskManager.class);

    private TaskManagerContext context = new TaskManagerContext();

    /**
     * @return the context: the user working with this manager.
     */
    public TaskManagerContext getContext()
    {
        return context;
    }

    /**
     * @param context   the context: the user working with this manager.
     */
    public void setContext(TaskManagerContext context)
    {
        this.context = context;
    }

    @Override
    public String initTask(QName taskName, Object inputData, String initiator) throws TaskInitiationException, UnknownTaskException
    {
        return create(taskName, inputData, null, initiator, null, false).getTaskIdentifier();
    }

    @Override
    public IInitTaskResult initTaskAdvanced(QName taskName, Object inputData, String taskInstanceId, String initiator, String canPerformUser)
        throws TaskInitiationException, UnknownTaskException
    {
        return create(taskName, inputData, taskInstanceId, initiator, canPerformUser, false);
    }

    @Override
    public String initNotification(QName notificationName, Object inputData, String instanceId, String initiator)
        throws TaskInitiationException, UnknownTaskException
    {
        return create(notificationName, inputData, instanceId, initiator, null, true).getTaskIdentifier();
    }

    @Override
    public void complete(String identifier, Object outputData) throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault
    {
        String output = xml(outputData);
        Work work = new Work();
        try
        {
            TaskInstance task = work.load(identifier, LockType.UPDATE_LOCK);
            checkAccess(task);
            checkReady(task, "completed");
            if (output != null)
            {
                task.getOutputs().put("", output);
            }
            work.change(task, TaskStatus.COMPLETED);
            work.commit();
        }
        finally
        {
            work.end();
        }
    }

    @Override
    public void fail(String identifier, String faultName, Object faultData)
        throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault, IllegalOperationFault
    {
        String data = xml(faultData);
        Work work = new Work();
        try
        {
            TaskInstance task = work.load(identifier, LockType.UPDATE_LOCK);
            checkAccess(task);
            checkFaultable(task);
            if (faultName != null)
            {
                task.setFaultName(faultName);
                task.setFaultData(data);
            }
            else if (task.getFaultName() == null)
            {
                throw new IllegalArgumentFault("No fault is given or set for the task " + identifier + ".");
            }
            work.change(task, TaskStatus.FAILED);
            work.commit();
        }
        finally
        {
            work.end();
        }
    }

    @Override
    public void setFault(String identifier, String faultName, Object faultData)
        throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault, IllegalOperationFault
    {
        if (StringUtils.isEmpty(faultName))
        {
            throw new IllegalArgumentFault("No fault name is given for the task " + identifier + ".");
        }
        String data = xml(faultData);
        Work work = new Work();
        try
        {
            TaskInstance task = work.load(identifier, LockType.UPDATE_LOCK);
            checkAccess(task);
            checkFaultable(task);
            task.setFaultName(faultName);
            task.setFaultData(data);
            work.change(task, task.getStatus());
            work.commit();
        }
        finally
        {
            work.end();
        }
    }

    @Override
    public void setOutput(String identifier, String part, Object outputData) throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault
    {
        String output = xml(outputData);
        Work work = new Work();
        try
        {
            TaskInstance task = work.load(identifier, LockType.UPDATE_LOCK);
            checkAccess(task);
            checkReady(task, "given output");
            if (output == null)
            {
                task.getOutputs().remove(part == null ? "" : part);
            }
            else
            {
                task.getOutputs().put(part == null ? "" : part, output);
            }
            work.change(task, task.getStatus());
            work.commit();
        }
        finally
        {
            work.end();
        }
    }

    @Override
    public Object getInput(String identifier, String part) throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault
    {
        OMElement input = parse(read(identifier).getInput(), identifier);
        if (input == null || part == null)
        {
            return input;
        }
        for (Iterator<?> children = input.getChildElements(); children.hasNext();)
        {
            OMElement child = (OMElement) children.next();
            if (part.equals(child.getLocalName()))
            {
                return child;
            }
        }
        throw new IllegalArgumentFault("The input of the task " + identifier + " has no part " + part + ".");
    }

    @Override
    public Object getOutput(String identifier, String part) throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault
    {
        Map<String, String> outputs = read(identifier).getOutputs();
        String output = outputs.get(part == null ? "" : part);
        if (output == null && part == null && outputs.size() == 1)
        {
            output = outputs.values().iterator().next();
        }
        return parse(output, identifier);
    }

    @Override
    public void exit(String identifier) throws IllegalStateFault
    {
        Work work = new Work();
        try
        {
            TaskInstance task = work.load(identifier, LockType.UPDATE_LOCK);
            if (TaskStatus.isFinalState(task.getStatus()))
            {
                throw new IllegalStateFault("The task " + identifier + " has already ended: " + task.getStatus() + ".");
            }
            work.change(task, TaskStatus.EXITED);
            work.commit();
        }
        finally
        {
            work.end();
        }
    }

    @Override
    public void purgeTask(String identifier) throws IllegalStateFault
    {
        Work work = new Work();
        try
        {
            if (work.find(identifier, LockType.UPDATE_LOCK) != null)
            {
                work.server.delete(new TaskInstanceKey(identifier));
            }
            work.commit();
        }
        catch (DatabaseException e)
        {
            throw new IllegalStateFault("Cannot purge the task " + identifier + ": " + e.getMessage(), e);
        }
        finally
        {
            work.end();
        }
    }

    /**
     * Activates a CREATED task whose activation time has come: CREATED to READY.
     * @param identifier    the task.
     * @return true if it was activated; false if it is gone, not CREATED or not due.
     * @throws IllegalStateFault if the database fails.
     */
    public boolean activate(String identifier) throws IllegalStateFault
    {
        Work work = new Work();
        try
        {
            TaskInstance task = work.find(identifier, LockType.UPDATE_LOCK);
            boolean due = task != null && task.getStatus() == TaskStatus.CREATED && task.getActivationTime() != null
                && !task.getActivationTime().after(DateUtils.getNow());
            if (due)
            {
                work.change(task, TaskStatus.READY);
            }
            work.commit();
            return due;
        }
        finally
        {
            work.end();
        }
    }

    /**
     * Expires a task or notification that has not ended when its expiration time has come: a
     * task to ERROR, a notification to OBSOLETE.
     * @param identifier    the task.
     * @return true if it was expired; false if it is gone, has ended or is not due.
     * @throws IllegalStateFault if the database fails.
     */
    public boolean expire(String identifier) throws IllegalStateFault
    {
        Work work = new Work();
        try
        {
            TaskInstance task = work.find(identifier, LockType.UPDATE_LOCK);
            boolean due = task != null && !TaskStatus.isFinalState(task.getStatus()) && task.getExpirationTime() != null
                && !task.getExpirationTime().after(DateUtils.getNow());
            if (due)
            {
                work.change(task, task.isNotification() ? TaskStatus.OBSOLETE : TaskStatus.ERROR);
            }
            work.commit();
            return due;
        }
        finally
        {
            work.end();
        }
    }

    /**
     * @param status        the status of the tasks.
     * @param timeFilter    the list filter of a time: "ActivationTime" or "ExpirationTime".
     * @param time          the latest time.
     * @return the identifiers of the tasks in the status whose time is at or before the given one.
     * @throws IllegalStateFault if the database fails.
     */
    @SuppressWarnings("rawtypes")
    public List<String> listDue(TaskStatus status, String timeFilter, Date time) throws IllegalStateFault
    {
        ListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("Status", status.name()));
        DateValueFilter due = new DateValueFilter(timeFilter, time);
        due.setComparisonOperator(ComparisonOperators.LESS_THAN_OR_EQUALS);
        criteria.getFilters().add(due);
        List<String> identifiers = new ArrayList<String>();
        Work work = new Work();
        try
        {
            for (IKeyedListElement element : work.server.listAll(criteria))
            {
                identifiers.add(((TaskInstanceKey) element.getKey()).getIdentifier());
            }
            work.commit();
        }
        catch (DatabaseException e)
        {
            throw new IllegalStateFault("Cannot list the tasks: " + e.getMessage(), e);
        }
        finally
        {
            work.end();
        }
        return identifiers;
    }

    private IInitTaskResult create(QName name, Object inputData, String identifier, String initiator, String canPerformUser, boolean notification)
        throws TaskInitiationException, UnknownTaskException
    {
        TaskDefinition definition = TaskRegistry.findDefinition(name);
        if (definition == null || definition.isNotification() != notification)
        {
            throw new UnknownTaskException("No " + (notification ? "notification" : "task") + " definition is named " + name + ".");
        }
        Date now = DateUtils.getNow();
        final TaskInstance task = new TaskInstance();
        task.setIdentifier(StringUtils.isEmpty(identifier) ? StringUtils.getUUID() : identifier);
        task.setTaskName(name);
        task.setNotification(notification);
        task.setInitiator(initiator);
        task.setCanPerformUser(canPerformUser);
        task.setActivationTime(definition.getActivationTime(now));
        task.setExpirationTime(definition.getExpirationTime(now));
        task.setStatus(task.getActivationTime() != null && task.getActivationTime().after(now) ? TaskStatus.CREATED : TaskStatus.READY);
        try
        {
            task.setInput(xml(inputData));
            Work work = new Work();
            try
            {
                if (work.find(task.getIdentifier(), LockType.READ_LOCK) != null)
                {
                    throw new TaskInitiationException("A task with the identifier " + task.getIdentifier() + " exists already.");
                }
                work.save(task, null);
                work.commit();
            }
            finally
            {
                work.end();
            }
        }
        catch (IllegalArgumentFault | IllegalStateFault e)
        {
            throw new TaskInitiationException("Cannot create the task " + name + ": " + e.getMessage(), e);
        }
        return task::getIdentifier;
    }

    /**
     * Reads a task for its data, after checking the access.
     */
    private TaskInstance read(String identifier) throws IllegalStateFault, IllegalAccessFault
    {
        Work work = new Work();
        try
        {
            TaskInstance task = work.load(identifier, LockType.READ_LOCK);
            checkAccess(task);
            work.commit();
            return task;
        }
        finally
        {
            work.end();
        }
    }

    private void checkAccess(TaskInstance task) throws IllegalAccessFault
    {
        String user = context == null ? null : context.getUser();
        if (task.getCanPerformUser() != null && !task.getCanPerformUser().equals(user) && (user == null || !user.equals(task.getInitiator())))
        {
            throw new IllegalAccessFault("The user " + user + " may not work on the task " + task.getIdentifier() + ".");
        }
    }

    private static void checkReady(TaskInstance task, String action) throws IllegalStateFault
    {
        if (task.isNotification())
        {
            throw new IllegalStateFault(task.getIdentifier() + " is a notification, which cannot be " + action + ".");
        }
        if (task.getStatus() != TaskStatus.READY)
        {
            throw new IllegalStateFault("The task " + task.getIdentifier() + " is " + task.getStatus() + ", so it cannot be " + action + ".");
        }
    }

    private static void checkFaultable(TaskInstance task) throws IllegalOperationFault, IllegalStateFault
    {
        if (task.isNotification())
        {
            throw new IllegalOperationFault(task.getIdentifier() + " is a notification, whose operation is one-way: it has no faults.");
        }
        checkReady(task, "given a fault");
    }

    /**
     * @return the data as XML text (an Axiom element, or a JAXB object written by its JAXB
     *         context); null for null.
     */
    private static String xml(Object data) throws IllegalArgumentFault
    {
        try
        {
            OMElement element = XMLBindingUtils.translateToAxiom(data);
            return element == null ? null : element.toString();
        }
        catch (XMLStreamException | XMLSerializationException | RuntimeException e)
        {
            throw new IllegalArgumentFault("The data cannot be written as XML: " + e.getMessage(), e);
        }
    }

    private static OMElement parse(String xml, String identifier) throws IllegalStateFault
    {
        try
        {
            return xml == null ? null : AxiomUtils.createOMElement(xml);
        }
        catch (XMLStreamException e)
        {
            throw new IllegalStateFault("The data of the task " + identifier + " cannot be read: " + e.getMessage(), e);
        }
    }

    /**
     * One unit of work on the tasks: a transaction in the current thread's session (opened for
     * the work when there is none); the status changes are dispatched once it is committed.
     */
    private static final class Work
    {
        private ITaskInstanceServer server;
        private IDataAccessSession ownSession;
        private IDataAccessTransaction transaction;
        private final List<ITaskStatusChangeEvent> events = new ArrayList<ITaskStatusChangeEvent>();
        private boolean committed = false;

        Work() throws IllegalStateFault
        {
            try
            {
                server = (ITaskInstanceServer) EntityServerProxy.getServer(TaskInstance.ENTITY_QNAME);
                if (!DataAccessContext.isSessionOpen())
                {
                    ownSession = DataAccessContext.openSession();
                }
                transaction = DataAccessContext.getCurrentSession().beginTransaction();
            }
            catch (DatabaseException | UnknownServerException e)
            {
                end();
                throw new IllegalStateFault("Cannot reach the tasks: " + e.getMessage(), e);
            }
        }

        /**
         * @return the task, or null if there is none of the identifier.
         */
        TaskInstance find(String identifier, LockType lockType) throws IllegalStateFault
        {
            if (identifier == null)
            {
                return null;
            }
            try
            {
                return server.load(new TaskInstanceKey(identifier), lockType);
            }
            catch (NoSuchRecordException e)
            {
                return null;
            }
            catch (DatabaseException e)
            {
                throw new IllegalStateFault("Cannot read the task " + identifier + ": " + e.getMessage(), e);
            }
        }

        TaskInstance load(String identifier, LockType lockType) throws IllegalStateFault
        {
            TaskInstance task = find(identifier, lockType);
            if (task == null)
            {
                throw new IllegalStateFault("No task " + identifier + " exists: it was never created, or it has been purged.");
            }
            return task;
        }

        void change(TaskInstance task, TaskStatus status) throws IllegalStateFault
        {
            TaskStatus old = task.getStatus();
            task.setStatus(status);
            save(task, old);
        }

        void save(final TaskInstance task, final TaskStatus old) throws IllegalStateFault
        {
            try
            {
                server.save(task);
            }
            catch (DatabaseException e)
            {
                throw new IllegalStateFault("Cannot save the task " + task.getIdentifier() + ": " + e.getMessage(), e);
            }
            final TaskStatus status = task.getStatus();
            if (status != old)
            {
                events.add(new ITaskStatusChangeEvent()
                {
                    public QName getTaskName()
                    {
                        return task.getTaskName();
                    }

                    public String getTaskIdentifier()
                    {
                        return task.getIdentifier();
                    }

                    public TaskStatus getOldState()
                    {
                        return old;
                    }

                    public TaskStatus getNewState()
                    {
                        return status;
                    }
                });
            }
        }

        void commit() throws IllegalStateFault
        {
            try
            {
                transaction.commit();
                committed = true;
            }
            catch (DatabaseException e)
            {
                throw new IllegalStateFault("Cannot commit the tasks: " + e.getMessage(), e);
            }
        }

        /**
         * Rolls back what is not committed, closes the session opened for the work and
         * dispatches the committed status changes.
         */
        void end()
        {
            try
            {
                if (transaction != null && !committed)
                {
                    transaction.rollback();
                }
            }
            catch (DatabaseException e)
            {
                logger.log(1000, "Cannot roll back the work on the tasks", e);
            }
            try
            {
                if (ownSession != null)
                {
                    ownSession.close();
                }
            }
            catch (DatabaseException e)
            {
                logger.log(1000, "Cannot close the session of the work on the tasks", e);
            }
            if (committed)
            {
                for (ITaskStatusChangeEvent event : events)
                {
                    TaskEventDispatcher.getInstance().dispatch(event);
                }
            }
        }
    }
}
