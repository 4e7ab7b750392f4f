package com.lorvemex.core.bpel.packaging;

/**
 * Told when a process descriptor it listens to has changed.
 */
public interface IProcessDescriptorListener {

    /**
     * Called after the descriptor has changed.
     */
    void descriptorUpdated();
}
