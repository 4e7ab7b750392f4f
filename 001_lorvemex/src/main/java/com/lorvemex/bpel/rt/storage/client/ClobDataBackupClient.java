/*
 * Loads the stored CLOB backup records for this client that match a lookup value. The constructor
 * binds the inherited data server to the CLOB entity server. getByLookupValue then lists matching
 * keys through the filter from getFilterByClientIdAndLookupValueCriteria, gives each key this
 * client's entity name and loads each record under a read lock. It does this inside the caller's
 * data-access session, or inside one it opens and closes itself. createKey supplies the key type
 * the base class uses for this kind of data.
 */
package com.lorvemex.bpel.rt.storage.client;

import com.lorvemex.bpel.rt.storage.ClobData;
import com.lorvemex.bpel.rt.storage.ClobDataKey;
import com.lorvemex.bpel.rt.storage.IBackupDataKey;
import com.lorvemex.bpel.rt.storage.IClobData;
import com.lorvemex.bpel.rt.storage.IClobDataServer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClobDataBackupClient extends AbstractBackupClient<IClobData>
{
    private static Logger log = Logger.getLogger(ClobDataBackupClient.class.getName());

    public ClobDataBackupClient(BackupClientID clientId, IRestoreListener<IClobData> restoreListener, String entityName) throws UnknownServerException
    {
        super(clientId, restoreListener, entityName);
        // The cast assumes the server registered for ClobData.ENTITY_QNAME implements
        // IClobDataServer; if it does not, construction fails with a ClassCastException.
        this.dataServer = (IClobDataServer) EntityServerProxy.getServer(ClobData.ENTITY_QNAME);
    }

    /**
     * Returns all IBackupData requested by lookupValue.
     * @param lookupValue     the lookup value to search for
     * @return  a list of all data objects stored for the given lookup value.
     * @throws DatabaseException
     */
    @SuppressWarnings("unchecked")
    public Collection<IClobData> getByLookupValue(String lookupValue) throws DatabaseException
    {
        Collection<IClobData> clobData = new ArrayList<IClobData>();

        IDataAccessSession session = null;
        // Records whether this call opened the session, so the finally block closes only a session
        // it owns and leaves a caller's session open.
        boolean newSession = false;
        try {
            if (DataAccessContext.isSessionOpen())
            {
                session = DataAccessContext.getCurrentSession();
            }
            else
            {
                session = DataAccessContext.openSession();
                newSession = true;
            }
            List<IKeyedListElement> results = dataServer.listAll(getFilterByClientIdAndLookupValueCriteria(lookupValue));
            for(IKeyedListElement<?> element: results)
            {
                IEntityKey entityKey = (IEntityKey)element.getKey();
                // List elements whose key is null or is not a backup-data key are skipped rather
                // than loaded.
                if(entityKey!=null && entityKey instanceof IBackupDataKey)
                {
                    IBackupDataKey key = (IBackupDataKey)element.getKey();
                    // The listed key is given this client's entity name before loading, so the
                    // load targets the entity this client was built for.
                    key.setKeyedEntityName(entityName);
                    // A record that fails to load is logged and left out, so the result holds only
                    // records that loaded; when nothing matches, an empty list is returned, not
                    // null.
                    try {
                        IClobData dataItem = (IClobData)dataServer.load(key, LockType.READ_LOCK);
                        clobData.add(dataItem);
                    } catch (NoSuchRecordException nsre) {
                        log.log(1000, nsre.getMessage());
                    } catch (DatabaseException e) {
                        log.log(1000, e.getMessage());
                    }
                }
            }
        } finally {
            // A failure while closing the session is only logged, so it neither replaces an
            // exception thrown by the body nor stops the result from being returned.
            try {
                if (newSession)
                    session.close();
            } catch (DatabaseException e) {
                log.log(1000, e.getMessage());
            }
        }

        return clobData;
    }
    /**
     * Returns an IListCriteria that can be used to filter a search by client id and lookupValue.
     * @return  a filter criteria instance
     */
    protected IListCriteria getFilterByClientIdAndLookupValueCriteria(String lookupValue)
    {
        // Starts from the base class's client-id criteria and adds a LookupValue text filter, so
        // the listing is narrowed to both the client id and the lookup value.
        IListCriteria criteria = this.getFilterByClientIdCriteria();
        criteria.getFilters().add(new TextValueFilter("LookupValue", lookupValue));
        return criteria;
    }

    @Override
    protected IBackupDataKey createKey(String entityName, String backupDataId)
    {
        return new ClobDataKey(entityName, backupDataId);
    }

}
