package com.lorvemex.bpel.rt.buffer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lorvemex.bpel.rt.storage.client.BackupClientID;

import org.junit.jupiter.api.Test;

/**
 * The buffers' lock, as the engine's context cache uses it.
 */
class StorableContextBufferTest {

    /** A caller interrupted while it waits for the lock gives up without releasing what it never held. */
    @Test
    void interruptedWaitLeavesLockAsItWas() {
        ProcessContextBuffer buffer = new ProcessContextBuffer(BackupClientID.PROCESS_CONTEXT_BACKUP_CLIENT_ID);

        Thread.currentThread().interrupt();
        assertNull(buffer.get("none"));

        assertEquals(1, buffer.cacheSemaphore.availablePermits());
    }
}
