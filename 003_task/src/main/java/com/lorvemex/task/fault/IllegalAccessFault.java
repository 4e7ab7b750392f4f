package com.lorvemex.task.fault;

/**
 * WS-HumanTask illegalAccess fault: the user of the task manager context may not work on the task.
 */
public class IllegalAccessFault extends TaskException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message   the message.
     */
    public IllegalAccessFault(String message)
    {
        super(message);
    }
}
