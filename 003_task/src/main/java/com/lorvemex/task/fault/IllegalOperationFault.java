package com.lorvemex.task.fault;

/**
 * WS-HumanTask illegalOperation fault: the operation does not apply to this kind of task (e.g. a
 * fault on a notification, whose operation is one-way).
 */
public class IllegalOperationFault extends TaskException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message   the message.
     */
    public IllegalOperationFault(String message)
    {
        super(message);
    }
}
