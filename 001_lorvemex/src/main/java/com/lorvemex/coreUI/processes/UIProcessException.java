package com.lorvemex.coreUI.processes;

import com.lorvemex.core.application.process.ApplicationProcessException;

/**
 * Raised when an action cannot run, e.g. because an input it needs is missing.
 */
public class UIProcessException extends ApplicationProcessException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param code      a short error code, e.g. "MissingData"; it starts the message.
     * @param message   the message.
     */
    public UIProcessException(String code, String message)
    {
        super(code + ": " + message);
    }

    /**
     * @param cause     the failure that stopped the action.
     */
    public UIProcessException(Throwable cause)
    {
        super(cause);
    }
}
