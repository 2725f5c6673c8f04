package com.tangosol.run.ejb;

import com.tangosol.run.sql.ConcurrencyException;
import com.tangosol.util.Base;

import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * The base of bean-managed entity beans. A bean XxxEjb keeps its state in a
 * value XxxValue and stores it through its persistence manager XxxPM, both
 * beside it in its package; its name is Xxx.
 */
public abstract class EntityEjb
        extends    Base
        implements EntityBean
    {
    // ----- EntityEjb methods ----------------------------------------------

    /**
     * @return the bean's name: its class's simple name less "Ejb"
     */
    public String getEjbName()
        {
        String sName = getClass().getSimpleName();
        return sName.substring(0, sName.length() - SUFFIX.length());
        }

    /**
     * @return a new value of the bean's value class
     */
    protected BaseValue instantiateValue()
        {
        return (BaseValue) instantiate("Value");
        }

    /**
     * @return a new persistence manager of the bean's class for it
     */
    protected PersistenceManager getPersistenceManager()
        {
        return (PersistenceManager) instantiate("PM");
        }

    /**
     * Create the bean's value from the key's properties and insert it.
     *
     * @param key  the primary key
     *
     * @return the primary key
     *
     * @throws DuplicateKeyException  if a value of the key exists
     */
    public BaseValue.Key createPrimary(BaseValue.Key key)
            throws CreateException
        {
        BaseValue value = instantiateValue();
        BaseValue.copy(key, value, key.getClass());
        try
            {
            getPersistenceManager().insert(value);
            }
        catch (ConcurrencyException e)
            {
            throw new DuplicateKeyException(getEjbName() + " exists");
            }
        catch (SQLException e)
            {
            throw new EJBException(e);
            }
        setValue(value);
        return key;
        }

    /**
     * Find the value of a primary key.
     *
     * @param key  the primary key
     *
     * @return the primary key
     *
     * @throws ObjectNotFoundException  if there is no value of the key
     */
    public BaseValue.Key findPrimary(BaseValue.Key key)
            throws FinderException
        {
        if (load(key) == null)
            {
            throw new ObjectNotFoundException(getEjbName() + " not found");
            }
        return key;
        }

    /**
     * @return the bean's value
     */
    public BaseValue getValue()
        {
        return m_value;
        }

    /**
     * @return the bean's primary key
     */
    public BaseValue.Key getPrimaryKey()
        {
        return (BaseValue.Key) m_ctx.getPrimaryKey();
        }


    // ----- EntityBean interface -------------------------------------------

    public void setEntityContext(EntityContext ctx)
        {
        m_ctx = ctx;
        }

    public void unsetEntityContext()
        {
        m_ctx = null;
        }

    public void ejbLoad()
        {
        setValue(load(getPrimaryKey()));
        }

    public void ejbStore()
        {
        BaseValue value = m_value;
        if (!value.equals(m_valueOrig))
            {
            try
                {
                getPersistenceManager().update(m_valueOrig, value);
                }
            catch (SQLException e)
                {
                throw new EJBException(e);
                }
            setValue(value);
            }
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


    // ----- helpers --------------------------------------------------------

    /**
     * Load the value of a key.
     *
     * @return the value, or null if there is none
     */
    private BaseValue load(BaseValue.Key key)
        {
        try
            {
            return getPersistenceManager().load(key, instantiateValue());
            }
        catch (SQLException e)
            {
            throw new EJBException(e);
            }
        }

    /**
     * Hold a value as it is loaded or stored.
     */
    private void setValue(BaseValue value)
        {
        m_value     = value;
        m_valueOrig = (BaseValue) value.clone();
        }

    /**
     * Instantiate the class beside the bean's whose name has the passed
     * suffix in the place of "Ejb".
     */
    private Object instantiate(String sSuffix)
        {
        Class  clz    = getClass();
        String sClass = clz.getName();
        sClass = sClass.substring(0, sClass.length() - SUFFIX.length()) + sSuffix;
        try
            {
            return Class.forName(sClass, true, clz.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            }
        catch (ReflectiveOperationException e)
            {
            throw ensureRuntimeException(e);
            }
        }


    // ----- constants and data members -------------------------------------

    /**
     * The suffix of bean class names.
     */
    private static final String SUFFIX = "Ejb";

    /**
     * The entity context.
     */
    protected EntityContext m_ctx;

    /**
     * The bean's value.
     */
    private BaseValue m_value;

    /**
     * The value as it was last loaded or stored.
     */
    private BaseValue m_valueOrig;
    }
