package com.lorvemex.core.database;

import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.InMemoryPagedListDAO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The session over one pooled JDBC connection. Outside a transaction the connection commits
 * each statement; {@link #beginTransaction()} switches auto-commit off until the outermost
 * transaction ends.
 */
public class DataAccessSession implements IDataAccessSession
{
    private final Connection connection;

    /** The session that was current on the thread before this one was opened, if bound. */
    final DataAccessSession previous;

    /** Whether this session is bound to the thread that opened it. */
    final boolean bound;

    private int transactionDepth = 0;
    private boolean rollbackOnly = false;
    private boolean closed = false;

    /**
     * Creates a session over the given connection.
     * @param connection    the connection, in auto-commit mode.
     * @param previous      the session it hides on the thread, or null.
     * @param bound         true when the session is bound to the opening thread.
     */
    DataAccessSession(Connection connection, DataAccessSession previous, boolean bound)
    {
        this.connection = connection;
        this.previous = previous;
        this.bound = bound;
    }

    @Override
    public synchronized IDataAccessTransaction beginTransaction() throws DatabaseException
    {
        checkOpen();
        try
        {
            if (transactionDepth == 0)
            {
                connection.setAutoCommit(false);
                rollbackOnly = false;
            }
            transactionDepth++;
        }
        catch (SQLException e)
        {
            throw new DatabaseException(e);
        }
        return new Transaction();
    }

    @Override
    public synchronized void close() throws DatabaseException
    {
        if (closed)
        {
            return;
        }
        closed = true;
        try
        {
            if (transactionDepth > 0)
            {
                transactionDepth = 0;
                connection.rollback();
                connection.setAutoCommit(true);
            }
        }
        catch (SQLException e)
        {
            throw new DatabaseException(e);
        }
        finally
        {
            DataAccessContext.sessionClosed(this);
            try
            {
                connection.close();
            }
            catch (SQLException e)
            {
                throw new DatabaseException(e);
            }
        }
    }

    @Override
    public synchronized boolean isClosed()
    {
        return closed;
    }

    @Override
    public IInMemoryPagedListDAO createListDAO() throws DatabaseException
    {
        checkOpen();
        return new InMemoryPagedListDAO(this);
    }

    @Override
    public Connection getConnection() throws DatabaseException
    {
        checkOpen();
        return connection;
    }

    private void checkOpen() throws DatabaseException
    {
        if (closed)
        {
            throw new DatabaseException("SessionClosed", "The data access session is closed.");
        }
    }

    /**
     * Ends one level of transaction; the outermost level commits, or rolls back if any level
     * asked for a rollback.
     */
    private synchronized void endTransaction(boolean commit) throws DatabaseException
    {
        checkOpen();
        if (transactionDepth == 0)
        {
            return;
        }
        rollbackOnly |= !commit;
        transactionDepth--;
        if (transactionDepth > 0)
        {
            return;
        }
        try
        {
            if (rollbackOnly)
            {
                connection.rollback();
            }
            else
            {
                connection.commit();
            }
            connection.setAutoCommit(true);
        }
        catch (SQLException e)
        {
            try
            {
                connection.rollback();
                connection.setAutoCommit(true);
            }
            catch (SQLException r)
            {
                e.addSuppressed(r);
            }
            throw new DatabaseException(e);
        }
    }

    /**
     * One level of transaction; it ends once.
     */
    private class Transaction implements IDataAccessTransaction
    {
        private boolean ended = false;

        @Override
        public void commit() throws DatabaseException
        {
            end(true);
        }

        @Override
        public void rollback() throws DatabaseException
        {
            end(false);
        }

        private void end(boolean commit) throws DatabaseException
        {
            if (!ended)
            {
                ended = true;
                endTransaction(commit);
            }
        }
    }
}
