/*
 * Supplies a JDBC connection that is fetched lazily from an AspResourceFactory and re-checked on
 * each getConnection() call, so the physical connection can change as the active Principal
 * changes. getConnection() asks the factory for a first connection, or asks it to exchange the
 * current one; whenever the connection changes, it replays the autocommit, read-only, isolation,
 * catalog and type-map settings made earlier through this wrapper. The setters pass each change
 * through and record it in the override fields for that replay. close() hands the connection back
 * to the factory and clears it, so a later getConnection() starts over.
 */
package com.tangosol.run.sql;

import java.security.Principal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
* Connection implementation for AspDriver.  Makes a Connection available
* using an AspResourceFactory.
*/
public class AspConnection
        extends WrapperConnection
    {
    public AspConnection(AspDriver driver)
        {
        // No underlying connection is given here; getConnection() obtains one from the factory
        // when first needed.
        super(driver, null);
        }

    public AspResourceFactory getFactory()
        {
        return m_factory;
        }

    public void setFactory(AspResourceFactory factory)
        {
        // The factory may be set only once; AspDriver.connect() sets it right after construction,
        // and getConnection() uses it without a null check.
        azzert(m_factory == null);
        m_factory = factory;
        }

    protected Connection getConnection()
            throws SQLException
        {
        AspResourceFactory factory = m_factory;

        Connection con       = m_con;
        Principal  principal = m_principal;

        boolean fChange = false;

        if (con == null)
            {
            // First use: read the principal before asking for its resource; fChange is set only if
            // a connection actually came back.
            m_principal = principal = factory.getPrincipal();
            m_con       = con       = (Connection) factory.getResource(principal);
            fChange     = (con != null);
            }
        else
            {
            // The factory may return the same connection, a different one, or null when no
            // principal is active any more.
            Connection conNew = (Connection) factory.exchangeResource(principal, con);
            if (conNew != con)
                {
                // force updates to happen again
                m_con       = con       = conNew;
                // The principal is read again so the stored pair matches the connection the
                // factory just chose.
                m_principal = principal = factory.getPrincipal();
                fChange     = true;
                }
            }

        // Reached both when the first lookup and when an exchange yields null; the message says
        // whether the principal itself was missing.
        if (con == null)
            {
            String sMsg = "AspConnection:  Connection is unavailable";
            if (principal == null)
                {
                sMsg += " (current principal is unknown)";
                }
            else
                {
                sMsg += " (principal " + principal + " does not have an available Connection).";
                }
            throw new SQLException(sMsg);
            }

        // Settings are replayed only on a changed connection, because an unchanged one already
        // carries them.
        if (fChange)
            {
            if (m_fDisableAutocommit) con.setAutoCommit(false);
            if (m_fEnableReadOnly   ) con.setReadOnly(true);

            if (m_fOverideIsolation) con.setTransactionIsolation(m_nOverideIsolation);
            if (m_fOverideCatalog  ) con.setCatalog(m_sOverideCatalog);
            if (m_fOverideTypeMap  ) con.setTypeMap(m_mapOverideTypeMap);
            }

        return con;
        }

    public void close()
            throws SQLException
        {
        if (m_fClosed)
            {
            throw new SQLException("AspConnection:  Connection is already closed.");
            }

        Connection con = m_con;
        if (con != null)
            {
            // The connection goes back to the factory with the principal it was obtained for; both
            // fields are cleared so the next getConnection() runs the first-use path.
            m_factory.releaseResource(m_principal, con);
            m_con       = null;
            m_principal = null;
            }
        }

    public void setAutoCommit(boolean autoCommit)
            throws SQLException
        {
        super.setAutoCommit(autoCommit);
        // Recorded so a replacement connection also gets autocommit turned off; setting true
        // clears the flag.
        m_fDisableAutocommit = !autoCommit;
        }

    public void setReadOnly(boolean readOnly)
            throws SQLException
        {
        super.setReadOnly(readOnly);
        m_fEnableReadOnly = readOnly;
        }

    public void setCatalog(String catalog)
            throws SQLException
        {
        if (m_fOverideCatalog)
            {
            super.setCatalog(catalog);
            // Setting the catalog back to its original value ends the override. For example,
            // original "A", set "B" records override "B" and restore "A"; a later set "A" clears
            // the flag.
            if (equals(catalog, m_sRestoreCatalog))
                {
                m_fOverideCatalog = false;
                }
            else
                {
                m_sOverideCatalog = catalog;
                }
            }
        else
            {
            // No override yet: compare with the current catalog, so setting the value it already
            // has records nothing.
            String sOrig = getCatalog();
            if (!equals(catalog, sOrig))
                {
                super.setCatalog(catalog);
                m_fOverideCatalog = true;
                m_sOverideCatalog = catalog;
                m_sRestoreCatalog = sOrig;
                }
            }
        }

    public void setTransactionIsolation(int level)
            throws SQLException
        {
        if (m_fOverideIsolation)
            {
            // Setting the level already overridden is ignored. For example, original 2, set 4
            // records override 4 and restore 2; set 2 then clears the override.
            if (level != m_nOverideIsolation)
                {
                super.setTransactionIsolation(level);
                if (level == m_nRestoreIsolation)
                    {
                    m_fOverideIsolation = false;
                    }
                else
                    {
                    m_nOverideIsolation = level;
                    }
                }
            }
        else
            {
            int nOrig = getTransactionIsolation();
            if (level != nOrig)
                {
                super.setTransactionIsolation(level);
                m_fOverideIsolation = true;
                m_nOverideIsolation = level;
                m_nRestoreIsolation = nOrig;
                }
            }
        }

    public void setTypeMap(Map map)
            throws SQLException
        {
        super.setTypeMap(map);
        // A type map, once set, is always replayed; no call clears this flag.
        m_fOverideTypeMap  = true;
        m_mapOverideTypeMap = map;
        }

    private AspResourceFactory m_factory;
    private Connection         m_con;
    private Principal          m_principal;
    private boolean            m_fClosed;

    // optimized values for setAutoCommit/setReadOnly/setTransactionIsolation/
    // setCatalog/setTypeMap
    private boolean m_fDisableAutocommit;
    private boolean m_fEnableReadOnly;
    private boolean m_fOverideCatalog;
    private String  m_sOverideCatalog;
    private String  m_sRestoreCatalog;
    private boolean m_fOverideIsolation;
    private int     m_nOverideIsolation;
    private int     m_nRestoreIsolation;
    private boolean m_fOverideTypeMap;
    private Map     m_mapOverideTypeMap;
    }
