package com.lorvemex.task.fault;

/**
 * WS-HumanTask illegalState fault: the task does not exist (any more), or its state does not allow
 * the operation, or its state cannot be read or written.
 */
public class IllegalStateFault extends TaskException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message   the message.
     */
    public IllegalStateFault(String message)
    {
        super(message);
    }

    /**
     * @param message   the message.
     * @param cause     the cause.
     */
    public IllegalStateFault(String message, Throwable cause)
    {
        super(message, cause);
    }
}
