package com.lorvemex.bpel.rt.storage.client;

import com.lorvemex.bpel.rt.storage.IBackupData;
import com.lorvemex.bpel.rt.storage.IBackupDataKey;
import com.lorvemex.bpel.rt.storage.IBackupDataServer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This is the base class for backup clients. Each client lists only the rows tagged with its own
 * client ID. Subclasses must assign dataServer before any method runs, because every operation
 * calls it.
 */
public abstract class AbstractBackupClient<T extends IBackupData>
{
    
    // PUBLIC constructor

    /**
     * Creates a backup client.
     * @param clientId          the client ID of this client.
     * @param restoreListener   a listener to listen for restoration of BLOBs.
     * @param entityName        the entity name used when creating keys.
     */
    public AbstractBackupClient(BackupClientID clientId, IRestoreListener<T> restoreListener, String entityName)
    {
        this.clientId = clientId;
        this.restoreListener = restoreListener;
        this.entityName = entityName;
    }
    
    // PUBLIC methods
    
    /**
     * This method adds a new BLOB to the database server or replaces the old blob that has
     * the same backup data ID as the one added.
     * @param data
     *     All required information about the data being added to the database.
     * @return
     *     true if the operation succeeded, false otherwise.
     */
    public boolean addOrReplace(T data)
    {
        // Caller wants to know if this succeeded.
        boolean success = false;
        
        // The method joins a session the caller already has open, so the save belongs to the
        // caller's unit of work. Only a session opened here is closed here.
        IDataAccessSession dataAccessSession = null;
        boolean newSession = false;
        IDataAccessTransaction transaction = null;
        
        // PERFORM THE OPERATION
        
        try
        {
            // Open a session.
            if (DataAccessContext.isSessionOpen() == false)
            {
                dataAccessSession = DataAccessContext.openSession();
                newSession = true;
            }
            else
            {
                dataAccessSession = DataAccessContext.getCurrentSession();
            }
            
            // success is set only once the save has completed.
            
            // Ensure that we have an active transaction (if we are operating on a new session it should be)
            transaction = dataAccessSession.beginTransaction();

            try
            {
                // The client ID is always overwritten with this client's ID, so callers need not
                // set it. A validation failure is only logged, and the save still runs.
                data.setClientId(clientId.toString());
            }
            catch (PropertyValidationException ex)
            {
                logger.log(1000, AbstractBackupClient.class.getSimpleName() + ":" + ex.getMessage());
            }

            // Execute code in synchronized block
            synchronized(_dbSync)
            {
                // Database access is serialized per client instance through _dbSync. Separate
                // client instances do not share this lock.
                dataServer.save(data);
            }
            success = true;
            
        }
        catch (DatabaseException ex)
        {
            logger.log(1000, AbstractBackupClient.class.getSimpleName() + ":" + ex.getMessage());
            // A database failure makes the finally block roll back instead of committing, and the
            // method then returns false.
            success = false;
        }
        finally
        {
            // Ensure that the session is committed if successful.
            try
            {
                // transaction is null when opening the session or beginning the transaction
                // failed, so there is nothing to end.
                if (transaction != null)
                {
                    if (success == true)
                    {
                        transaction.commit();
                    }
                    else
                    {
                        transaction.rollback();
                    }
                }
            }
            catch (Exception ex)
            {
                // A failure while ending the transaction is logged, and the method returns false.
                logger.log(1000, "Failed to end the transaction.", ex);
                success = false;
            }
            // Close session if necessary
            try
            {
                // A session joined from the caller is left open for the caller to close.
                if (newSession == true)
                {
                    dataAccessSession.close();
                }
            }
            catch (Exception ex)
            {
                logger.log(1000, ex.getMessage());
            }
        }
        return success;
    }
    
