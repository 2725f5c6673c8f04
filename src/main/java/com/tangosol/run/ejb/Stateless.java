package com.tangosol.run.ejb;

/**
 * The client class of a stateless session bean: it holds the bean's remote
 * stub.
 */
public abstract class Stateless
        extends EjbClient
    {
    // ----- constructors ---------------------------------------------------

    /**
     * Construct a client whose stub is set later.
     */
    protected Stateless()
        {
        }

    /**
     * Construct a client of the passed stub.
     *
     * @param stub  the bean's remote stub
     */
    protected Stateless(StatelessRemote stub)
        {
        setEjbObject(stub);
        }
    }
