package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.servers.IDBServer;

/** 
 * This interface determines the functionality required by any implementing class.
 */

public interface IBackupDataServer<T extends IBackupData>
    extends IDBServer<IBackupDataKey, T>
{
    
    /**
     * The name of the list all method used for listing.
     */
    public static final String LIST_ALL_METHOD = "listAll";

}
