package com.lorvemex.core.database;

/**
 * A unit of work begun on a data access session. Transactions nest: only the outermost one
 * reaches the database, and a rollback at any level makes the outermost end in a rollback.
 */
public interface IDataAccessTransaction
{
    /**
     * Ends this transaction with success. The database commit happens when the outermost
     * transaction of the session ends. Ending a transaction twice has no further effect.
     * @throws DatabaseException if the commit fails.
     */
    public void commit() throws DatabaseException;

    /**
     * Ends this transaction and undoes the work of the outermost transaction it belongs to.
     * @throws DatabaseException if the rollback fails.
     */
    public void rollback() throws DatabaseException;
}
