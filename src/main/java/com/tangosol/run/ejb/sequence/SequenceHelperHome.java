/*
 * Home interface for the sequence helper bean, whose no-argument create returns its remote
 * interface.
 */
package com.tangosol.run.ejb.sequence;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SequenceHelperHome
        extends EJBHome
    {
    public SequenceHelperRemote create()
            throws CreateException, RemoteException;
    }
