package com.lorvemex.bpel.rt.storage.client;

/**
 * This class contains all of the possible client ID's for entities wishing to use
 * the clob data storage system in the engine.
 */

public enum BackupClientID
{
    /**
     * The client ID for a backup client for an executor context.
     */
    EXECUTOR_CONTEXT_BACKUP_CLIENT_ID,
    /**
     * The client ID for a backup client for a process context.
     */
    PROCESS_CONTEXT_BACKUP_CLIENT_ID,
    /**
     * The client ID for a backup client for a scope context.
     */
    SCOPE_CONTEXT_BACKUP_CLIENT_ID,
    /**
     * The client ID for a backup client for a BPELVariableImpl.
     */
    BPEL_VARIABLE_IMPL_BACKUP_CLIENT_ID,
    /**
     * The client ID for a backup client for a partner link instance dehydration.
     */
    BPEL_PARTNER_LINK_INSTANCE_BACKUP_CLIENT_ID,

    /**
     * The client ID for a backup client for a activity context dehydration.
     */
    ACTIVITY_CONTEXT_BACKUP_CLIENT_ID,
    
    /**
     * The client ID for a backup client for a queue context dehydration.
     */
    QUEUE_CONTEXT_BACKUP_CLIENT_ID,

    /**
     * This is a Character data client ID which is used for testing.
     */
    TESTING_CHARACTER_DATA_CLIENT_ID1,
    /**
     * This is a Character data client ID which is used for testing.
     */
    TESTING_CHARACTER_DATA_CLIENT_ID2,
    

}
