package com.tangosol.run.sql;

import java.security.Principal;
import java.sql.Connection;

/**
* A strategy used by an AspResourceFactory implementation to
* determine which Connection is needed for the current user.
*/
public interface AspConnectionLookup
    {
    /**
    * Return the active Principal.
    *
    * @return the active Principal
    */
    public Principal getPrincipal();

    /**
    * Translate a Principal to a connection name.
    *
    * @param principal  a Principal to translate
    *
    * @return the connection name
    */
    public String getConnectionName(Principal principal);

    /**
    * Obtain a Connection resource.
    *
    * @param sConName the connection name
    *
    * @return a Connection resource (of the configured type)
    */
    public Connection getConnection(String sConName);
    }
