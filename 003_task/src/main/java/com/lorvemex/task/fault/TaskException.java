package com.lorvemex.task.fault;

/**
 * Base of the faults that the task platform raises (WS-HumanTask faults and task initiation
 * errors).
 */
public class TaskException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message   the message.
     */
    public TaskException(String message)
    {
        super(message);
    }

    /**
     * @param message   the message.
     * @param cause     the cause.
     */
    public TaskException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
