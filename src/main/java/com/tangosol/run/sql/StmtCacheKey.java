package com.tangosol.run.sql;

import com.tangosol.util.Base;

/**
 * Represents a cache entry lookup key.
 */
public class StmtCacheKey
        extends Base
    {
    // ----- constructors ---------------------------------------------------

    /**
     * Construct a cache key for the specified SQL statement.
     *
     * @param sSql  the SQL statement
     */
    public StmtCacheKey(String sSql, int nType, int nConcur)
        {
        // Two keys match only if the SQL text, result set type and concurrency all match, so a
        // statement prepared with other result set options is never reused. sSql must not be null,
        // because equals and hashCode dereference it.
        m_sSql   = sSql;
        m_nType  = nType;
        m_nConcur = nConcur;
        }


    // ----- Object override methods ----------------------------------------

    public boolean equals(Object o)
        {
        StmtCacheKey that = (StmtCacheKey) o;
        return  this.m_nType == that.m_nType  &&
                this.m_nConcur == that.m_nConcur &&
                this.m_sSql.equals(that.m_sSql);
        }

    public int hashCode()
        {
        int nHash = m_nHash;
        // Zero doubles as "not yet computed". A key whose hash really is zero recomputes it on
        // every call, with the same result each time.
        if (nHash == 0)
            {
            // compute lazily and cache the result
            nHash = m_nType << 4 ^ m_nConcur ^ m_sSql.hashCode();
            m_nHash = nHash;
            }
        return nHash;
        }


    // ----- accessors ------------------------------------------------------

    /**
     * Return the SQL statement for this key.
     */
    public String getSql()
        {
        return m_sSql;
        }

    /**
     * Return the type of the result set.
     *
     * @return the type of the result set
     */
    public int getResultSetType()
        {
        return m_nType;
        }

    /**
     * Return the concurrency of the result set.
     *
     * @return  the concurrency of the result set
     */
    public int getConcurrency()
        {
        return m_nConcur;
        }


    // ----- data members ---------------------------------------------------

    /**
     * The SQL statement that this key represents.
     */
    private String m_sSql;

    /**
     * The type of the associated result set.
     */
    private int m_nType;

    /**
     * The concurrency of the associated result set.
     */
    private int m_nConcur;

    /**
     * Cached hash code.
     */
    private int m_nHash;
    }
