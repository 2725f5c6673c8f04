/*
 * Wraps a JDBC connection and caches prepared and callable statements while autocommit is off.
 * Each prepare call builds a key from the SQL, result-set type and concurrency, returns a cached
 * statement on a hit, or otherwise prepares a wrapper and tags it with the key. Tagged wrappers
 * return themselves through updateCache() when closed. Both caches are flushed before commit or
 * rollback when the database metadata says open statements do not survive them, and always on
 * close.
 */
package com.tangosol.run.sql;

import com.tangosol.util.WrapperException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
* Implementation of Connection that caches PreparedStatements and
* CallableStatements and flushes them when the transaction ends (where
* the database closes open statements then) or the connection is closed.
*/
public class StmtCacheConnection
        extends WrapperConnection
    {
    /**
    * Construct a new StmtCacheConnection object.
    *
    * @param driver the StmtCacheDriver that created this Connection
    * @param con    the underlying Connecion
    */
    public StmtCacheConnection(StmtCacheDriver driver, Connection con)
        {
        super(driver, con);

        try
            {
            // The flush flags are read once from the metadata, and failure is wrapped unchecked;
            // the cache is flushed where the database closes open statements.
            DatabaseMetaData data = con.getMetaData();
            // Flags are inverted: flush when the database does not keep statements open across
            // commit or rollback.
            m_fFlushOnCommit   = !data.supportsOpenStatementsAcrossCommit();
            m_fFlushOnRollback = !data.supportsOpenStatementsAcrossRollback();
            }
        catch (SQLException e)
            {
            // Metadata failure is rethrown unchecked because the constructor declares no
            // SQLException.
            throw new WrapperException(e);
            }
        }

    public PreparedStatement prepareStatement(String sql) throws SQLException
        {
        PreparedStatement stmt = null;
        StmtCacheKey key    = null;

        // The flag is read once, so lookup and tagging agree; statements prepared under autocommit
        // get no key and really close when closed.
        boolean fAutocommit = m_fAutocommit;
        if (!fAutocommit)
            {
            // The no-argument form keys on ResultSet.FETCH_FORWARD and CONCUR_READ_ONLY, so it
            // hits the same entry as the three-argument form called with those values.
            key  = new StmtCacheKey(sql, ResultSet.FETCH_FORWARD, ResultSet.CONCUR_READ_ONLY);
            stmt = checkPrepStmtCache(key);
            if (stmt != null)
                {
                return stmt;
                }
            }

        // The cast below relies on instantiatePreparedStatement() creating a
        // StmtCachePreparedStatement.
        stmt = super.prepareStatement(sql);
        if (!fAutocommit)
            {
            ((StmtCachePreparedStatement) stmt).setCacheKey(key);
            }
        return stmt;
        }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
        {
        PreparedStatement stmt = null;
        StmtCacheKey key    = null;

        boolean fAutocommit = m_fAutocommit;
        if (!fAutocommit)
            {
            key  = new StmtCacheKey(sql, resultSetType, resultSetConcurrency);
            stmt = checkPrepStmtCache(key);
            if (stmt != null)
                {
                return stmt;
                }
            }

        stmt = super.prepareStatement(sql, resultSetType, resultSetConcurrency);
        if (!fAutocommit)
            {
            ((StmtCachePreparedStatement) stmt).setCacheKey(key);
            }
        return stmt;
        }

    public CallableStatement prepareCall(String sql) throws SQLException
        {
        CallableStatement stmt = null;
        StmtCacheKey      key  = null;

        boolean fAutocommit = m_fAutocommit;
        if (!fAutocommit)
            {
            key  = new StmtCacheKey(sql, ResultSet.FETCH_FORWARD, ResultSet.CONCUR_READ_ONLY);
            stmt = checkCallStmtCache(key);
            if (stmt != null)
                {
                return stmt;
                }
            }

        // The cast below relies on instantiateCallableStatement() creating a
        // StmtCacheCallableStatement.
        stmt = super.prepareCall(sql);
        if (!fAutocommit)
            {
            ((StmtCacheCallableStatement) stmt).setCacheKey(key);
            }
        return stmt;
        }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
        {
        CallableStatement stmt = null;
        StmtCacheKey      key  = null;

        boolean fAutocommit = m_fAutocommit;
        if (!fAutocommit)
            {
            key  = new StmtCacheKey(sql, resultSetType, resultSetConcurrency);
            stmt = checkCallStmtCache(key);
            if (stmt != null)
                {
                return stmt;
                }
            }

        stmt = super.prepareCall(sql, resultSetType, resultSetConcurrency);
        if (!fAutocommit)
            {
            ((StmtCacheCallableStatement) stmt).setCacheKey(key);
            }
        return stmt;
        }

    public void setAutoCommit(boolean fAutocommit) throws SQLException
        {
        getConnection().setAutoCommit(fAutocommit);
        // The flag is updated only after the real call succeeds, so a failed change leaves caching
        // as it was.
        m_fAutocommit = fAutocommit;
        }

    public boolean getAutoCommit() throws SQLException
        {
        // Also refreshes the tracked flag from the real connection.
        return m_fAutocommit = getConnection().getAutoCommit();
        }

    public void commit() throws SQLException
        {
        if (m_fFlushOnCommit)
            {
            // Flushed before commit, because the database would close these statements at commit.
            flushCache();
            }

        try
            {
            getConnection().commit();
            }
        catch (SQLException e)
            {
            // A failed commit flushes under the rollback flag, then rethrows the original
            // exception.
            if (m_fFlushOnRollback)
                {
                flushCache();
                }
            throw e;
            }
        }

    public void rollback() throws SQLException
        {
        if (m_fFlushOnRollback)
            {
            flushCache();
            }

        getConnection().rollback();
        }

    public void close() throws SQLException
        {
        // Caches are flushed before the underlying connection is closed.
        flushCache();
        getConnection().close();
        }

    // ----- StmtCache support methods -------------------------------------

    protected PreparedStatement checkPrepStmtCache(StmtCacheKey key)
        {
        return m_mgrPrepStmt.get(key);
        }

    protected CallableStatement checkCallStmtCache(StmtCacheKey key)
        {
        // Callable statements have their own manager, so an identical key never returns a
        // statement of the wrong kind.
        return (CallableStatement) m_mgrCallStmt.get(key);
        }

    protected void updateCache(StmtCachePreparedStatement stmt)
        {
        m_mgrPrepStmt.put(stmt);
        }

    protected void updateCache(StmtCacheCallableStatement stmt)
        {
        m_mgrCallStmt.put(stmt);
        }

    protected void flushCache()
        {
        m_mgrPrepStmt.clear();
        m_mgrCallStmt.clear();
        }

    protected WrapperPreparedStatement instantiatePreparedStatement(PreparedStatement stmt)
        {
        return new StmtCachePreparedStatement(this, stmt);
        }

    protected WrapperCallableStatement instantiateCallableStatement(CallableStatement stmt)
        {
        return new StmtCacheCallableStatement(this, stmt);
        }

    // ----- data members --------------------------------------------------

    private StmtCacheManager m_mgrPrepStmt = new StmtCacheManager();
    private StmtCacheManager m_mgrCallStmt = new StmtCacheManager();
    /**
     * Starts true, matching the JDBC default, so nothing is cached until autocommit is turned off
     * through this wrapper.
     */
    private                  boolean m_fAutocommit = true;
    private boolean m_fFlushOnCommit;
    private boolean m_fFlushOnRollback;
    }
