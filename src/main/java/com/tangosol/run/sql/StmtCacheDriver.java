package com.tangosol.run.sql;

import java.sql.Connection;
import java.sql.Driver;

/**
* Driver implementation for a Driver that automatically caches
* PreparedStatements and CallableStatements and flushes them when
* the transaction ends (where the database closes open statements then)
* or the connection is closed.
*/
public class StmtCacheDriver
        extends WrapperDriver
    {
    /**
    * Construct a new StmtCacheDriver wrapping the given driver.
    *
    * @param driver the driver to use for creating the actual JDBC driver
    */
    public StmtCacheDriver(Driver driver)
        {
        super(driver);
        }

    // ----- WrapperDriver method implementations --------------------------

    protected WrapperConnection instantiateConnection(Connection con)
        {
        // Every Connection from this driver caches its statements.
        return new StmtCacheConnection(this, con);
        }

    public String getProtocol()
        {
        // Protocol name used for this driver's URLs.
        return "s-cache";
        }
    }
