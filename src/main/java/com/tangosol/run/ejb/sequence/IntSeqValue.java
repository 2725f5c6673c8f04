/*
 * Abstract value type for an entity keyed by an int Id. Subclasses supply the value's own getId
 * and setId. The nested Key holds a copy of that Id and refreshes it from a value whenever the
 * base updates its cache.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.BaseValue;

import javax.transaction.UserTransaction;

public abstract class IntSeqValue
        extends BaseValue
    {
    public IntSeqValue()
        {
        }

    public abstract int getId();

    public abstract void setId(int iValue);

    public static class Key
            extends BaseValue.Key
        {
        public Key()
            {
            }

        private int m_Id;

        /**
         * Registers Key with the base under the name "Key", with Id as its only property.
         */
        static
            {
            init(Key.class, "Key", new String[] {"Id"});
            }

        public int getId()
            {
            return m_Id;
            }

        public void setId(int iValue)
            {
            m_Id = iValue;
            }

        protected void updateCache(BaseValue valueThat, UserTransaction tx)
            {
            super.updateCache(valueThat, tx);

            // The base update runs first, then the Id is copied across. The other value must be an
            // IntSeqValue, or the cast throws ClassCastException.
            setId(((IntSeqValue) valueThat).getId());
            }
        }
    }
