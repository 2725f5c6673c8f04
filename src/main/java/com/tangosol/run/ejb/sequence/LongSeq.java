/*
 * Client-side wrapper for an entity with a long Id. getId forwards to the remote object attached
 * through the base and rethrows RemoteException as EJBException.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.Entity;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public abstract class LongSeq
        extends Entity
    {
    protected LongSeq()
        {
        }

    protected LongSeq(LongSeqRemote stub)
        {
        super(stub);
        }

    public long getId()
        {
        LongSeqRemote stub = (LongSeqRemote) getEjbObject();
        // The wrapper is unusable until a remote object has been attached.
        azzert(stub != null);
        try
            {
            return stub.getId();
            }
        catch (RemoteException e)
            {
            throw new EJBException(e);
            }
        }
    }
