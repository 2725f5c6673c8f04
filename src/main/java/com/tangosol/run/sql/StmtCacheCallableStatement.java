/*
 * Wraps a CallableStatement so that, once given a cache key, close() returns it to its
 * StmtCacheConnection's cache instead of closing it. StmtCacheConnection.prepareCall() sets the
 * key only when autocommit is off; without a key close() really closes. A cached statement is
 * marked closed on return and must be activated when taken out again. reallyClose() closes it for
 * real, and each execute or batch call touches the cache value.
 */
package com.tangosol.run.sql;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
* CallableStatement delegate for StmtCache connections.
*/
public class StmtCacheCallableStatement
        extends WrapperCallableStatement
        implements StmtCacheAware
    {
    public StmtCacheCallableStatement(WrapperConnection con, CallableStatement stmt)
        {
        super(con, stmt);
        }

    /**
     * Cached statements only; the value pairs the key with this wrapper for the cache manager.
     */
    protected void setCacheKey(StmtCacheKey key)
        {
        m_value = new StmtCacheValue(key, this);
        }

    public StmtCacheValue getCacheValue()
        {
        return m_value;
        }

    public void activate()
        {
        // Asserts the statement was pretend-closed before being handed out again.
        azzert(!m_fOpen);
        m_fOpen = true;
        }

    public void reallyClose()
        {
        try
            {
            // Runs the pretend close first, then the real one; SQLExceptions from both are
            // ignored, so this method never throws one.
            close();
            }
        catch (SQLException e)
            {
            }
        try
            {
            super.close();
            }
        catch (SQLException e)
            {
            }
        }

    public void close()
            throws SQLException
        {
        if (m_value == null)
            {
            // this is the "real" close
            super.close();
            }
        else
            {
            // this is a "pretend" close
            if (m_fOpen)
                {
                // Cleared before updateCache() so a second close() does nothing and the statement
                // is not put in the cache twice.
                m_fOpen = false;
                ((StmtCacheConnection) getConnection()).updateCache(this);
                }
            }
        }

    public ResultSet executeQuery()
            throws SQLException
        {
        touch();
        return super.executeQuery();
        }

    public int executeUpdate()
            throws SQLException
        {
        touch();
        return super.executeUpdate();
        }

    public boolean execute()
            throws SQLException
        {
        touch();
        return super.execute();
        }

    public void addBatch()
            throws SQLException
        {
        touch();
        super.addBatch();
        }

    // ----- helper methods ------------------------------------------------

    /**
     * Update the time-to-live value for this Statement value, since it is
     * proving itself to be necessary by being used "now".
     */
    protected void touch()
        {
        StmtCacheValue value = m_value;
        if (value != null)
            {
            value.touch();
            }
        }

    // ----- data members --------------------------------------------------

    private StmtCacheValue m_value;
    /**
     * Starts open; activate() expects false, so it applies only after a pretend close.
     */
    private boolean        m_fOpen = true;
    }
