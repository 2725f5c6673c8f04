package com.tangosol.run.sql;

import com.tangosol.util.Base;

import java.lang.reflect.Method;
import java.security.Principal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
* A strategy used by an AspResourceFactory implementation to
* determine which Connection is needed for the current user, using the
* WebLogic pool drivers and the current WebLogic user.
*/
public abstract class AspConnectionLookupWlPool
        extends Base
        implements AspConnectionLookup
    {
    /**
    * Return the active Principal.
    *
    * @return the active Principal
    */
    public abstract Principal getPrincipal();

    /**
    * Translate a Principal to a connection name.
    *
    * @param principal  a Principal to translate
    *
    * @return the connection name
    */
    public abstract String getConnectionName(Principal principal);

    /**
    * Obtain a Connection resource.
    *
    * @param sConName the connection name
    *
    * @return a Connection resource (of the configured type)
    */
    public Connection getConnection(String sConName)
        {
        try
            {
            return isUseJts()
                    ? s_driverJts .connect(URL_JTS  + sConName, new Properties())
                    : s_driverPool.connect(URL_POOL + sConName, new Properties());
            }
        catch (SQLException e)
            {
            throw ensureRuntimeException(e);
            }
        }

    /**
    * Basic implementation of getUserPrincipal() from WebLogic
    * "weblogic.security.acl.Security".
    */
    public Principal getUserPrincipal()
        {
        try
            {
            // getCurrentUser is static, so it is invoked with a null target and no arguments.
            return (Principal) s_methodUser.invoke(null, NOPARAMS);
            }
        catch (Throwable t)
            {
            // Reflective failures surface unchecked so callers need no checked handling.
            throw ensureRuntimeException(t);
            }
        }

    /**
    * Return false if only non-JTS Connections will be made available.
    */
    public boolean isUseJts()
        {
        // False until setUseJts(true) is called, since the field takes the boolean default.
        return m_fUseJts;
        }

    /**
    * Set this value to false if only non-JTS Connections will be made
    * available.
    */
    protected void setUseJts(boolean fUseJts)
        {
        m_fUseJts = fUseJts;
        }

    // ----- data members and constants ------------------------------------

    public static final String URL_POOL            = "jdbc:weblogic:pool:";
    public static final String URL_JTS             = "jdbc:weblogic:jts:";
    public static final String CLASSNAME_POOLDRIVER = "weblogic.jdbc.pool.Driver";
    public static final String CLASSNAME_JTSDRIVER = "weblogic.jdbc.jts.Driver";
    public static final String CLASSNAME_SECURITY  = "weblogic.security.acl.Security";
    public static final Driver s_driverPool;
    public static final Driver s_driverJts;
    public static final Method s_methodUser;
    public static final Object[] NOPARAMS;

    /**
     * Loads the pool and JTS drivers and the security method reflectively, so WebLogic classes are
     * needed only at run time. Any failure fails class initialization, and the class is then
     * unusable.
     */
    static
        {
        try
            {
            s_driverPool =
                (Driver) Class.forName(CLASSNAME_POOLDRIVER).newInstance();

            s_driverJts =
                (Driver) Class.forName(CLASSNAME_JTSDRIVER).newInstance();

            Class clz = Class.forName(CLASSNAME_SECURITY);
            s_methodUser = clz.getMethod("getCurrentUser");
            }
        catch (Throwable t)
            {
            throw ensureRuntimeException(t);
            }

        // Shared empty argument array for the reflective getCurrentUser call.
        NOPARAMS = new Object[0];
        }

    protected boolean m_fUseJts;
    }
