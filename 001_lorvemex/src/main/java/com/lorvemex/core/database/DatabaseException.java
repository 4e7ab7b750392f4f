package com.lorvemex.core.database;

/**
 * Raised when the persistence layer cannot complete a database operation.
 * It carries a short error code beside its message.
 */
public class DatabaseException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** The short error code, e.g. "UnknownListMethod". */
    private final String code;

    /**
     * Creates an exception with a code and a message.
     * @param code      the short error code.
     * @param message   the message.
     */
    public DatabaseException(String code, String message)
    {
        super(message);
        this.code = code;
    }

    /**
     * Wraps the cause of a failed database operation.
     * @param cause     the cause.
     */
    public DatabaseException(Throwable cause)
    {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = cause == null ? null : cause.getClass().getSimpleName();
    }

    /**
     * @return the short error code.
     */
    public String getCode()
    {
        return code;
    }

    @Override
    public String getMessage()
    {
        return code == null ? super.getMessage() : code + ": " + super.getMessage();
    }
}
