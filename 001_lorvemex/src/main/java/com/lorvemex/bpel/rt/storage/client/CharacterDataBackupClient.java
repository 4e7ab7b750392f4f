package com.lorvemex.bpel.rt.storage.client;

import com.lorvemex.bpel.rt.storage.CharacterData;
import com.lorvemex.bpel.rt.storage.CharacterDataKey;
import com.lorvemex.bpel.rt.storage.IBackupDataKey;
import com.lorvemex.bpel.rt.storage.ICharacterData;
import com.lorvemex.bpel.rt.storage.ICharacterDataServer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;

import java.util.List;

/**
 * This class represents a backup client for the character data storage system.
 * 
 */
public class CharacterDataBackupClient
    extends AbstractBackupClient<ICharacterData>
{
    
    // PUBLIC constructor
    
    /**
     * Creates a character data backup client.
     * @param clientId          the client ID of this client.
     * @param restoreListener   a listener to listen for restoration of BLOBs.
     */
    @SuppressWarnings("unchecked")
    public CharacterDataBackupClient(BackupClientID clientId, IRestoreListener<ICharacterData> restoreListener)
    throws UnknownServerException
    {
        // "characterData" is the entity name used for every key this client creates.
        super(clientId, restoreListener, "characterData");
                
        // If no server is registered for the CharacterData QName, the lookup failure propagates as
        // UnknownServerException.
        dataServer = (ICharacterDataServer)EntityServerProxy.getServer(CharacterData.ENTITY_QNAME);
    }

    
    // PUBLIC methods

    /**
     * This method will return an indication to whether this client has an entry matching
     * the given value.
     * @param valueToMatch   the value to match.
     * @return an indication as to whether an entry with that value exists.
     */
    @SuppressWarnings("unchecked")
    public boolean isPresentByValue(String valueToMatch) 
    throws DatabaseException 
    {
        // Get the list of matching items from the server.
        IListCriteria criteria = this.getFilterByClientIdCriteria();
        // This narrows the client ID criteria with a filter on the stored character data.
        criteria.getFilters().add(new TextValueFilter("CharData", valueToMatch));
        List<IKeyedListElement> listItems = dataServer.listAll(criteria);
        // Only whether a match exists matters, so the listed elements are not read.
        if (listItems.isEmpty())
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    /**
     * This method will return the backup data item that matches the given value.
     * @param valueToMatch  the value to match.
     * @return the first matching backup data item.
     * @throws DatabaseException
     * @throws NoSuchRecordException if no item matches the value.
     */
    @SuppressWarnings("unchecked")
    public ICharacterData getByValue(String valueToMatch)
    throws DatabaseException, NoSuchRecordException
    {
        IListCriteria criteria = this.getFilterByClientIdCriteria();
        criteria.getFilters().add(new TextValueFilter("CharData", valueToMatch));
        
        IDataAccessSession dataAccessSession = null;
        IDataAccessTransaction dataAccessTransaction = null;
        // A new session is always opened here, even when one is already open, and the finally
        // block always closes it.
        try
        {
            // open a data access session and start a transaction.
            dataAccessSession = DataAccessContext.openSession();
            dataAccessTransaction = dataAccessSession.beginTransaction();
            
            
            // Get the list of matching items from the server.
            List<IKeyedListElement> listItems = dataServer.listAll(criteria);
            if (listItems.isEmpty() == true)
            {
                // No match is reported by exception here, whereas getById returns null in that
                // case.
                throw new NoSuchRecordException();
            }
            else
            {
                // With several matches, the first element of the server's listing is used.
                IKeyedListElement listElement = listItems.get(0);
                // This literal has the same value as IBackupData.PROPERTY_BACKUP_DATA_ID.
                String backupDataId = (String)listElement.getData().get("backupDataId");
                ICharacterData retrievedBackupData = (ICharacterData)dataServer.load(createKey(entityName,backupDataId),LockType.READ_LOCK);
                return retrievedBackupData;
            }
        }
        finally
        {
            try
            {
                // The transaction is committed even when the lookup threw, because this path only
                // reads. Errors from commit or close are only logged, so the original result or
                // exception stands.
                try
                {
                    if (dataAccessTransaction != null)
                    {
                        dataAccessTransaction.commit();
                    }
                }
                finally
                {
                    // If openSession threw, dataAccessSession is null here. The resulting exception is
                    // caught and logged below.
                    dataAccessSession.close();
                }
            }
            catch (Exception ex)
            {
                // Just log the error since there is nothing else we can do about this condition.
                logger.log(1000, "Failed to close data access session.", ex);
            }
        }
    }
    
    // STATIC DATA MEMBERS
    
    private static Logger logger = Logger.getLogger(CharacterDataBackupClient.class.getName());
    
    // PROTECTED methods

    /**
     * @see com.lorvemex.bpel.rt.storage.client.AbstractBackupClient#createKey(java.lang.String, java.lang.String)
     */
    @Override
    protected IBackupDataKey createKey(String entityName, String backupDataId)
    {
        // Keys are CharacterDataKey instances built from the entity name passed in, which is
        // "characterData" for this client.
        return new CharacterDataKey(entityName, backupDataId);
    }

}
