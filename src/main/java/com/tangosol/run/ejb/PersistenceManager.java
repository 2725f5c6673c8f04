package com.tangosol.run.ejb;

import com.tangosol.run.xml.XmlElement;
import com.tangosol.run.xml.XmlHelper;
import com.tangosol.util.Base;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Loads and stores the values of an entity bean. A bean's persistence
 * manager (XxxPM beside XxxEjb) overrides the SQL hooks; connections come
 * from the DriverManager, by the JDBC URL that the element "url" of
 * PersistenceManager.xml (beside this class) gives.
 */
public class PersistenceManager
        extends Base
    {
    // ----- constructors ---------------------------------------------------

    /**
     * Construct a persistence manager.
     */
    public PersistenceManager()
        {
        }


    // ----- persistence ----------------------------------------------------

    /**
     * Load one value.
     *
     * @param key    the key of the value
     * @param value  a new value to read into
     *
     * @return the value, or null if there is none for the key
     */
    protected BaseValue load(BaseValue.Key key, BaseValue value)
            throws SQLException
        {
        Connection        conn = null;
        PreparedStatement stmt = null;
        ResultSet         rslt = null;
        try
            {
            conn = getConnection();
            stmt = conn.prepareStatement(getSelect(value) + " " + getSingleWhere(key));
            rslt = stmt.executeQuery();
            return rslt.next() ? read(rslt, value) : null;
            }
        finally
            {
            release(conn, stmt, rslt);
            }
        }


    // ----- SQL hooks ------------------------------------------------------

    /**
     * @return the select statement of the value's columns, without its where
     *         clause
     */
    protected String getSelect(BaseValue value)
        {
        throw new UnsupportedOperationException();
        }

    /**
     * @return the where clause that selects the value of the key
     */
    protected String getSingleWhere(BaseValue.Key key)
        {
        throw new UnsupportedOperationException();
        }

    /**
     * Read the current row of the results into the value.
     *
     * @return the value
     */
    protected BaseValue read(ResultSet results, BaseValue value)
            throws SQLException
        {
        throw new UnsupportedOperationException();
        }

    /**
     * Insert a new value.
     */
    protected void insert(BaseValue value)
            throws SQLException
        {
        throw new UnsupportedOperationException();
        }

    /**
     * Update a value that was loaded as valueOld to valueNew.
     */
    protected void update(BaseValue valueOld, BaseValue valueNew)
            throws SQLException
        {
        throw new UnsupportedOperationException();
        }


    // ----- connections ----------------------------------------------------

    /**
     * @return a new Connection to the configured database
     */
    protected Connection getConnection()
            throws SQLException
        {
        return DriverManager.getConnection(s_sUrl);
        }

    /**
     * Close a statement and its Connection, quietly.
     */
    protected void release(Connection conn, Statement stmt)
        {
        release(conn, stmt, null);
        }

    /**
     * Close a result set, its statement and its Connection, quietly.
     */
    protected void release(Connection conn, Statement stmt, ResultSet rslt)
        {
        for (AutoCloseable o : new AutoCloseable[] {rslt, stmt, conn})
            {
            try
                {
                if (o != null)
                    {
                    o.close();
                    }
                }
            catch (Exception e)
                {
                }
            }
        }


    // ----- data members ---------------------------------------------------

    /**
     * The JDBC URL from the settings.
     */
    private static final String s_sUrl;

    static
        {
        XmlElement xml = XmlHelper.loadXml(PersistenceManager.class);
        s_sUrl = xml == null ? null : xml.getSafeElement("url").getString(null);
        }
    }
