/*
 * Value object for one sequence row holding a Name and a LastValue, registered with the base as
 * "Sequence" with those two properties. Its Key identifies a sequence by Name alone.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.BaseValue;

public class SequenceValue
        extends BaseValue
    {
    public SequenceValue()
        {
        }

    public String getName()
        {
        return m_sName;
        }

    public void setName(String sName)
        {
        m_sName = sName;
        }

    public long getLastValue()
        {
        return m_lLastValue;
        }

    public void setLastValue(long lLastValue)
        {
        m_lLastValue = lLastValue;
        }

    private String m_sName;
    /**
     * Defaults to 0, so a newly created sequence hands out 1 first through SequenceEjb.
     */
    private long   m_lLastValue;
    
    static
        {
        // The registered property names are the same as the column names SequencePM reads and
        // writes.
        init(SequenceValue.class, "Sequence",
                new String[]
                    {
                    "Name",
                    "LastValue",
                    });
        }


    /**
     * SequencePM builds its single-row where clause from this name.
     */
    public static class Key
            extends BaseValue.Key
        {
        public Key()
            {
            }

        private String m_sName;

        public String getName()
            {
            return m_sName;
            }

        public void setName(String sName)
            {
            m_sName = sName;
            }

        static
            {
            // Registers the key with Name as its only property.
            init(SequenceValue.Key.class, "Key",
                    new String[]
                        {
                        "Name",
                        });
            }
        }
    }
