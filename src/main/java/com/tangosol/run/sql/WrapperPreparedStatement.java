/*
 * Forwards each PreparedStatement call to the statement that getStatement() returns, which is the
 * one WrapperConnection passed in when it built this wrapper. Its whole state is two references.
 * The first is the creating wrapper connection, answered from getConnection() so that code holding
 * the statement gets the wrapper back. The second is the underlying statement, which receives
 * every other call. Results such as ResultSets, metadata and warnings come back from the
 * underlying statement unwrapped. Arguments and call order pass through as they are, so the JDBC
 * order of binding parameters before executing is up to the caller.
 */
package com.tangosol.run.sql;

import com.tangosol.util.Base;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
* A PreparedStatement that passes every call on to another
* PreparedStatement, and answers the WrapperConnection that created it as
* its Connection.
*/
public class WrapperPreparedStatement
        extends    Base
        implements PreparedStatement
    {
    // ----- constructors ---------------------------------------------------

    /**
    * Construct a WrapperPreparedStatement.
    *
    * @param con   the WrapperConnection that created this statement
    * @param stmt  the underlying PreparedStatement
    */
    public WrapperPreparedStatement(WrapperConnection con, PreparedStatement stmt)
        {
        // Neither reference is checked. A null stmt makes every forwarded call throw
        // NullPointerException, unless getStatement is overridden.
        m_con  = con;
        m_stmt = stmt;
        }


    // ----- accessors ------------------------------------------------------

    /**
    * @return the WrapperConnection that created this statement
    */
    public Connection getConnection()
        {
        // Answering the stored wrapper, not the underlying statement's connection, means a caller
        // that asks the statement for its connection gets the same WrapperConnection that prepared
        // it. No SQLException can arise, because the driver is not consulted.
        return m_con;
        }

    /**
    * @return the underlying PreparedStatement
    */
    protected PreparedStatement getStatement()
        {
        // Every forwarding method below reads the statement through this accessor instead of
        // m_stmt, so a subclass can override it to redirect all calls at once.
        return m_stmt;
        }


    // ----- PreparedStatement interface ------------------------------------

    public void addBatch()
            throws SQLException
        {
        // Adds the parameters bound so far as one batch entry. They are held by the underlying
        // statement, and this wrapper keeps no copy of them.
        getStatement().addBatch();
        }

    public void addBatch(String sSql)
            throws SQLException
        {
        // JDBC says the SQL string forms of addBatch, execute, executeQuery and executeUpdate are
        // not for use on a PreparedStatement. They are still forwarded, so the caller sees
        // whatever the driver does with them.
        getStatement().addBatch(sSql);
        }

    public void cancel()
            throws SQLException
        {
        // cancel is meant to be called from another thread while a statement runs. No lock is
        // taken here, so the call reaches the underlying statement at once.
        getStatement().cancel();
        }

    public void clearBatch()
            throws SQLException
        {
        getStatement().clearBatch();
        }

    public void clearParameters()
            throws SQLException
        {
        // Clears the values bound by the set methods below, in the underlying statement only,
        // since the wrapper keeps no copy to clear.
        getStatement().clearParameters();
        }

    public void clearWarnings()
            throws SQLException
        {
        getStatement().clearWarnings();
        }

    public void close()
            throws SQLException
        {
        // Closing leaves m_con and m_stmt set, and WrapperConnection keeps no list of its
        // statements, so nothing there learns of the close.
        getStatement().close();
        }

    public void closeOnCompletion()
            throws SQLException
        {
        // With this set, the underlying statement closes itself when its result sets close.
        // Because those result sets are not wrapped, this wrapper sees that only through isClosed.
        getStatement().closeOnCompletion();
        }

    public boolean execute()
            throws SQLException
        {
        // True means the first result is a ResultSet, to be read with getResultSet. False means an
        // update count or no result, to be read with getUpdateCount.
        return getStatement().execute();
        }

    public boolean execute(String sSql)
            throws SQLException
        {
        return getStatement().execute(sSql);
        }

    public boolean execute(String sSql, int[] an)
            throws SQLException
        {
        return getStatement().execute(sSql, an);
        }

    public boolean execute(String sSql, String[] as)
            throws SQLException
        {
        return getStatement().execute(sSql, as);
        }

    public boolean execute(String sSql, int n)
            throws SQLException
        {
        return getStatement().execute(sSql, n);
        }

    public int[] executeBatch()
            throws SQLException
        {
        // The array holds one update count per batch entry, in the order addBatch was called. A
        // failing batch surfaces as the driver's exception, which is passed through uncaught.
        return getStatement().executeBatch();
        }

    public ResultSet executeQuery()
            throws SQLException
        {
        // The ResultSet is the underlying statement's own object and is not wrapped, so its
        // getStatement() refers to the driver's statement, not to this wrapper.
        return getStatement().executeQuery();
        }

    public ResultSet executeQuery(String sSql)
            throws SQLException
        {
        return getStatement().executeQuery(sSql);
        }

    public int executeUpdate()
            throws SQLException
        {
        // The row count, or 0 for statements that return nothing, is computed by the driver and
        // returned unchanged.
        return getStatement().executeUpdate();
        }

    public int executeUpdate(String sSql)
            throws SQLException
        {
        return getStatement().executeUpdate(sSql);
        }

    public int executeUpdate(String sSql, int[] an)
            throws SQLException
        {
        return getStatement().executeUpdate(sSql, an);
        }

    public int executeUpdate(String sSql, String[] as)
            throws SQLException
        {
        return getStatement().executeUpdate(sSql, as);
        }

    public int executeUpdate(String sSql, int n)
            throws SQLException
        {
        return getStatement().executeUpdate(sSql, n);
        }

    public int getFetchDirection()
            throws SQLException
        {
        return getStatement().getFetchDirection();
        }

    public int getFetchSize()
            throws SQLException
        {
        return getStatement().getFetchSize();
        }

    public ResultSet getGeneratedKeys()
            throws SQLException
        {
        // Keys are meant to come back only when the statement was prepared with a generated-keys
        // option, such as the nAutoKeys or column forms of WrapperConnection.prepareStatement.
        return getStatement().getGeneratedKeys();
        }

    public int getMaxFieldSize()
            throws SQLException
        {
        return getStatement().getMaxFieldSize();
        }

    public int getMaxRows()
            throws SQLException
        {
        return getStatement().getMaxRows();
        }

    public ResultSetMetaData getMetaData()
            throws SQLException
        {
        return getStatement().getMetaData();
        }

    public boolean getMoreResults()
            throws SQLException
        {
        return getStatement().getMoreResults();
        }

    public boolean getMoreResults(int n)
            throws SQLException
        {
        // n is one of Statement.CLOSE_CURRENT_RESULT, KEEP_CURRENT_RESULT or CLOSE_ALL_RESULTS,
        // and it decides what happens to ResultSets that are already open.
        return getStatement().getMoreResults(n);
        }

    public ParameterMetaData getParameterMetaData()
            throws SQLException
        {
        // Describes the same parameters that the set methods bind, because parameter indexes pass
        // through unchanged.
        return getStatement().getParameterMetaData();
        }

    public int getQueryTimeout()
            throws SQLException
        {
        return getStatement().getQueryTimeout();
        }

    public ResultSet getResultSet()
            throws SQLException
        {
        return getStatement().getResultSet();
        }

    public int getResultSetConcurrency()
            throws SQLException
        {
        return getStatement().getResultSetConcurrency();
        }

    public int getResultSetHoldability()
            throws SQLException
        {
        return getStatement().getResultSetHoldability();
        }

    public int getResultSetType()
            throws SQLException
        {
        return getStatement().getResultSetType();
        }

    public int getUpdateCount()
            throws SQLException
        {
        return getStatement().getUpdateCount();
        }

    public SQLWarning getWarnings()
            throws SQLException
        {
        return getStatement().getWarnings();
        }

    public boolean isCloseOnCompletion()
            throws SQLException
        {
        return getStatement().isCloseOnCompletion();
        }

    public boolean isClosed()
            throws SQLException
        {
        // Reflects the underlying statement only, so a statement closed by another path, such as
        // closeOnCompletion, reports closed here too.
        return getStatement().isClosed();
        }

    public boolean isPoolable()
            throws SQLException
        {
        return getStatement().isPoolable();
        }

    public boolean isWrapperFor(Class<?> clz)
            throws SQLException
        {
        // As in WrapperConnection, isWrapperFor and unwrap both ask the underlying statement, so
        // this wrapper's own class is never checked first.
        return getStatement().isWrapperFor(clz);
        }

    public void setArray(int i, Array array)
            throws SQLException
        {
        // Parameter indexes are 1-based per JDBC and are not checked here, so an index out of
        // range is reported by the underlying statement.
        getStatement().setArray(i, array);
        }

    public void setAsciiStream(int i, InputStream stream)
            throws SQLException
        {
        getStatement().setAsciiStream(i, stream);
        }

    public void setAsciiStream(int i, InputStream stream, int n)
            throws SQLException
        {
        // The int and long length overloads are forwarded as separate calls and not converted into
        // one another, so each form is supported or rejected by the driver on its own.
        getStatement().setAsciiStream(i, stream, n);
        }

    public void setAsciiStream(int i, InputStream stream, long l)
            throws SQLException
        {
        getStatement().setAsciiStream(i, stream, l);
        }

    public void setBigDecimal(int i, BigDecimal dec)
            throws SQLException
        {
        getStatement().setBigDecimal(i, dec);
        }

    public void setBinaryStream(int i, InputStream stream)
            throws SQLException
        {
        // The driver reads the stream as it needs the data, which may be when the statement runs,
        // so the caller must keep it open until then; the wrapper neither reads nor closes it.
        getStatement().setBinaryStream(i, stream);
        }

    public void setBinaryStream(int i, InputStream stream, int n)
            throws SQLException
        {
        getStatement().setBinaryStream(i, stream, n);
        }

    public void setBinaryStream(int i, InputStream stream, long l)
            throws SQLException
        {
        getStatement().setBinaryStream(i, stream, l);
        }

    public void setBlob(int i, InputStream stream)
            throws SQLException
        {
        getStatement().setBlob(i, stream);
        }

    public void setBlob(int i, Blob blob)
            throws SQLException
        {
        getStatement().setBlob(i, blob);
        }

    public void setBlob(int i, InputStream stream, long l)
            throws SQLException
        {
        getStatement().setBlob(i, stream, l);
        }

    public void setBoolean(int i, boolean f)
            throws SQLException
        {
        getStatement().setBoolean(i, f);
        }

    public void setByte(int i, byte b)
            throws SQLException
        {
        getStatement().setByte(i, b);
        }

    public void setBytes(int i, byte[] ab)
            throws SQLException
        {
        // The byte array is passed by reference with no copy made here, so later changes to it
        // before execution are subject to the driver's own handling.
        getStatement().setBytes(i, ab);
        }

    public void setCharacterStream(int i, Reader reader)
            throws SQLException
        {
        getStatement().setCharacterStream(i, reader);
        }

    public void setCharacterStream(int i, Reader reader, int n)
            throws SQLException
        {
        getStatement().setCharacterStream(i, reader, n);
        }

    public void setCharacterStream(int i, Reader reader, long l)
            throws SQLException
        {
        getStatement().setCharacterStream(i, reader, l);
        }

    public void setClob(int i, Reader reader)
            throws SQLException
        {
        getStatement().setClob(i, reader);
        }

    public void setClob(int i, Clob clob)
            throws SQLException
        {
        getStatement().setClob(i, clob);
        }

    public void setClob(int i, Reader reader, long l)
            throws SQLException
        {
        getStatement().setClob(i, reader, l);
        }

    public void setCursorName(String s)
            throws SQLException
        {
        getStatement().setCursorName(s);
        }

    public void setDate(int i, Date date)
            throws SQLException
        {
        getStatement().setDate(i, date);
        }

    public void setDate(int i, Date date, Calendar cal)
            throws SQLException
        {
        // The Calendar lets the driver work out the SQL DATE in the calendar's time zone rather
        // than the JVM default, and it is passed as given.
        getStatement().setDate(i, date, cal);
        }

    public void setDouble(int i, double dfl)
            throws SQLException
        {
        getStatement().setDouble(i, dfl);
        }

    public void setEscapeProcessing(boolean f)
            throws SQLException
        {
        getStatement().setEscapeProcessing(f);
        }

    public void setFetchDirection(int n)
            throws SQLException
        {
        getStatement().setFetchDirection(n);
        }

    public void setFetchSize(int n)
            throws SQLException
        {
        // A hint for rows fetched per round trip; 0 leaves the choice to the driver.
        getStatement().setFetchSize(n);
        }

    public void setFloat(int i, float fl)
            throws SQLException
        {
        getStatement().setFloat(i, fl);
        }

    public void setInt(int i, int n)
            throws SQLException
        {
        getStatement().setInt(i, n);
        }

    public void setLong(int i, long l)
            throws SQLException
        {
        getStatement().setLong(i, l);
        }

    public void setMaxFieldSize(int n)
            throws SQLException
        {
        getStatement().setMaxFieldSize(n);
        }

    public void setMaxRows(int n)
            throws SQLException
        {
        // Limits the ResultSets this statement creates, and 0 means no limit, per JDBC.
        getStatement().setMaxRows(n);
        }

    public void setNCharacterStream(int i, Reader reader)
            throws SQLException
        {
        getStatement().setNCharacterStream(i, reader);
        }

    public void setNCharacterStream(int i, Reader reader, long l)
            throws SQLException
        {
        getStatement().setNCharacterStream(i, reader, l);
        }

    public void setNClob(int i, Reader reader)
            throws SQLException
        {
        getStatement().setNClob(i, reader);
        }

    public void setNClob(int i, NClob nclob)
            throws SQLException
        {
        getStatement().setNClob(i, nclob);
        }

    public void setNClob(int i, Reader reader, long l)
            throws SQLException
        {
        getStatement().setNClob(i, reader, l);
        }

    public void setNString(int i, String s)
            throws SQLException
        {
        getStatement().setNString(i, s);
        }

    public void setNull(int i, int n)
            throws SQLException
        {
        // n is a java.sql.Types code for the SQL type of the null, and the three-argument form
        // below adds a type name for user-defined or REF types.
        getStatement().setNull(i, n);
        }

    public void setNull(int i, int n, String s)
            throws SQLException
        {
        getStatement().setNull(i, n, s);
        }

    public void setObject(int i, Object o)
            throws SQLException
        {
        // The driver maps the Java type of o to an SQL type, since no type code is given and none
        // is worked out here.
        getStatement().setObject(i, o);
        }

    public void setObject(int i, Object o, int n)
            throws SQLException
        {
        getStatement().setObject(i, o, n);
        }

    public void setObject(int i, Object o, int nSqlType, int nScale)
            throws SQLException
        {
        // Per JDBC, nScale is the digits after the decimal point for DECIMAL and NUMERIC values,
        // or the length for stream and reader values; other types ignore it.
        getStatement().setObject(i, o, nSqlType, nScale);
        }

    public void setPoolable(boolean f)
            throws SQLException
        {
        getStatement().setPoolable(f);
        }

    public void setQueryTimeout(int n)
            throws SQLException
        {
        // Seconds to wait for a statement to run, with 0 meaning no limit. The limit is enforced
        // by the driver, and cancel is the related way to stop a running statement.
        getStatement().setQueryTimeout(n);
        }

    public void setRef(int i, Ref ref)
            throws SQLException
        {
        getStatement().setRef(i, ref);
        }

    public void setRowId(int i, RowId rowid)
            throws SQLException
        {
        getStatement().setRowId(i, rowid);
        }

    public void setSQLXML(int i, SQLXML xml)
            throws SQLException
        {
        getStatement().setSQLXML(i, xml);
        }

    public void setShort(int i, short sh)
            throws SQLException
        {
        getStatement().setShort(i, sh);
        }

    public void setString(int i, String s)
            throws SQLException
        {
        getStatement().setString(i, s);
        }

    public void setTime(int i, Time time)
            throws SQLException
        {
        getStatement().setTime(i, time);
        }

    public void setTime(int i, Time time, Calendar cal)
            throws SQLException
        {
        getStatement().setTime(i, time, cal);
        }

    public void setTimestamp(int i, Timestamp ts)
            throws SQLException
        {
        getStatement().setTimestamp(i, ts);
        }

    public void setTimestamp(int i, Timestamp ts, Calendar cal)
            throws SQLException
        {
        getStatement().setTimestamp(i, ts, cal);
        }

    public void setURL(int i, URL url)
            throws SQLException
        {
        getStatement().setURL(i, url);
        }

    public void setUnicodeStream(int i, InputStream stream, int n)
            throws SQLException
        {
        // n is the length of the stream in bytes. As with the other stream setters, the driver
        // reads the stream when it needs the data.
        getStatement().setUnicodeStream(i, stream, n);
        }

    public <T> T unwrap(Class<T> clz)
            throws SQLException
        {
        // unwrap(WrapperPreparedStatement.class) is also decided by the driver, because the
        // request is forwarded without being checked against this class first.
        return getStatement().unwrap(clz);
        }


    // ----- data members ---------------------------------------------------

    /**
    * The WrapperConnection that created this statement.
    */
    private WrapperConnection m_con;

    /**
    * The underlying PreparedStatement.
    */
    private PreparedStatement m_stmt;
    }
