/*
 * Adapts an EJBHome that does not implement SequenceHelperHome. The constructor resolves the
 * home's public no-argument create method once, and each create invokes it reflectively on the
 * wrapped home.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.BaseHomeRouter;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public class SequenceHelperHomeRouter
        extends BaseHomeRouter
        implements SequenceHelperHome
    {
    public SequenceHelperHomeRouter(EJBHome home)
        {
        super(home);
        Class clz = home.getClass();
        try
            {
            createMethod = clz.getMethod("create");
            }
        catch (Exception e)
            {
            // A home with no public create() fails construction with a runtime exception.
            throw ensureRuntimeException(e);
            }
        }

    public SequenceHelperRemote create()
            throws CreateException, RemoteException
        {
        try
            {
            return (SequenceHelperRemote) createMethod.invoke(m_home);
            }
        catch (Exception e)
            {
            // Any failure, whether reflective, thrown by the target, or a cast of a wrong return
            // type, is converted through ensureCreateException.
            throw ensureCreateException(e);
            }
        }

    /**
     * Resolved from the wrapped home's runtime class and invoked on m_home from the base.
     */
    protected Method createMethod;
    }