    /**
     * This method restores all previous images to the restoreListener.
     * They are sequentially sent to the restore listener. In the event of an
     * error, the error is logged but restoration continues.
     */
    public void restore()
    {
        IDataAccessSession dataAccessSession = null;
        boolean newSession = false;
        IDataAccessTransaction transaction = null;
        
        try
        {
            // Open a session.
            if (DataAccessContext.isSessionOpen() == false)
            {
                dataAccessSession = DataAccessContext.openSession();
                newSession = true;
            }
            else
            {
                dataAccessSession = DataAccessContext.getCurrentSession();
            }
            
            // Ensure that we have an active transaction (if we are operating on a new session it should be)
            transaction = dataAccessSession.beginTransaction();

            // Execute code in synchronized block
            synchronized(_dbSync)
            {
                // first we will list all of the items.
                List<IKeyedListElement> listItems = null;
                
                // Only this client's records are restored, with one load per listed ID. The whole
                // pass runs under the lock, so no other locked call on this instance can
                // interleave with it.
                listItems = dataServer.listAll(getFilterByClientIdCriteria());

                for (IKeyedListElement<?> item : listItems)
                {
                    String backupDataId = (String)item.getData().get(IBackupData.PROPERTY_BACKUP_DATA_ID);
                    
                    try
                    {
                        T clientData = dataServer.load(
                            createKey(entityName, backupDataId), LockType.READ_LOCK
                        );
                        
                        // With no listener, records are still loaded but then discarded.
                        if (restoreListener != null)
                        {
                            restoreListener.load(clientData);
                        }
                    }
                    catch (Exception ex)
                    {
                        // A record that fails to load or restore, for example one that disappears
                        // between listing and loading, is logged and skipped, and restoration
                        // continues with the next one.
                        logger.log(1000, AbstractBackupClient.class.getSimpleName() + ":" + ex.getMessage());
                    }
                }
            }
            
        }
        catch (DatabaseException ex)
        {
            logger.log(1000, AbstractBackupClient.class.getSimpleName() + ":" + ex.getMessage());
        }
        finally
        {
            try
            {
                // Ensure that the session is committed.
                if (transaction != null)
                {
                    // The transaction is committed even after an error, because restore only
                    // reads.
                    transaction.commit();
                }
            }
            catch (Exception ex)
            {
                Logger logger = Logger.getLogger(AbstractBackupClient.class.getName());
                logger.log(1000, "Failed to end the transaction.", ex);
            }
            // Close session if necessary
            try
            {
                if (newSession == true)
                {
                    dataAccessSession.close();
                }
            }
            catch (Exception ex)
            {
                logger.log(1000, ex.getMessage());
            }
        }
    }
    
    /**
     * This method will remove a backup image from the server.
     * @param id    the ID of the record to remove.
     * @return the object that was removed.
     */
    public T removeById(String id)
    throws DatabaseException
    {
        T result = null;
        
        IDataAccessSession dataAccessSession = null;
        boolean newSession = false;
        
        try
        {
            // Open a session.
            if (DataAccessContext.isSessionOpen() == false)
            {
                dataAccessSession = DataAccessContext.openSession();
                newSession = true;
            }
            else
            {
                dataAccessSession = DataAccessContext.getCurrentSession();
            }
            
            // first we will list all of the items.
            List<IKeyedListElement> listItems = null;
            
            // The method checks existence first, so an unknown ID returns null without a load or
            // delete.
            listItems = dataServer.listAll(getFilterByBackupDataIdCriteria(id));

            // An empty listing means the ID is unknown, so the method returns null and deletes
            // nothing.
            if (listItems.size() <= 0)
            {
                return null;
            }
            
            IBackupDataKey clobDataKey = createKey(entityName, id);

            // Load and delete in one synchronized block
            synchronized(_dbSync)
            {
                // The object is loaded before it is deleted so it can be returned. Both steps
                // share one lock hold, so another locked call on this instance cannot run between
                // them.
                result = dataServer.load(clobDataKey, LockType.READ_LOCK);

                // Delete the loaded object
                dataServer.delete(clobDataKey);
            }

        }
        catch (NoSuchRecordException ex)
        {
            // It does not exist so return a null. This is not an error condition.
            return null;
        }
        finally
        {
            // Close session if necessary
            try
            {
                if (newSession == true)
                {
                    dataAccessSession.close();
                }
            }
            catch (DatabaseException ex)
            {
                logger.log(1000, ex.getMessage());
            }
        }

        return result;
    }
    
