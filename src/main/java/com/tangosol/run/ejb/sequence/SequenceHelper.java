/*
 * Client wrapper for the stateless sequence helper bean. create looks up and narrows the helper
 * home, wraps a home that is not a SequenceHelperHome in SequenceHelperHomeRouter, and attaches a
 * newly created remote object. getNextValue(name) then forwards to it. All checked failures are
 * rethrown as runtime exceptions, so callers such as LongSeqEjb.createPrimary need no checked
 * handling.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.Stateless;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.rmi.PortableRemoteObject;

public class SequenceHelper
        extends Stateless
    {
    public static SequenceHelper create()
        {
        SequenceHelper stub = new SequenceHelper();
        try
            {
            EJBHome home = stub.lookupEjbHome();
            Class clzHome = home.getEJBMetaData().getHomeInterfaceClass();
            home = (EJBHome) PortableRemoteObject.narrow(home, clzHome);
            SequenceHelperHome theHome = (home instanceof SequenceHelperHome)
                    ? (SequenceHelperHome) home
                    : new SequenceHelperHomeRouter(home);
            stub.setEjbObject(theHome.create());
            return stub;
            }
        catch (Exception e)
            {
            // Catches any exception, including CreateException from the home, and converts it to a
            // runtime exception.
            throw ensureRuntimeException(e);
            }
        }

    protected SequenceHelper()
        {
        }

    protected SequenceHelper(SequenceHelperRemote stub)
        {
        super(stub);
        }

    public long getNextValue(String sName)
        {
        SequenceHelperRemote stub = (SequenceHelperRemote) getEjbObject();
        // Only an instance returned by create has a remote object attached.
        azzert(stub != null);
        try
            {
            return stub.getNextValue(sName);
            }
        catch (RemoteException e)
            {
            throw ensureRuntimeException(e);
            }
        }
    }
