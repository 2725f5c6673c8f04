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
    private long   m_lLastValue;
    
    static Class sequenceClass;
    static
    {
    init(sequenceClass != null ? sequenceClass : (sequenceClass = loadClass("com.tangosol.run.ejb.sequence.SequenceValue")), "Sequence",
            new String[]
                {
                "Name",
                "LastValue",
                });
    }
    static Class loadClass(String declaredClass)
        {
        try
            {
            try
                {
                return Class.forName(declaredClass); 
                }
            catch (ClassNotFoundException e)
                {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); 
                }
            }
        catch (Throwable e)
            {
            throw rethrow(e); 
            }
        }
    static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T 
        {
        throw (T) t; 
        }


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

            static Class sequenceKeyClass;
        static
        {
        init(sequenceKeyClass != null ? sequenceKeyClass : (sequenceKeyClass = loadClass("com.tangosol.run.ejb.sequence.SequenceValue$Key")), "Key",
                new String[]
                    {
                    "Name",
                    });
        }
        }
    }
