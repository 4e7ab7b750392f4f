package com.lorvemex.core.bpel.packaging;

import java.io.Serializable;

/**
 * Whether runtime state is backed up to storage.
 */
public interface IBackupConfiguration extends Serializable {

    /**
     * Tells whether backup is enabled.
     */
    boolean getEnabled();
}
