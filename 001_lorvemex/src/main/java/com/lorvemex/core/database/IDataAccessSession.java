package com.lorvemex.core.database;

import com.lorvemex.core.database.list.IInMemoryPagedListDAO;

import java.sql.Connection;

/**
 * A session on the database: one JDBC connection, which commits every statement by itself
 * until a transaction is begun.
 */
public interface IDataAccessSession
{
    /**
     * Begins a transaction, nested in the one already running if there is one.
     * @return the transaction to commit or roll back.
     * @throws DatabaseException if the session is closed or the connection fails.
     */
    public IDataAccessTransaction beginTransaction() throws DatabaseException;

    /**
     * Closes the session: a transaction still running is rolled back, and the connection is
     * given back. A session bound to the current thread is unbound.
     * @throws DatabaseException if the connection cannot be closed.
     */
    public void close() throws DatabaseException;

    /**
     * @return true once the session is closed.
     */
    public boolean isClosed();

    /**
     * @return a new list DAO running its queries in this session.
     * @throws DatabaseException if the session is closed.
     */
    public IInMemoryPagedListDAO createListDAO() throws DatabaseException;

    /**
     * @return the JDBC connection of this session, for the persistence layer.
     * @throws DatabaseException if the session is closed.
     */
    public Connection getConnection() throws DatabaseException;
}
