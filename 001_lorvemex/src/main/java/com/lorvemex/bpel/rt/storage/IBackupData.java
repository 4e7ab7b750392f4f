package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * This interface represents the data to store for the clients of the ClobDataServer.
 * The data must contain information identifying the client.
 */

public interface IBackupData
    extends IKeyedEntity<IBackupDataKey>
{
    
    /**
     * The name of the property that represents the ID of the client data.
     */
    public static final String PROPERTY_BACKUP_DATA_ID = "backupDataId";
    
    /**
     * Stores a unique ID for the data. This ID is specified by the client.
     * @param id     The unique ID of the data
     */
    public void setBackupDataId(String id)
        throws PropertyValidationException;
    
    /**
     * @return  A unique ID for the data.
     */
    public String getBackupDataId();
    
    /**
     * Stores the ID of the client that owns this data.
     * @param id    The unique id of the client.
     */
    public void setClientId(String id)
        throws PropertyValidationException;
    
    /**
     * @return  The ID of the client that owns the data represented by this object.
     */
    public String getClientId();

}
