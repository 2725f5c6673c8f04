package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.StatelessRemote;

import java.rmi.RemoteException;

/**
 * Remote interface of the sequence helper bean: next value for a named sequence.
 */
public interface SequenceHelperRemote
        extends StatelessRemote
    {
    public long getNextValue(String sName) throws RemoteException;
    }
