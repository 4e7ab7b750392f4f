package com.lorvemex.bpel.rt.context;

/**
 * Switch for saving an element to external storage. The setter returns the previous value so a
 * caller can restore it.
 */
public interface IStorageConfigurable {

    /**
     * Provide information about this element can be save or not when their status is changed
     */
    boolean isBackupEnable();

    /**
     * Allow to change if element can be save in external storable resources or not
     * 
     * @return old value
     */
    boolean setBackupEnable(boolean backupEnable);
}
