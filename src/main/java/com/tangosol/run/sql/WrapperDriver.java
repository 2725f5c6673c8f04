package com.tangosol.run.sql;

import com.tangosol.util.Base;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
* A Driver that wraps the Connections of another Driver. It takes URLs of
* the form "jdbc:&lt;protocol&gt;:&lt;rest&gt;" and hands "jdbc:&lt;rest&gt;" to the
* wrapped Driver; for example "jdbc:s-cache:h2:mem:x" becomes
* "jdbc:h2:mem:x".
*/
public abstract class WrapperDriver
        extends    Base
        implements Driver
    {
    // ----- constructors ---------------------------------------------------

    /**
    * Construct a WrapperDriver around the passed Driver.
    *
    * @param driver  the wrapped Driver
    */
    public WrapperDriver(Driver driver)
        {
        m_driver = driver;
        }


    // ----- WrapperDriver methods ------------------------------------------

    /**
    * @return the JDBC sub-protocol of this driver's URLs
    */
    public abstract String getProtocol();

    /**
    * Wrap a Connection of the wrapped Driver.
    *
    * @param con  the underlying Connection
    *
    * @return the wrapper Connection
    */
    protected abstract WrapperConnection instantiateConnection(Connection con);

    /**
    * @return the wrapped Driver
    */
    public Driver getDriver()
        {
        return m_driver;
        }

    /**
    * Register this Driver with the DriverManager.
    */
    public void register()
            throws SQLException
        {
        DriverManager.registerDriver(this);
        }

    /**
    * Translate a URL of this driver to the URL of the wrapped Driver.
    *
    * @param sUrl  a URL that this driver accepts
    *
    * @return the URL for the wrapped Driver
    */
    protected String getWrappedUrl(String sUrl)
        {
        return "jdbc:" + sUrl.substring(getPrefix().length());
        }

    /**
    * @return the prefix of the URLs that this driver takes
    */
    protected String getPrefix()
        {
        return "jdbc:" + getProtocol() + ':';
        }


    // ----- Driver interface -----------------------------------------------

    public Connection connect(String sUrl, Properties info)
            throws SQLException
        {
        if (!acceptsURL(sUrl))
            {
            return null;
            }

        Connection con = m_driver.connect(getWrappedUrl(sUrl), info);
        return con == null ? null : instantiateConnection(con);
        }

    public boolean acceptsURL(String sUrl)
            throws SQLException
        {
        return sUrl != null && sUrl.startsWith(getPrefix());
        }

    public DriverPropertyInfo[] getPropertyInfo(String sUrl, Properties info)
            throws SQLException
        {
        return m_driver.getPropertyInfo(getWrappedUrl(sUrl), info);
        }

    public int getMajorVersion()
        {
        return m_driver.getMajorVersion();
        }

    public int getMinorVersion()
        {
        return m_driver.getMinorVersion();
        }

    public boolean jdbcCompliant()
        {
        return m_driver.jdbcCompliant();
        }

    public Logger getParentLogger()
            throws SQLFeatureNotSupportedException
        {
        return m_driver.getParentLogger();
        }


    // ----- data members ---------------------------------------------------

    /**
    * The wrapped Driver.
    */
    private Driver m_driver;
    }
