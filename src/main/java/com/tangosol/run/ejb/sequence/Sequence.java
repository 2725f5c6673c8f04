/*
 * Client-side handle for a named sequence entity. The static factories look up the home, narrow it
 * to its declared interface, and either find the row by key or create it, then attach the returned
 * remote object. getNextValue forwards to that object. A home that does not implement SequenceHome
 * is wrapped in SequenceHomeRouter, which calls the same methods reflectively, so both paths
 * return an identical handle.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.Entity;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;
import javax.rmi.PortableRemoteObject;

public class Sequence
        extends Entity
    {
    public static Sequence findByPrimaryKey(SequenceValue.Key key)
            throws FinderException
        {
        Sequence stub = new Sequence();
        try
            {
            EJBHome home = stub.lookupEjbHome();
            // The home's metadata names its actual home interface, and narrow uses it to yield a
            // correctly typed reference.
            Class clzHome = home.getEJBMetaData().getHomeInterfaceClass();
            home = (EJBHome) PortableRemoteObject.narrow(home, clzHome);
            SequenceHome theHome = (home instanceof SequenceHome)
                    ? (SequenceHome) home
                    : new SequenceHomeRouter(home);
            // Attaching the found remote object is what makes getNextValue usable on the returned
            // handle.
            stub.setEjbObject(theHome.findByPrimaryKey(key));
            return stub;
            }
        catch (RemoteException e)
            {
            // Only RemoteException is converted to a runtime exception. FinderException still
            // reaches the caller, which SequenceHelperEjb relies on to decide when to create the
            // sequence.
            throw ensureRuntimeException(e);
            }
        }

    /**
     * Builds a key holding only the name and delegates to findByPrimaryKey.
     */
    public static Sequence findByName(String sName)
            throws FinderException
        {
        SequenceValue.Key key = new SequenceValue.Key();
        key.setName(sName);
        return findByPrimaryKey(key);
        }

    public static Sequence create(SequenceValue.Key key)
            throws CreateException
        {
        Sequence stub = new Sequence();
        try
            {
            EJBHome home = stub.lookupEjbHome();
            Class clzHome = home.getEJBMetaData().getHomeInterfaceClass();
            home = (EJBHome) PortableRemoteObject.narrow(home, clzHome);
            SequenceHome theHome = (home instanceof SequenceHome)
                    ? (SequenceHome) home
                    : new SequenceHomeRouter(home);
            stub.setEjbObject(theHome.create(key));
            return stub;
            }
        catch (RemoteException e)
            {
            // Remote failures become runtime exceptions, while CreateException propagates so that
            // callers can detect a duplicate create.
            throw ensureRuntimeException(e);
            }
        }

    /**
     * Builds a key from the name alone. The new row's LastValue is whatever the entity's value
     * defaults to.
     */
    public static Sequence create(String sName)
            throws CreateException
        {
        SequenceValue.Key key = new SequenceValue.Key();
        key.setName(sName);
        return create(key);
        }

    protected Sequence()
        {
        }

    protected Sequence(SequenceRemote stub)
        {
        super(stub);
        }

    public long getNextValue()
        {
        SequenceRemote stub = (SequenceRemote) getEjbObject();
        // Fails when the handle was constructed without a remote object attached.
        azzert(stub != null);
        try
            {
            return stub.getNextValue();
            }
        catch (RemoteException e)
            {
            throw new EJBException(e);
            }
        }
    }
