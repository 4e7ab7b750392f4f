package com.lorvemex.core.database;

/**
 * Raised when no record matches the key given to a load or delete.
 */
public class NoSuchRecordException extends DatabaseException
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with the default message.
     */
    public NoSuchRecordException()
    {
        this("No record matches the key.");
    }

    /**
     * Creates the exception with a message naming the missing record.
     * @param message   the message.
     */
    public NoSuchRecordException(String message)
    {
        super("NoSuchRecord", message);
    }
}
