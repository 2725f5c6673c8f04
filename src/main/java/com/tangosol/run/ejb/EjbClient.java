package com.tangosol.run.ejb;

import com.tangosol.util.Base;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The part that the client classes of entity and session beans share: the
 * remote stub they call, and the lookup of the bean's home.
 */
public abstract class EjbClient
        extends Base
    {
    // ----- accessors ------------------------------------------------------

    /**
     * @return the remote stub that this client calls
     */
    public EJBObject getEjbObject()
        {
        return m_ejb;
        }

    /**
     * @param ejb  the remote stub that this client calls
     */
    public void setEjbObject(EJBObject ejb)
        {
        m_ejb = ejb;
        }


    // ----- helpers --------------------------------------------------------

    /**
     * Look the bean's home up by JNDI under the simple name of the client
     * class (for example "Sequence").
     *
     * @return the home
     */
    protected EJBHome lookupEjbHome()
        {
        try
            {
            return (EJBHome) new InitialContext().lookup(getClass().getSimpleName());
            }
        catch (NamingException e)
            {
            throw ensureRuntimeException(e);
            }
        }


    // ----- data members ---------------------------------------------------

    /**
     * The remote stub.
     */
    private EJBObject m_ejb;
    }
