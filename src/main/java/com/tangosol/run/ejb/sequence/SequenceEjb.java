/*
 * Server-side sequence entity whose state is a SequenceValue. Create and find delegate to the
 * base's primary-key handling. getNextValue adds one to LastValue, stores the result in the value,
 * and returns it, so a sequence starting at 0 hands out 1, then 2, and so on.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.EntityEjb;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public class SequenceEjb
        extends EntityEjb
    {
    public SequenceValue.Key ejbCreate(SequenceValue.Key key)
            throws CreateException
        {
        return (SequenceValue.Key) createPrimary(key);
        }

    public void ejbPostCreate(SequenceValue.Key key)
            throws CreateException
        {
        }

    public SequenceValue.Key ejbFindByPrimaryKey(SequenceValue.Key key)
            throws FinderException
        {
        return (SequenceValue.Key) findPrimary(key);
        }

    public long getNextValue()
        {
        SequenceValue value = (SequenceValue) getValue();
        // At Long.MAX_VALUE the addition wraps around to Long.MIN_VALUE.
        long lNext = value.getLastValue() + 1;
        value.setLastValue(lNext);
        return lNext;
        }
    }
