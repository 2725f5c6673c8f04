package com.tangosol.run.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * The client class of an entity bean: it holds the bean's remote stub.
 */
public abstract class Entity
        extends EjbClient
    {
    // ----- constructors ---------------------------------------------------

    /**
     * Construct a client whose stub is set later.
     */
    protected Entity()
        {
        }

    /**
     * Construct a client of the passed stub.
     *
     * @param stub  the bean's remote stub
     */
    protected Entity(EntityRemote stub)
        {
        setEjbObject(stub);
        }


    // ----- Entity methods -------------------------------------------------

    /**
     * @return a copy of the bean's value
     */
    public BaseValue getValue()
        {
        EntityRemote stub = (EntityRemote) getEjbObject();
        azzert(stub != null);
        try
            {
            return stub.getValue();
            }
        catch (RemoteException e)
            {
            throw new EJBException(e);
            }
        }
    }
