package com.lorvemex.task;

/**
 * The states of a task or notification, after WS-HumanTask. A task is CREATED while its
 * activation is deferred, READY once it can be worked on, and ends in one of the final states.
 */
public enum TaskStatus
{
    /** Created, waiting for its activation time. */
    CREATED,
    /** Active: can be worked on (and completed or failed). */
    READY,
    /** Final: completed with its output. */
    COMPLETED,
    /** Final: failed with a fault. */
    FAILED,
    /** Final: ended without being done in time (its expiration time passed). */
    ERROR,
    /** Final: exited by the application that created it. */
    EXITED,
    /** Final: a notification whose expiration time passed. */
    OBSOLETE;

    /**
     * @param status    a status, or null.
     * @return true for the final states COMPLETED, FAILED, ERROR, EXITED and OBSOLETE.
     */
    public static boolean isFinalState(TaskStatus status)
    {
        return status != null && status != CREATED && status != READY;
    }
}
