/*
 * Remote entity interface exposing a long Id, where every read may fail with RemoteException.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.EntityRemote;

import java.rmi.RemoteException;

public interface LongSeqRemote
        extends EntityRemote
    {
    public long getId() throws RemoteException;
    }
