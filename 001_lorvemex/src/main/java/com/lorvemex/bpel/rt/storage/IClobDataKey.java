package com.lorvemex.bpel.rt.storage;

/**
 * This interface controls the key's for the client data 
 * interactivity with the database.
 */

public interface IClobDataKey
    extends IBackupDataKey
{
    
}
