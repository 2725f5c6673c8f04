package com.tangosol.run.ejb;

import com.tangosol.util.Base;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.transaction.UserTransaction;

/**
 * The value of an entity bean. Each value class records its properties
 * with init; equality, hash code and copies go by those properties, which
 * are read and written through the getter ("get" or "is" plus the name)
 * and the setter ("set" plus the name).
 */
public abstract class BaseValue
        extends    Base
        implements Serializable, Cloneable
    {
    // ----- property registration ------------------------------------------

    /**
     * Record the properties of a value class.
     *
     * @param clz         the value class
     * @param sName       the value's name, as its bean is called
     * @param asProperty  the names of the properties
     */
    protected static void init(Class clz, String sName, String[] asProperty)
        {
        s_mapProperties.put(clz, asProperty);
        }

    /**
     * Find the properties recorded for a class or, failing that, for its
     * nearest superclass that recorded them.
     */
    static String[] getProperties(Class clz)
        {
        for ( ; clz != null; clz = clz.getSuperclass())
            {
            String[] asProperty = s_mapProperties.get(clz);
            if (asProperty != null)
                {
                return asProperty;
                }
            }
        return new String[0];
        }

    /**
     * Copy the properties recorded for a class from one value to another.
     */
    static void copy(BaseValue valueFrom, BaseValue valueTo, Class clz)
        {
        for (String sProperty : getProperties(clz))
            {
            valueTo.setProperty(sProperty, valueFrom.getProperty(sProperty));
            }
        }


    // ----- BaseValue methods ----------------------------------------------

    /**
     * @return a new key of this value's Key class (the nearest one along the
     *         class hierarchy), filled from this value
     */
    public Key getKey()
        {
        for (Class clz = getClass(); clz != null; clz = clz.getSuperclass())
            {
            for (Class clzKey : clz.getDeclaredClasses())
                {
                if (clzKey.getSimpleName().equals("Key"))
                    {
                    try
                        {
                        Key key = (Key) clzKey.getDeclaredConstructor().newInstance();
                        key.updateCache(this, null);
                        return key;
                        }
                    catch (ReflectiveOperationException e)
                        {
                        throw ensureRuntimeException(e);
                        }
                    }
                }
            }
        return null;
        }


    // ----- Object methods -------------------------------------------------

    public boolean equals(Object o)
        {
        return o != null && o.getClass() == getClass()
                && Arrays.equals(getPropertyValues(), ((BaseValue) o).getPropertyValues());
        }

    public int hashCode()
        {
        return Arrays.hashCode(getPropertyValues());
        }

    public Object clone()
        {
        try
            {
            return super.clone();
            }
        catch (CloneNotSupportedException e)
            {
            throw ensureRuntimeException(e);
            }
        }


    // ----- helpers --------------------------------------------------------

    /**
     * @return the values of this value's properties
     */
    private Object[] getPropertyValues()
        {
        String[] asProperty = getProperties(getClass());
        Object[] ao         = new Object[asProperty.length];
        for (int i = 0; i < ao.length; ++i)
            {
            ao[i] = getProperty(asProperty[i]);
            }
        return ao;
        }

    private Object getProperty(String sProperty)
        {
        try
            {
            return getGetter(sProperty).invoke(this);
            }
        catch (ReflectiveOperationException e)
            {
            throw ensureRuntimeException(e);
            }
        }

    private void setProperty(String sProperty, Object oValue)
        {
        try
            {
            getClass().getMethod("set" + sProperty, getGetter(sProperty).getReturnType())
                    .invoke(this, oValue);
            }
        catch (ReflectiveOperationException e)
            {
            throw ensureRuntimeException(e);
            }
        }

    private Method getGetter(String sProperty)
            throws NoSuchMethodException
        {
        try
            {
            return getClass().getMethod("get" + sProperty);
            }
        catch (NoSuchMethodException e)
            {
            return getClass().getMethod("is" + sProperty);
            }
        }


    // ----- inner class: Key -----------------------------------------------

    /**
     * The primary key of an entity bean: a value holding the properties that
     * identify it.
     */
    public abstract static class Key
            extends BaseValue
        {
        /**
         * Copy this key's properties from the passed value.
         *
         * @param valueThat  the value that the key identifies
         * @param tx         the transaction, if any
         */
        protected void updateCache(BaseValue valueThat, UserTransaction tx)
            {
            copy(valueThat, this, getClass());
            }
        }


    // ----- data members ---------------------------------------------------

    /**
     * The recorded property names, by value class.
     */
    private static final Map<Class, String[]> s_mapProperties = new ConcurrentHashMap<>();
    }
