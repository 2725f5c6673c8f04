package com.tangosol.run.sql;

import com.tangosol.license.LicensedObject;
import com.tangosol.util.WrapperException;

import java.security.Principal;
import java.sql.Connection;
import java.sql.SQLException;

/**
* The default implementation of the AspResourceFactory interface.
* This implementation delegates to a configured AspConnectionLookup
* strategy to obtain connection resources.
*/
public class AspDefaultConnectionFactory
        extends LicensedObject
        implements AspResourceFactory
    {
    /**
     * Return the active Principal.
     * <p>
     * This default implementation delegates to the configured AspConnectionLookup strategy.
     */
    public Principal getPrincipal()
        {
        // Every lookup-based method requires a lookup set through setLookup or initLookup.
        return getLookup().getPrincipal();
        }

    /**
    * Obtain the appropriate Connection resource for a
    * particular Principal.  Must not return null.
    * <p>
    * This default implementation delegates to the configured AspConnectionLookup strategy.
    *
    * @param principal  a principal to create a Connection resource for
    *
    * @return an Connection resource
    */
    public Object getResource(Principal principal)
        {
        String sCon = getLookup().getConnectionName(principal);
        return getLookup().getConnection(sCon);
        }

    /**
    * Called by AspConnection.close(), allowing the object to
    * dispose of a Connection resource.
    * <p>
    * This default implementation closes the resource (Connection).
    *
    * @param principal  the principal
    * @param oResource  a resource obtained from the factory
    */
    public void releaseResource(Principal principal, Object oResource)
        {
        // Closes the Connection outright. The SQLException is wrapped because the interface method
        // declares no checked exceptions.
        try
            {
            ((Connection) oResource).close();
            }
        catch (SQLException e)
            {
            throw new WrapperException(e);
            }
        }

    /**
    * Called by AspConnection, allowing the object to
    * select a new Connection resource.  May dispose of the old
    * Connection resource.  May return null, if there is no appropriate
    * Connection available.
    *
    * @param principal  the principal (as of the last time)
    * @param oResource  a resource obtained from the factory
    *
    * @return the new Connection resource to use
    */
    public Object exchangeResource(Principal principal, Object oResource)
        {
        // Precondition: principal and resource are both null or both non-null, matching what
        // AspConnection holds.
        azzert((principal == null) == (oResource == null));
        Connection conNew = null;
        Connection conOld = (Connection) oResource;

        Principal principalNew = getPrincipal();
        Principal principalOld = principal;

        // With no active principal, any held Connection is released and null returned, so
        // AspConnection reports the Connection as unavailable.
        if (principalNew == null)
            {
            // no active principal any more, so get rid of the
            // resource if we still have one available
            if (conOld != null)
                {
                releaseResource(principalOld, conOld);
                }
            }
        else if (principalOld == null)
            {
            // we can't return null because we have an active principal,
            // so lets get a resource for the new principal
            conNew = (Connection) getResource(principalNew);
            }
        else if (principalNew.equals(principalOld))
            {
            // same user -- keep the same resource
            conNew = conOld;
            }
        else
            {
            // Two different principals share the old Connection when they map to the same
            // connection name. Only a different name releases it before a new one is fetched. The
            // name for principalOld must not be null, since equals is called on it.
            String sOldCon = getLookup().getConnectionName(principalOld);
            String sNewCon = getLookup().getConnectionName(principalNew);
            if (sOldCon.equals(sNewCon))
                {
                // different user, but same Connection name
                conNew = conOld;
                }
            else
                {
                releaseResource(principalOld, conOld);
                conNew = (Connection) getResource(principalNew);
                }
            }

        return conNew;
        }

    /**
    * Obtain the configuration (any String that makes sense
    * to the implementation).
    *
    * @return a configuration (String)
    */
    public String getConfig()
        {
        return m_sConfig;
        }

    /**
    * This method must be called exactly once to initialize the
    * implementation before any other methods are used.  It stores
    * the configuration and initializes the lookup strategy.
    *
    * @param sConfig  the configuration
    */
    public void setConfig(String sConfig)
        {
        // Stored before initLookup, which reads it back through getConfig.
        m_sConfig = sConfig;
        initLookup();
        }

    /**
    * Obtain the configured Connection name lookup strategy.
    *
    * @return the AspConnectionLookup strategy
    */
    public AspConnectionLookup getLookup()
        {
        return m_lookup;
        }

    /**
    * Configure the Connection name lookup strategy.
    *
    * @param lookup the AspConnectionLookup strategy
    */
    public void setLookup(AspConnectionLookup lookup)
        {
        m_lookup = lookup;
        }

    protected void initLookup()
        {
        AspConnectionLookup lookup = null;

        String sConfig = getConfig();

        // the configuration names the AspConnectionLookup class
        try
            {
            lookup = (AspConnectionLookup) Class.forName(sConfig.trim()).newInstance();
            }
        catch (Exception e)
            {
            throw ensureRuntimeException(e);
            }

        setLookup(lookup);
        }

    // ----- data members --------------------------------------------------

    private String                m_sConfig;
    private AspConnectionLookup   m_lookup;
    }
