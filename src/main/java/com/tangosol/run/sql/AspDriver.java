package com.tangosol.run.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

/**
* Driver implementation for obtaining a Connection using a configurable
* AspResourceFactory implementation.  The name of the factory class
* to be used, as well as the factory configuration, are passed to the
* <code>Driver.connect()</code> method via the Properties object, since
* the <code>DriverManager.getConnection()</code> method passes both the
* URL and the Properties through to the <code>Driver.connect()</code>
* method.  For example:
* <pre>
* Properties props = new Properties();
* props.put(AspDriver.PARAM_FACTORY, "com.mycompany.MyResouceFactory");
* props.put(AspDriver.PARAM_CONFIG, "<myconfig>my resource factory config</myconfig>");
*
* Connection con = DriverManager.getConnection("asp:", props);
* </pre>
*/
public class AspDriver
        extends WrapperDriver
    {
    /**
    * Construct a new AspDriver wrapping the given driver.
    */
    public AspDriver(Driver driver)
        {
        super(driver);
        }

    /**
     * Returns null for foreign URLs so DriverManager can try other drivers. The factory-config
     * property is required, while factory-class defaults to AspDefaultConnectionFactory. Each call
     * creates and configures a new factory instance.
     */
    public Connection connect(String sUrl, Properties info) throws SQLException
        {
        if (!acceptsURL(sUrl))
            {
            return null;
            }

        String sConfig = info.getProperty(PARAM_CONFIG);
        if (sConfig == null)
            {
            throw new SQLException("AspDriver:  Unable to create Connection without a \"" +
                PARAM_CONFIG + "\" property.");
            }

        String                sFactory = info.getProperty(PARAM_FACTORY, DEFAULT_FACTORY);
        AspResourceFactory factory = null;
        try
            {
            Class clz = Class.forName(sFactory);
            factory = (AspResourceFactory) clz.newInstance();
            factory.setConfig(sConfig);
            }
        catch (Exception e)
            {
            // Any failure to load, instantiate, cast or configure the factory becomes an
            // SQLException carrying only the cause's message.
            throw new SQLException("AspDriver:  Unable to create Connection " +
                "factory (" + e.getMessage() + ").");
            }

        // No underlying Connection is passed, because AspConnection obtains one lazily from the
        // factory.
        AspConnection con = (AspConnection) instantiateConnection(null);
        con.setFactory(factory);
        return con;
        }

    /**
     * Accepts both "asp:..." and "jdbc:asp:..."; for example "asp:" and "jdbc:asp:x" match, while
     * "jdbc:other:" does not. A null URL throws NullPointerException.
     */
    public boolean acceptsURL(String sUrl) throws SQLException
        {
        if (!sUrl.startsWith(getProtocol() + ':') &&
            !sUrl.startsWith("jdbc:" + getProtocol() + ':'))
            {
            return false;
            }
        return true;
        }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
        {
        return new DriverPropertyInfo[]
                {
                new DriverPropertyInfo(PARAM_CONFIG, info.getProperty(PARAM_CONFIG)),
                new DriverPropertyInfo(PARAM_FACTORY, info.getProperty(PARAM_FACTORY, DEFAULT_FACTORY))
                };
        }

    public String getProtocol()
        {
        return "asp";
        }

    protected WrapperConnection instantiateConnection(Connection con)
        {
        // Only null is accepted here.
        azzert(con == null);
        return new AspConnection(this);
        }


    // ----- constants -----------------------------------------------------

    public static final String DEFAULT_FACTORY = AspDefaultConnectionFactory.class.getName();
    public static final String PARAM_FACTORY = "factory-class";
    public static final String PARAM_CONFIG  = "factory-config";
    }
