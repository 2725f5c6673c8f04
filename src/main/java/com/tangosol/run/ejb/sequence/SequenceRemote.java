/*
 * Declares a remote entity interface with one operation returning a long, which may fail with
 * RemoteException.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.EntityRemote;

import java.rmi.RemoteException;

public interface SequenceRemote
        extends EntityRemote
    {
    public long getNextValue() throws RemoteException;
    }
