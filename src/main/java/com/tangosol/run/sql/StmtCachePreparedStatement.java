package com.tangosol.run.sql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A wrapper PreparedStatement that supports retrieval from a cache.
 */
public class StmtCachePreparedStatement
        extends WrapperPreparedStatement
        implements StmtCacheAware
    {
    // ----- constructors ---------------------------------------------------

    /**
     * Construct a PreparedStatement implementation that supports statement
     * caching.
     *
     * @param stmt  the PreparedStatement to wrap
     */
    public StmtCachePreparedStatement(WrapperConnection con, PreparedStatement stmt)
        {
        super(con, stmt);
        }


    // ----- internal -------------------------------------------------------

    /**
     * Set the key that identifies this statement within a cache.
     *
     * @param key  the cache key
     */
    protected void setCacheKey(StmtCacheKey key)
        {
        // Each call builds a fresh value, so the creation time and use count start over.
        m_value = new StmtCacheValue(key, this);
        }

    /**
     * Get the cache value from the PreparedStatement, which holds the key.
     *
     * @return  the cache value
     */
    public StmtCacheValue getCacheValue()
        {
        return m_value;
        }

    /**
     * Indicate that the statement is coming out of the cache.
     */
    public void activate()
        {
        // we need to re-open the statement
        azzert(!m_fOpen);
        // The assertion catches handing out a statement that is already open.
        m_fOpen = true;
        }

    /**
     * Close the underlying PreparedStatement instead of returning it to
     * the cache.
     */
    public void reallyClose()
        {
        // perform the normal close
        try
            {
            // For a cached statement that is already closed, close() does nothing. Exceptions from
            // both steps are ignored, so a failure in the first step does not skip closing the
            // wrapped statement.
            close();
            }
        catch (SQLException e) {}
        
        // close the wrapped statement
        try
            {
            super.close();
            }        
        catch (SQLException e) {}
        }

    /**
     * Instead of closing the underlying PreparedStatement, return it to
     * the cache.
     */
    public void close()
            throws SQLException
        {
        // Without a cache key the statement closes normally. With a key, only the first close
        // after use hands it back to the cache, and m_fOpen turns repeated close calls into
        // no-ops.
        if (m_value == null)
            {
            super.close();
            }
        else if (m_fOpen)
            {
            m_fOpen = false;
            ((StmtCacheConnection) getConnection()).updateCache(this);
            }
        }

    /**
     * Execute a query. This override adds a "touch" to the cache value in
     * case we need the information later.
     */
    public ResultSet executeQuery()
            throws SQLException
        {
        touch();
        return super.executeQuery();
        }

    /**
     * Execute an update. This override adds a "touch" to the cache value in
     * case we need the information later.
     */
    public int executeUpdate()
            throws SQLException
        {
        touch();
        return super.executeUpdate();
        }

    /**
     * Execute. This override adds a "touch" to the cache value in
     * case we need the information later.
     */
    public boolean execute()
            throws SQLException
        {
        touch();
        return super.execute();
        }

    /**
     * Add a batch. This override adds a "touch" to the cache value in
     * case we need the information later.
     */
    public void addBatch()
            throws SQLException
        {
        touch();
        super.addBatch();
        }

    /**
     * If we are maintaining metrics, add a "touch" to the cache value in
     * case we need the information later.
     */
    protected void touch()
        {
        // Statements without a cache key carry no value, so touching them does nothing.
        StmtCacheValue value = m_value;
        if (value != null)
            {            
            value.touch();
            }
        }


    // ----- data members ---------------------------------------------------

    /**
     * A boolean value indicating if this statement is open (not in the
     * cache).
     */
    private boolean m_fOpen = true;

    /**
     * The StmtCacheValue used to track cache statistics related to this
     * statement.
     */
    private StmtCacheValue m_value;
    }
