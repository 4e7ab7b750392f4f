package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.entities.IEntityKey;

/**
 * This interface is a key interface for the entity.
 */

public interface IBackupDataKey
    extends IEntityKey
{
    
    /**
     * The name of the property that will hold the data's unique ID in this key.
     */
    public final static String BACKUP_DATA_ID_PROPERTY = "BackupDataId";

    /**
     * This method sets the ID of the data that this key represents.
     * @param id    The ID of the data.
     */
    public void setBackupDataId(String id);
    
    /**
     * @return The ID of the data that this key represents.
     */
    public String getBackupDataId();
    
    /**
     * This method specified the entity name for the key.
     * @param newKeyedEntityName The new key entity name.
     */
    public void setKeyedEntityName(String newKeyedEntityName);
}
