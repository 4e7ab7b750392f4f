package com.lorvemex.bpel.rt.storage.client;

import com.lorvemex.bpel.rt.storage.IBackupData;

/**
 * Gets recovered items of one backup data type, for example IClobData for ClobDataBackupClient.
 */
public interface IRestoreListener<T extends IBackupData>
{
   /**
     * Called during recovery, with each item of backup data restored, one by one.
     * This should restore either the task context, or document of the project that
     * uses the backup.
     * @param backupData  the backup data item being recovered
     */
    void load(T backupData);
}
