package com.tangosol.run.sql;

import java.security.Principal;

/**
* Acts as a strategy for obtaining Connection resources. Contains an
* internal strategy for getting the current principal (user).
*/
public interface AspResourceFactory
    {
    /**
    * This method must be called exactly once to initialize the
    * implementation before any other methods are used.
    *
    * @param sConfig  the configuration (any String will do)
    */
    public void setConfig(String sConfig);

    /**
    * Return the active Principal.  If none exists, then return
    * null.  This method is typically used to determine if a transaction
    * is active, because getResource() would throw an exception if no
    * transaction was active.
    *
    * @return the active Principal; null if none
    */
    public Principal getPrincipal();

    /**
    * Obtain the appropriate resource for a particular Principal.
    * Must not return null.
    *
    * @param principal a principal to create a resource for
    *
    * @return a resource
    */
    public Object getResource(Principal principal);

    /**
    * Called by AspConnection.close(), allowing the object to
    * dispose of a resource.
    *
    * @param principal the principal
    * @param oResource a resource obtained from the factory
    */
    public void releaseResource(Principal principal, Object oResource);

    /**
    * Called by AspConnection, allowing the object to
    * select a new resource.  May dispose of the old
    * resource.  May return null, if there is no appropriate
    * resource available.
    *
    * @param principal the principal (as of the last time)
    * @param oResource a resource obtained from the factory
    *
    * @return the new resource to use
    */
    public Object exchangeResource(Principal principal, Object oResource);
    }
