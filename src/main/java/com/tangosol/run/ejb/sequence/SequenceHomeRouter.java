/*
 * Adapts an EJBHome that does not implement SequenceHome. The constructor resolves create and
 * findByPrimaryKey, each taking a SequenceValue.Key, from the home's runtime class. The interface
 * methods then invoke them reflectively on m_home and convert every failure to the matching EJB
 * checked exception.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.BaseHomeRouter;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public class SequenceHomeRouter
        extends BaseHomeRouter
        implements SequenceHome
    {
    public SequenceHomeRouter(EJBHome home)
        {
        super(home);

        Class clz = home.getClass();
        try
            {
            // Both methods must be public and take exactly SequenceValue.Key, or construction
            // fails with a runtime exception.
            createMethod = clz.getMethod("create",
                    new Class[] { SequenceValue.Key.class });
            findByPrimaryKeyMethod = clz.getMethod("findByPrimaryKey",
                    new Class[] { SequenceValue.Key.class });
            }
        catch (Exception e)
            {
            throw ensureRuntimeException(e);
            }
        }

    public SequenceRemote create(SequenceValue.Key key)
            throws CreateException, RemoteException
        {
        try
            {
            return (SequenceRemote) createMethod.invoke(m_home, 
                    new Object[] { key });
            }
        catch (Exception e)
            {
            // Invocation errors, exceptions thrown by the target, and wrong return types all
            // surface as CreateException.
            throw ensureCreateException(e);
            }
        }

    public SequenceRemote findByPrimaryKey(SequenceValue.Key key)
            throws FinderException, RemoteException
        {
        try
            {
            return (SequenceRemote) findByPrimaryKeyMethod.invoke(m_home,
                    new Object[] { key });
            }
        catch (Exception e)
            {
            // Invocation errors, exceptions thrown by the target, and wrong return types all
            // surface as FinderException, so Sequence.findByName callers treat any of them as not
            // found.
            throw ensureFinderException(e);
            }
        }

    protected Method createMethod;
    protected Method findByPrimaryKeyMethod;
    }