    /**
     * This method will retriever the blob data representing the BLOB which
     * corresponds to the ID.
     * @param id    the ID of the backup data being retrieved.
     * @return      the data object obtained for the ID.
     */
    public T getById(String id)
    throws DatabaseException
    {
        T result = null;
        
        IDataAccessSession dataAccessSession = null;
        boolean newSession = false;
        
        try
        {
            // Open a session.
            if (DataAccessContext.isSessionOpen() == false)
            {
                dataAccessSession = DataAccessContext.openSession();
                newSession = true;
            }
            else
            {
                dataAccessSession = DataAccessContext.getCurrentSession();
            }
            
            // first we will list all of the items.
            List<IKeyedListElement> listItems = null;
            
            // The existence check comes first, so an unknown ID returns null without attempting a
            // load.
            listItems = dataServer.listAll(getFilterByBackupDataIdCriteria(id));
            
            if (listItems.size() <= 0)
            {
                return null;
            }
            
            IBackupDataKey clobDataKey = createKey(entityName, id);
            
            synchronized(_dbSync)
            {
                result = dataServer.load(clobDataKey, LockType.READ_LOCK);
            }
            
        }
        catch (NoSuchRecordException ex)
        {
            // It does not exist so return a null. This is not an error condition.
            return null;
        }
        catch (Exception ex)
        {
            // NoSuchRecordException is caught first and yields null. Every other failure,
            // including runtime exceptions, reaches the caller wrapped in DatabaseException.
            throw new DatabaseException(ex);
        }
        finally
        {
            // Close session if necessary
            try
            {
                if (newSession == true)
                {
                    dataAccessSession.close();
                }
            }
            catch (DatabaseException ex)
            {
                logger.log(1000, ex.getMessage());
            }
        }
        return result;
    }
    
    
    /**
     * This method returns all clob data ids current present in the client's table on the server.
     * 
     * @return      the collection of clob data IDs.
     */
    public Collection<String> getAllIds()
        throws DatabaseException
    {
        // The method returns an empty collection, not null, when this client has no records.
        Collection<String> ids = new ArrayList<String>();
        IDataAccessSession dataAccessSession = null;
        
        boolean newSession = false;
        
        try
        {
            // Open a session.
            if (DataAccessContext.isSessionOpen() == false)
            {
                dataAccessSession = DataAccessContext.openSession();
                newSession = true;
            }
            else
            {
                dataAccessSession = DataAccessContext.getCurrentSession();
            }
            
            List<IKeyedListElement> listItems = null;
            
            // Only the listing runs under the lock. IDs are then extracted from the local list.
            synchronized(_dbSync)
            {
                // first we will list all of the items.
                listItems = dataServer.listAll(getFilterByClientIdCriteria());
            }

            // Now go through and extract all of them
            for (IKeyedListElement<?> item : listItems)
            {
                String backupDataId = (String)item.getData().get(IBackupData.PROPERTY_BACKUP_DATA_ID);
                ids.add(backupDataId);
            }
            
        }
        finally
        {
            // Close session if necessary
            try
            {
                if (newSession == true)
                {
                    dataAccessSession.close();
                }
            }
            catch (DatabaseException ex)
            {
                logger.log(1000, ex.getMessage());
            }
        }

        return ids;
    }
    // PROTECTED methods
    
    protected abstract IBackupDataKey createKey(String entityName, String backupDataId);

    // DATA MEMBERS
    
    protected IBackupDataServer<T> dataServer;
    protected IRestoreListener<T> restoreListener;
    protected String entityName;
    
    protected BackupClientID clientId;
    
    // PRIVATE data members
    
    private static Logger logger = Logger.getLogger(AbstractBackupClient.class.getName());

    private transient Object _dbSync = new Object();
    
    
    // PROTECTED methods
    
    /**
     * This method returns the filter criteria used to filter by the client ID.
     * @return  the criteria.
     */
    protected IListCriteria getFilterByClientIdCriteria()
    {
        // The filter value is the enum constant's name, for example
        // "SCOPE_CONTEXT_BACKUP_CLIENT_ID". This is the same string addOrReplace stores as the
        // client ID.
        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(
            new TextValueFilter(
                "ClientId",
                clientId.toString()
            )
        );
        return criteria;
    }
    
    /**
     * This method returns the filter criteria used to filter by the backup data ID.
     * @param   backupDataId    the ID of the backup data or BLOB to get the criteria for.
     * @return  the criteria.
     */
    protected IListCriteria getFilterByBackupDataIdCriteria(String backupDataId)
    {
        // These criteria match on backup data ID alone, and no client ID filter is added.
        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(
            new TextValueFilter(
                "BackupDataId",
                backupDataId
            )
        );
        return criteria;
    }
    
    
    /**
     * This method returns the list criteria used to perform a basic list all on the server.
     * @return     the criteria.
     */
    protected IListCriteria getListAllCriteria()
    {
        IListCriteria criteria = new ListCriteria();
        // The filter list is empty, so this listing is not restricted to this client.
        criteria.setFilters(new ArrayList<>());
        return criteria;
    }
}
