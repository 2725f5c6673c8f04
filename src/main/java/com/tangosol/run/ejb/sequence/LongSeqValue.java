/*
 * Abstract value type for an entity keyed by a long Id, mirroring the int variant. Subclasses
 * supply getId and setId. The nested Key stores the Id and copies it from a LongSeqValue each time
 * the base updates its cache.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.BaseValue;

import javax.transaction.UserTransaction;

public abstract class LongSeqValue
        extends BaseValue
    {
    public LongSeqValue()
        {
        }

    public abstract long getId();

    public abstract void setId(long lValue);

    public static class Key
            extends BaseValue.Key
        {
        public Key()
            {
            }

        private long m_Id;

        static
            {
            // Registers Key with the base under the name "Key", with Id as its only property.
            init(Key.class, "Key", new String[] {"Id"});
            }

        public long getId()
            {
            return m_Id;
            }

        public void setId(long lValue)
            {
            m_Id = lValue;
            }

        protected void updateCache(BaseValue valueThat, UserTransaction tx)
            {
            super.updateCache(valueThat, tx);

            // The base update runs first, then the Id is copied. The other value must be a
            // LongSeqValue, or the cast throws ClassCastException.
            setId(((LongSeqValue) valueThat).getId());
            }
        }
    }
