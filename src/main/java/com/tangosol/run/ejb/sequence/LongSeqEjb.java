/*
 * Entity bean base whose long primary key comes from a named sequence when create receives no key.
 * ejbCreate delegates to createPrimary, which draws the next value through SequenceHelper. getId
 * later reads it back from the primary key.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.BaseValue;
import com.tangosol.run.ejb.EntityEjb;

import javax.ejb.CreateException;

public abstract class LongSeqEjb
        extends EntityEjb
    {
    public LongSeqValue.Key ejbCreate(LongSeqValue.Key key)
            throws CreateException
        {
        return (LongSeqValue.Key) createPrimary(key);
        }

    public void ejbPostCreate(LongSeqValue.Key key)
            throws CreateException
        {
        }

    /**
     * A null key is replaced by the key of a freshly instantiated value, with its Id set to the
     * next value of the sequence named by getSequenceName. A supplied key passes to the base
     * unchanged, so its Id is kept as given.
     */
    public BaseValue.Key createPrimary(BaseValue.Key keyBase)
            throws CreateException
        {
        if (keyBase == null)
            {
            LongSeqValue.Key keyLong = (LongSeqValue.Key) instantiateValue().getKey();

            long l = SequenceHelper.create()
                    .getNextValue(getSequenceName());

            keyLong.setId(l);
            keyBase = keyLong;
            }
        return super.createPrimary(keyBase);
        }

    /**
     * Defaults to the bean's EJB name, so each bean type draws from its own sequence unless a
     * subclass overrides this.
     */
    protected String getSequenceName()
        {
        return getEjbName();
        }

    public long getId()
        {
        // The Id is taken from the primary key, not from the stored value.
        LongSeqValue.Key key = (LongSeqValue.Key) getPrimaryKey();
        azzert(key != null);
        return key.getId();
        }
    }
