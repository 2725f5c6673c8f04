/*
 * Home interface for the sequence entity, keyed by SequenceValue.Key. create adds a sequence and
 * findByPrimaryKey locates an existing one, each returning its remote interface.
 */
package com.tangosol.run.ejb.sequence;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface SequenceHome
        extends EJBHome
    {
    public SequenceRemote create(SequenceValue.Key key)
            throws CreateException, RemoteException;

    public SequenceRemote findByPrimaryKey(SequenceValue.Key key)
            throws FinderException, RemoteException;
    }
