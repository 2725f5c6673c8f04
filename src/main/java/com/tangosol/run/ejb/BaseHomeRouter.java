package com.tangosol.run.ejb;

import com.tangosol.util.Base;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * The base of the home routers: a router implements a home interface for a
 * home whose class has the home's methods but does not implement the
 * interface, and calls them by reflection.
 */
public abstract class BaseHomeRouter
        extends    Base
        implements EJBHome
    {
    // ----- constructors ---------------------------------------------------

    /**
     * Construct a router to the passed home.
     *
     * @param home  the home that the calls go to
     */
    public BaseHomeRouter(EJBHome home)
        {
        m_home = home;
        }


    // ----- EJBHome interface ----------------------------------------------

    public void remove(Handle handle)
            throws RemoteException, RemoveException
        {
        m_home.remove(handle);
        }

    public void remove(Object oKey)
            throws RemoteException, RemoveException
        {
        m_home.remove(oKey);
        }

    public EJBMetaData getEJBMetaData()
            throws RemoteException
        {
        return m_home.getEJBMetaData();
        }

    public HomeHandle getHomeHandle()
            throws RemoteException
        {
        return m_home.getHomeHandle();
        }


    // ----- helpers --------------------------------------------------------

    /**
     * Give back the CreateException that a reflected call raised.
     *
     * @param e  the exception of the reflected call
     *
     * @return the home's CreateException
     *
     * @throws RemoteException  if the home raised one
     */
    protected CreateException ensureCreateException(Exception e)
            throws RemoteException
        {
        return (CreateException) ensureException(e, CreateException.class);
        }

    /**
     * Give back the FinderException that a reflected call raised.
     *
     * @param e  the exception of the reflected call
     *
     * @return the home's FinderException
     *
     * @throws RemoteException  if the home raised one
     */
    protected FinderException ensureFinderException(Exception e)
            throws RemoteException
        {
        return (FinderException) ensureException(e, FinderException.class);
        }

    /**
     * Give back the exception of the passed class that a reflected call
     * raised; throw any other (a RemoteException or RuntimeException as it
     * is).
     */
    private static Throwable ensureException(Exception e, Class clz)
            throws RemoteException
        {
        Throwable t = e instanceof InvocationTargetException
                ? ((InvocationTargetException) e).getTargetException() : e;
        if (clz.isInstance(t))
            {
            return t;
            }
        if (t instanceof RemoteException)
            {
            throw (RemoteException) t;
            }
        throw ensureRuntimeException(t);
        }


    // ----- data members ---------------------------------------------------

    /**
     * The home that the calls go to.
     */
    protected EJBHome m_home;
    }
