package com.lorvemex.task.fault;

/**
 * WS-HumanTask illegalArgument fault: an argument of the operation is missing or does not fit the
 * task (e.g. an unknown part name).
 */
public class IllegalArgumentFault extends TaskException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message   the message.
     */
    public IllegalArgumentFault(String message)
    {
        super(message);
    }

    /**
     * @param message   the message.
     * @param cause     the cause.
     */
    public IllegalArgumentFault(String message, Throwable cause)
    {
        super(message, cause);
    }
}
