/*
* A plain stand-in for the WebLogic pool driver, which cannot be had here;
* the tests compile it. It takes "jdbc:weblogic:pool:NAME" and connects to
* the database whose JDBC URL the system property "weblogic.jdbc.pool.NAME"
* names.
*/
package weblogic.jdbc.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Each call opens a new physical connection through DriverManager for the mapped URL, so nothing
 * is pooled or reused, unlike a real WebLogic connection pool.
 */
public class Driver
        implements java.sql.Driver
    {
    public Driver()
        {
        this("jdbc:weblogic:pool:");
        }

    protected Driver(String sPrefix)
        {
        m_sPrefix = sPrefix;
        }

    public Connection connect(String sUrl, Properties info)
            throws SQLException
        {
        if (!acceptsURL(sUrl))
            {
            return null;
            }

        String sPool = sUrl.substring(m_sPrefix.length());
        String sUrlPool = System.getProperty("weblogic.jdbc.pool." + sPool);
        if (sUrlPool == null)
            {
            throw new SQLException("No connection pool " + sPool);
            }
        return DriverManager.getConnection(sUrlPool, info);
        }

    public boolean acceptsURL(String sUrl)
        {
        return sUrl.startsWith(m_sPrefix);
        }

    public DriverPropertyInfo[] getPropertyInfo(String sUrl, Properties info)
        {
        return new DriverPropertyInfo[0];
        }

    public int getMajorVersion()
        {
        return 0;
        }

    public int getMinorVersion()
        {
        return 0;
        }

    public boolean jdbcCompliant()
        {
        return false;
        }

    public Logger getParentLogger()
            throws SQLFeatureNotSupportedException
        {
        throw new SQLFeatureNotSupportedException();
        }

    private String m_sPrefix;
    }
