package com.lorvemex.task.fault;

/**
 * Raised when a task or notification cannot be created (input not convertible to XML, identifier
 * already in use, bad schedule in the definition, database failure).
 */
public class TaskInitiationException extends TaskException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message   the message.
     */
    public TaskInitiationException(String message)
    {
        super(message);
    }

    /**
     * @param message   the message.
     * @param cause     the cause.
     */
    public TaskInitiationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
