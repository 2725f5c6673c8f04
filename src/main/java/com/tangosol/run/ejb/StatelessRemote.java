package com.tangosol.run.ejb;

import javax.ejb.EJBObject;

/**
 * The remote interface that every stateless session bean's remote
 * interface extends.
 */
public interface StatelessRemote
        extends EJBObject
    {
    }
