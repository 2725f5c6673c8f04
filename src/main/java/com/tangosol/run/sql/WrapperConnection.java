/*
 * Wraps a JDBC Connection and forwards every call to the Connection that getConnection() answers.
 * Its only state is the creating driver and the wrapped connection. Results come back unchanged,
 * with one exception: prepared and callable statements pass through instantiatePreparedStatement
 * or instantiateCallableStatement before they are returned, and those hooks give this wrapper as
 * the statement's connection. Plain Statements from createStatement come back unwrapped. The two
 * setClientInfo methods reach the connection through a helper that turns a failure of
 * getConnection() into the one exception type those methods may throw.
 */
package com.tangosol.run.sql;

import com.tangosol.util.Base;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
* A Connection that passes every call on to the Connection that
* getConnection() returns. Prepared and callable statements are wrapped
* by instantiatePreparedStatement and instantiateCallableStatement, so
* that a subclass can supply its own statement wrappers.
*/
public class WrapperConnection
        extends    Base
        implements Connection
    {
    // ----- constructors ---------------------------------------------------

    /**
    * Construct a WrapperConnection.
    *
    * @param driver  the WrapperDriver that created this Connection
    * @param con     the underlying Connection
    */
    public WrapperConnection(WrapperDriver driver, Connection con)
        {
        // Neither argument is checked. A null driver only shows up through getDriver, and a null
        // con makes the first forwarded call throw NullPointerException, unless a subclass
        // overrides getConnection.
        m_driver = driver;
        m_con    = con;
        }


    // ----- accessors ------------------------------------------------------

    /**
    * @return the WrapperDriver that created this Connection
    */
    public WrapperDriver getDriver()
        {
        // No other method in this class reads m_driver, so it has no effect on how calls are
        // forwarded.
        return m_driver;
        }

    /**
    * Obtain the underlying Connection. Every call of this Connection goes
    * through this method, so a subclass may decide which Connection it is.
    *
    * @return the underlying Connection
    */
    protected Connection getConnection()
            throws SQLException
        {
        // No method here reads m_con directly, so overriding this one method redirects every
        // forwarded call, close and commit included. Because it may throw, an override can report
        // a connection it cannot supply, and setClientInfo then sees that failure as
        // SQLClientInfoException.
        return m_con;
        }


    // ----- statement wrapping ---------------------------------------------

    /**
    * Wrap a PreparedStatement of the underlying Connection.
    *
    * @param stmt  the underlying PreparedStatement
    *
    * @return the wrapper that this Connection hands out
    */
    protected WrapperPreparedStatement instantiatePreparedStatement(PreparedStatement stmt)
        {
        // Each prepareStatement overload calls this once per new statement, so an override that
        // returns a subclass changes every PreparedStatement this connection hands out. Passing
        // this, rather than the underlying Connection, makes
        // WrapperPreparedStatement.getConnection() answer the wrapper.
        return new WrapperPreparedStatement(this, stmt);
        }

    /**
    * Wrap a CallableStatement of the underlying Connection.
    *
    * @param stmt  the underlying CallableStatement
    *
    * @return the wrapper that this Connection hands out
    */
    protected WrapperCallableStatement instantiateCallableStatement(CallableStatement stmt)
        {
        // All three prepareCall overloads route through this hook, so one override covers every
        // CallableStatement handed out, and each one receives this wrapper rather than the
        // underlying Connection.
        return new WrapperCallableStatement(this, stmt);
        }

    public PreparedStatement prepareStatement(String sSql)
            throws SQLException
        {
        // The underlying statement is created before it is wrapped. An SQLException from the
        // driver therefore reaches the caller directly and no wrapper is built, while a null from
        // the driver would be wrapped as it is.
        return instantiatePreparedStatement(getConnection().prepareStatement(sSql));
        }

    public PreparedStatement prepareStatement(String sSql, int nAutoKeys)
            throws SQLException
        {
        // nAutoKeys is passed unchanged, normally Statement.RETURN_GENERATED_KEYS or
        // NO_GENERATED_KEYS. The keys are later read through the wrapper's getGeneratedKeys, which
        // forwards to the underlying statement.
        return instantiatePreparedStatement(getConnection().prepareStatement(sSql, nAutoKeys));
        }

    /**
     * The column indexes choose which generated key columns the driver returns, and the array is
     * handed over as given, with no check or copy made here.
     */
    public PreparedStatement prepareStatement(String sSql, int[] anColumn)
            throws SQLException
        {
        return instantiatePreparedStatement(getConnection().prepareStatement(sSql, anColumn));
        }

    /**
     * Same as the index form, but the generated key columns are named; the names are not checked
     * here.
     */
    public PreparedStatement prepareStatement(String sSql, String[] asColumn)
            throws SQLException
        {
        return instantiatePreparedStatement(getConnection().prepareStatement(sSql, asColumn));
        }

    public PreparedStatement prepareStatement(String sSql, int nType, int nConcur)
            throws SQLException
        {
        // nType and nConcur are the ResultSet type and concurrency constants. They are not
        // validated here, so any handling of an unsupported pair is the driver's.
        return instantiatePreparedStatement(getConnection().prepareStatement(sSql, nType, nConcur));
        }

    public PreparedStatement prepareStatement(String sSql, int nType, int nConcur, int nHold)
            throws SQLException
        {
        // nHold is a ResultSet holdability constant, passed along with the type and concurrency,
        // again without checks.
        return instantiatePreparedStatement(getConnection().prepareStatement(sSql, nType, nConcur, nHold));
        }

    public CallableStatement prepareCall(String sSql)
            throws SQLException
        {
        // Only prepared and callable statements get wrappers, unlike the createStatement methods
        // further down.
        return instantiateCallableStatement(getConnection().prepareCall(sSql));
        }

    public CallableStatement prepareCall(String sSql, int nType, int nConcur)
            throws SQLException
        {
        return instantiateCallableStatement(getConnection().prepareCall(sSql, nType, nConcur));
        }

    public CallableStatement prepareCall(String sSql, int nType, int nConcur, int nHold)
            throws SQLException
        {
        return instantiateCallableStatement(getConnection().prepareCall(sSql, nType, nConcur, nHold));
        }


    // ----- client info ----------------------------------------------------

    public void setClientInfo(Properties props)
            throws SQLClientInfoException
        {
        // A failure inside the underlying setClientInfo propagates as it is; only a failure of
        // getConnection() itself is converted by the helper.
        getClientInfoConnection().setClientInfo(props);
        }

    public void setClientInfo(String sName, String sValue)
            throws SQLClientInfoException
        {
        // Same path as the Properties form, and the single name and value are not checked here.
        getClientInfoConnection().setClientInfo(sName, sValue);
        }

    /**
    * Obtain the underlying Connection for the setClientInfo methods, which
    * may throw only SQLClientInfoException.
    */
    private Connection getClientInfoConnection()
            throws SQLClientInfoException
        {
        try
            {
            return getConnection();
            }
        catch (SQLException e)
            {
            // The new exception keeps the original message and the original SQLException as its
            // cause. It passes null as the map of failed properties, because no property was
            // attempted before the failure.
            throw new SQLClientInfoException(e.getMessage(), null, e);
            }
        }


    // ----- Connection interface -------------------------------------------

    public void abort(Executor executor)
            throws SQLException
        {
        // The caller's executor is forwarded. The wrapper keeps no closed flag of its own, so
        // afterwards isClosed reflects only the underlying connection.
        getConnection().abort(executor);
        }

    public void clearWarnings()
            throws SQLException
        {
        getConnection().clearWarnings();
        }

    public void close()
            throws SQLException
        {
        // Closing leaves m_con set, and no statement wrappers are tracked, so what happens to
        // statements handed out earlier is governed only by the driver.
        getConnection().close();
        }

    public void commit()
            throws SQLException
        {
        getConnection().commit();
        }

    public Array createArrayOf(String s, Object[] ao)
            throws SQLException
        {
        return getConnection().createArrayOf(s, ao);
        }

    public Blob createBlob()
            throws SQLException
        {
        return getConnection().createBlob();
        }

    public Clob createClob()
            throws SQLException
        {
        return getConnection().createClob();
        }

    public NClob createNClob()
            throws SQLException
        {
        return getConnection().createNClob();
        }

    public SQLXML createSQLXML()
            throws SQLException
        {
        return getConnection().createSQLXML();
        }

    public Statement createStatement()
            throws SQLException
        {
        // Plain Statements skip the wrapping hooks, so their getConnection() is answered by the
        // driver's own statement object rather than by this wrapper.
        return getConnection().createStatement();
        }

    public Statement createStatement(int nType, int nConcur)
            throws SQLException
        {
        return getConnection().createStatement(nType, nConcur);
        }

    public Statement createStatement(int nType, int nConcur, int nHold)
            throws SQLException
        {
        return getConnection().createStatement(nType, nConcur, nHold);
        }

    public Struct createStruct(String s, Object[] ao)
            throws SQLException
        {
        return getConnection().createStruct(s, ao);
        }

    public boolean getAutoCommit()
            throws SQLException
        {
        return getConnection().getAutoCommit();
        }

    public String getCatalog()
            throws SQLException
        {
        return getConnection().getCatalog();
        }

    public Properties getClientInfo()
            throws SQLException
        {
        // The getters use getConnection() directly, so unlike the setClientInfo setters they
        // report a failure as a plain SQLException.
        return getConnection().getClientInfo();
        }

    public String getClientInfo(String s)
            throws SQLException
        {
        return getConnection().getClientInfo(s);
        }

    public int getHoldability()
            throws SQLException
        {
        return getConnection().getHoldability();
        }

    public DatabaseMetaData getMetaData()
            throws SQLException
        {
        return getConnection().getMetaData();
        }

    public int getNetworkTimeout()
            throws SQLException
        {
        return getConnection().getNetworkTimeout();
        }

    public String getSchema()
            throws SQLException
        {
        return getConnection().getSchema();
        }

    public int getTransactionIsolation()
            throws SQLException
        {
        return getConnection().getTransactionIsolation();
        }

    public Map<String, Class<?>> getTypeMap()
            throws SQLException
        {
        return getConnection().getTypeMap();
        }

    public SQLWarning getWarnings()
            throws SQLException
        {
        return getConnection().getWarnings();
        }

    public boolean isClosed()
            throws SQLException
        {
        // Answered only by the underlying connection, since this class holds no open or closed
        // state of its own.
        return getConnection().isClosed();
        }

    public boolean isReadOnly()
            throws SQLException
        {
        return getConnection().isReadOnly();
        }

    public boolean isValid(int n)
            throws SQLException
        {
        return getConnection().isValid(n);
        }

    public boolean isWrapperFor(Class<?> clz)
            throws SQLException
        {
        // The wrapper never reports itself: both isWrapperFor and unwrap are answered by the
        // underlying Connection, so asking about WrapperConnection.class gets whatever answer the
        // driver gives for its own object.
        return getConnection().isWrapperFor(clz);
        }

    public String nativeSQL(String sSql)
            throws SQLException
        {
        return getConnection().nativeSQL(sSql);
        }

    public void releaseSavepoint(Savepoint savepoint)
            throws SQLException
        {
        getConnection().releaseSavepoint(savepoint);
        }

    public void rollback()
            throws SQLException
        {
        getConnection().rollback();
        }

    public void rollback(Savepoint savepoint)
            throws SQLException
        {
        getConnection().rollback(savepoint);
        }

    public void setAutoCommit(boolean f)
            throws SQLException
        {
        getConnection().setAutoCommit(f);
        }

    public void setCatalog(String s)
            throws SQLException
        {
        getConnection().setCatalog(s);
        }

    public void setHoldability(int n)
            throws SQLException
        {
        getConnection().setHoldability(n);
        }

    public void setNetworkTimeout(Executor executor, int n)
            throws SQLException
        {
        getConnection().setNetworkTimeout(executor, n);
        }

    public void setReadOnly(boolean f)
            throws SQLException
        {
        getConnection().setReadOnly(f);
        }

    public Savepoint setSavepoint()
            throws SQLException
        {
        return getConnection().setSavepoint();
        }

    public Savepoint setSavepoint(String s)
            throws SQLException
        {
        return getConnection().setSavepoint(s);
        }

    public void setSchema(String s)
            throws SQLException
        {
        getConnection().setSchema(s);
        }

    public void setTransactionIsolation(int n)
            throws SQLException
        {
        getConnection().setTransactionIsolation(n);
        }

    public void setTypeMap(Map<String, Class<?>> map)
            throws SQLException
        {
        getConnection().setTypeMap(map);
        }

    public <T> T unwrap(Class<T> clz)
            throws SQLException
        {
        return getConnection().unwrap(clz);
        }


    // ----- data members ---------------------------------------------------

    /**
    * The WrapperDriver that created this Connection.
    */
    private WrapperDriver m_driver;

    /**
    * The underlying Connection.
    */
    private Connection m_con;
    }
