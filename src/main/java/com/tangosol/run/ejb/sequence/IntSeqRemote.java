/*
 * Remote entity interface exposing an int Id, where every read may fail with RemoteException.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.EntityRemote;

import java.rmi.RemoteException;

public interface IntSeqRemote
        extends EntityRemote
    {
    public int getId() throws RemoteException;
    }
