/*
 * Registers a statement-caching JDBC driver that wraps the Oracle driver. The static block reads
 * an optional XML configuration that can replace the driver class and URL, loads that class, and
 * looks up the matching driver through DriverManager. It stores that driver in s_driver and then
 * registers an instance; because the constructor passes s_driver to the superclass, the lookup
 * must come first.
 */
package com.tangosol.run.sql;

import com.tangosol.run.xml.XmlElement;
import com.tangosol.run.xml.XmlHelper;

import java.sql.Driver;
import java.sql.DriverManager;

/**
 * An Oracle JDBC driver that caches PreparedStatement objects.
 */
public class StmtCacheDriverOracle
        extends StmtCacheDriver
    {
    private static Driver s_driver;
    private static String CLASS = "oracle.jdbc.driver.OracleDriver";
    private static String URL = "jdbc:oracle:thin:";

    static
        {
        // driver instantiates and registers itself
        String sMsg = null;
        try
            {
            // sMsg is set before each step so the catch block can report which step failed.
            sMsg = "An error occurred loading the XML configuration file";
            XmlElement xmlCfg = XmlHelper.loadXml(StmtCacheDriverOracle.class);
            if (xmlCfg != null)
                {
                // Missing elements keep the current URL and class.
                URL   = xmlCfg.getSafeElement("url"  ).getString(URL);
                CLASS = xmlCfg.getSafeElement("class").getString(CLASS);
                }

            sMsg = "An error occurred loading the Oracle driver \"" + CLASS + '\"';
            Class.forName(CLASS);

            sMsg = "An error occurred locating the Oracle driver using the URL \"" + URL + '\"';
            s_driver = DriverManager.getDriver(URL);
            azzert(s_driver != null);

            sMsg = "An error occurred registering the cache driver";
            new StmtCacheDriverOracle().register();
            }
        catch (Throwable e)
            {
            err("StmtCacheDriverOracle:  " + sMsg);
            err(e);
            // Rethrowing makes the class initialization fail instead of leaving a half-registered
            // driver.
            throw ensureRuntimeException(e);
            }
        }

    /**
     * Instantiate the cache driver around the underlying Oracle driver.
     */
    public StmtCacheDriverOracle()
        {
        super(s_driver);
        }

    /**
     * Return the oracle-cache jdbc subprotocol name.
     */
    public String getProtocol()
        {
        return "oracle-cache";
        }
    }
