package com.lorvemex.core.database;

import com.lorvemex.core.persistence.FileEntityPersister;
import com.lorvemex.core.shutdown.ShutdownManager;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.h2.jdbcx.JdbcConnectionPool;

/**
 * Gives each thread its data access session on the engine's embedded H2 database.
 * <p>
 * The JDBC URL is, in this order: the system property {@value #DATABASE_URL_PROPERTY}, the core
 * configuration property of the same name, or a file database
 * <code>&lt;application home&gt;/data/lorvemex</code>. An in-memory URL
 * (<code>jdbc:h2:mem:</code>) is kept alive between sessions. A changed URL takes effect at the
 * next session opened.
 * <p>
 * Sessions opened here are bound to the opening thread and stack: opening a session while one is
 * open hides the older one until the newer one is closed.
 */
public final class DataAccessContext
{
    /** The system property and core configuration key holding the JDBC URL of the database. */
    public static final String DATABASE_URL_PROPERTY = "Database.URL";

    private static final Logger logger = Logger.getLogger(DataAccessContext.class);

    private static final ThreadLocal<DataAccessSession> currentSession = new ThreadLocal<DataAccessSession>();

    /** The tables already created in the database of the current pool. */
    private static final Set<String> createdTables = ConcurrentHashMap.newKeySet();

    private static JdbcConnectionPool pool;
    private static String poolUrl;

    private static boolean closeHookRegistered;

    private DataAccessContext()
    {
    }

    /**
     * @return true when the current thread has an open session.
     */
    public static boolean isSessionOpen()
    {
        return currentSession.get() != null;
    }

    /**
     * Opens a session and binds it to the current thread.
     * @return the new session.
     * @throws DatabaseException if no connection can be had.
     */
    public static IDataAccessSession openSession() throws DatabaseException
    {
        DataAccessSession session = new DataAccessSession(getConnection(), currentSession.get(), true);
        currentSession.set(session);
        return session;
    }

    /**
     * @return the session bound to the current thread.
     * @throws DatabaseException if the thread has no open session.
     */
    public static IDataAccessSession getCurrentSession() throws DatabaseException
    {
        DataAccessSession session = currentSession.get();
        if (session == null)
        {
            throw new DatabaseException("NoSession", "No data access session is open on this thread.");
        }
        return session;
    }

    /**
     * Runs the statements that create a table, once per table and database, on a connection of
     * its own, so that no session's transaction is committed by them.
     * @param tableName     the table.
     * @param statements    the DDL statements, run in order.
     * @throws DatabaseException if a statement fails.
     */
    public static void createTable(String tableName, List<String> statements) throws DatabaseException
    {
        if (createdTables.contains(tableName))
        {
            return;
        }
        synchronized (createdTables)
        {
            if (createdTables.contains(tableName))
            {
                return;
            }
            try (Connection connection = getConnection(); Statement statement = connection.createStatement())
            {
                for (String sql : statements)
                {
                    logger.log(300, sql);
                    statement.execute(sql);
                }
            }
            catch (SQLException e)
            {
                throw new DatabaseException(e);
            }
            createdTables.add(tableName);
        }
    }

    /**
     * Makes the given session, e.g. one made by {@link CrossTxDataAccessContext}, the current
     * thread's session (none for null), until this is called again or the session is closed.
     * @param session   the session.
     * @return the session the thread had before, to give it back.
     */
    public static IDataAccessSession bindSession(IDataAccessSession session)
    {
        IDataAccessSession previous = currentSession.get();
        if (session == null)
        {
            currentSession.remove();
        }
        else
        {
            currentSession.set((DataAccessSession) session);
        }
        return previous;
    }

    /**
     * Called by a closing session: the current session gives the thread back to the session it hid.
     */
    static void sessionClosed(DataAccessSession session)
    {
        if (currentSession.get() == session)
        {
            if (session.previous != null && !session.previous.isClosed())
            {
                currentSession.set(session.previous);
            }
            else
            {
                currentSession.remove();
            }
        }
    }

    /**
     * @return a pooled connection to the configured database, in auto-commit mode.
     */
    static Connection getConnection() throws DatabaseException
    {
        JdbcConnectionPool connectionPool;
        String url = getDatabaseUrl();
        synchronized (DataAccessContext.class)
        {
            if (pool == null || !url.equals(poolUrl))
            {
                if (pool != null)
                {
                    pool.dispose();
                }
                logger.log(800, "Opening database " + url);
                if (!closeHookRegistered)
                {
                    ShutdownManager.registerShutdownHook(DataAccessContext::closeDatabase);
                    closeHookRegistered = true;
                }
                pool = JdbcConnectionPool.create(url, "sa", "");
                pool.setMaxConnections(100);
                poolUrl = url;
                createdTables.clear();
            }
            connectionPool = pool;
        }
        try
        {
            Connection connection = connectionPool.getConnection();
            connection.setAutoCommit(true);
            return connection;
        }
        catch (SQLException e)
        {
            throw new DatabaseException(e);
        }
    }

    /**
     * @return the JDBC URL of the database, as described on this class.
     */
    private static String getDatabaseUrl()
    {
        String url = System.getProperty(DATABASE_URL_PROPERTY);
        if (StringUtils.isEmpty(url))
        {
            url = PropertyRegistry.getCoreConfigs().getProperty(DATABASE_URL_PROPERTY);
        }
        if (StringUtils.isEmpty(url))
        {
            File file = new File(new File(PropertyRegistry.getApplicationHome(), FileEntityPersister.DATA_DIR), "lorvemex");
            url = "jdbc:h2:file:" + file.getAbsolutePath();
        }
        url = url.trim();
        if (url.startsWith("jdbc:h2:mem:") && !url.toUpperCase().contains("DB_CLOSE_DELAY"))
        {
            url = url + ";DB_CLOSE_DELAY=-1";
        }
        if (!url.toUpperCase().contains("DB_CLOSE_ON_EXIT"))
        {
            // Not closed by H2 when the JVM ends, but by the hook of closeDatabase.
            url = url + ";DB_CLOSE_ON_EXIT=FALSE";
        }
        return url;
    }

    /**
     * Closes the idle connections of the pool, so that the database closes once the last session
     * ends. Run by the shutdown hook registered when the first pool is made, so after the hooks
     * registered later (e.g. the engine's, which still backs up its state).
     */
    private static synchronized void closeDatabase()
    {
        if (pool != null)
        {
            pool.dispose();
            pool = null;
            poolUrl = null;
        }
    }
}
