package com.lorvemex.core.database;

/**
 * Makes data access sessions that belong to no thread, so that one session can be carried across
 * several activities and transactions (e.g. kept on an activity context) until it is closed.
 */
public final class CrossTxDataAccessContext
{
    private CrossTxDataAccessContext()
    {
    }

    /**
     * @return a new open session, not bound to any thread.
     * @throws IllegalStateException if no connection can be had (activities cannot take a
     *         checked exception here).
     */
    public static IDataAccessSession createDataAccessSession()
    {
        try
        {
            return new DataAccessSession(DataAccessContext.getConnection(), null, false);
        }
        catch (DatabaseException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
