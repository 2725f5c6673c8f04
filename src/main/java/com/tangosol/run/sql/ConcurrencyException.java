package com.tangosol.run.sql;

import java.sql.SQLException;

/**
* Indicates that a resource has been modified, or there was an attempt to
* modify a resource that do not exist.
*/
public class ConcurrencyException
        extends SQLException
    {
    /**
    * Construct a new ConcurrencyException object.
    */
    public ConcurrencyException()
        {
        }

    /**
    * Construct a new ConcurrencyException object.
    *
    * @param sMsg description of the problem
    */
    public ConcurrencyException(String sMsg)
        {
        // Sets the message only; no SQLState or vendor code is given.
        super(sMsg);
        }
    }
