package com.tangosol.util;

/**
* An unchecked exception that carries another exception.
*/
public class WrapperException
        extends RuntimeException
    {
    /**
    * Construct a WrapperException around the passed exception.
    *
    * @param e  the exception to wrap
    */
    public WrapperException(Throwable e)
        {
        super(e);
        }
    }
