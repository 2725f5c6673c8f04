package com.tangosol.run.sql;

/**
* Interface implemented by the <tt>StmtCachePreparedStatement</tt> and
* <tt>StmtCacheCallableStatement</tt> delegates.
*
* @see StmtCacheConnection
*/
public interface StmtCacheAware
    {
    /**
    * Obtain the cached value object.
    *
    * @return the cached value object
    */
    public StmtCacheValue getCacheValue();

    /**
    * Activate the wrapper object (once it has been pulled from
    * the cache).
    */
    public void activate();

    /**
    * Actually close the PreparedStatement/CallableStatement without
    * returning it to the cache.
    */
    public void reallyClose();
    }
