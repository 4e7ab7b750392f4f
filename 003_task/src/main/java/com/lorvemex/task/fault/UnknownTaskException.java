package com.lorvemex.task.fault;

/**
 * Raised when no task or notification definition of the given name is known to the task registries.
 */
public class UnknownTaskException extends TaskException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message   the message.
     */
    public UnknownTaskException(String message)
    {
        super(message);
    }
}
