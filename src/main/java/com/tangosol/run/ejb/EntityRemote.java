package com.tangosol.run.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The remote interface that every entity bean's remote interface extends.
 */
public interface EntityRemote
        extends EJBObject
    {
    /**
     * @return a copy of the bean's value
     */
    public BaseValue getValue() throws RemoteException;
    }
