package com.tangosol.run.ejb;

import com.tangosol.util.Base;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The base of stateless session beans.
 */
public abstract class StatelessEjb
        extends    Base
        implements SessionBean
    {
    // ----- life cycle -----------------------------------------------------

    /**
     * Create the bean; a stateless bean has nothing to set up.
     */
    public void ejbCreate()
        {
        }


    // ----- SessionBean interface ------------------------------------------

    public void setSessionContext(SessionContext ctx)
        {
        m_ctx = ctx;
        }

    public void ejbRemove()
        {
        }

    public void ejbActivate()
        {
        }

    public void ejbPassivate()
        {
        }


    // ----- data members ---------------------------------------------------

    /**
     * The session context.
     */
    protected SessionContext m_ctx;
    }
