/*
 * Lets a CallableStatement stand where the wrapper layer expects one. Each CallableStatement
 * method here looks up the underlying statement through getCallableStatement and makes the same
 * call on it with the same arguments. Results, including Blob, Clob, Array and other driver
 * objects, come back from the underlying statement as they are, and any SQLException it throws
 * reaches the caller unchanged. The Statement and PreparedStatement methods are not declared here,
 * so they come from the superclass, which receives the underlying statement and the
 * WrapperConnection passed in here. The wrapper keeps no state of its own, so each call behaves as
 * the same call would on the wrapped statement.
 */
package com.tangosol.run.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
* A CallableStatement that passes every call on to another
* CallableStatement, and answers the WrapperConnection that created it as
* its Connection.
*/
public class WrapperCallableStatement
        extends    WrapperPreparedStatement
        implements CallableStatement
    {
    // ----- constructors ---------------------------------------------------

    /**
    * Construct a WrapperCallableStatement.
    *
    * @param con   the WrapperConnection that created this statement
    * @param stmt  the underlying CallableStatement
    */
    public WrapperCallableStatement(WrapperConnection con, CallableStatement stmt)
        {
        // The statement goes up typed as a CallableStatement, which is what lets
        // getCallableStatement cast it back below without a check at each call.
        super(con, stmt);
        }


    // ----- accessors ------------------------------------------------------

    /**
    * @return the underlying CallableStatement
    */
    protected CallableStatement getCallableStatement()
        {
        // Each delegating method calls this once per call rather than reading a typed field. The
        // cast succeeds as long as getStatement hands back the statement given to the constructor;
        // otherwise every method here would throw ClassCastException.
        return (CallableStatement) getStatement();
        }


    // ----- CallableStatement interface ------------------------------------

    public Array getArray(String sName)
            throws SQLException
        {
        // Named lookups pass sName through unchanged, so whether names match, and whether named
        // parameters are supported at all, is up to the underlying driver.
        return getCallableStatement().getArray(sName);
        }

    public Array getArray(int i)
            throws SQLException
        {
        // Index overloads take the JDBC parameter position, which starts at 1. The wrapper does
        // not check the range, so an out-of-range i fails in the underlying statement with its own
        // SQLException.
        return getCallableStatement().getArray(i);
        }

    public BigDecimal getBigDecimal(String sName)
            throws SQLException
        {
        return getCallableStatement().getBigDecimal(sName);
        }

    public BigDecimal getBigDecimal(int i)
            throws SQLException
        {
        return getCallableStatement().getBigDecimal(i);
        }

    public BigDecimal getBigDecimal(int i, int n)
            throws SQLException
        {
        // The second int is the scale that this older JDBC getter asks for, handed on as it
        // stands. The overload stays because the interface declares it.
        return getCallableStatement().getBigDecimal(i, n);
        }

    public Blob getBlob(String sName)
            throws SQLException
        {
        return getCallableStatement().getBlob(sName);
        }

    public Blob getBlob(int i)
            throws SQLException
        {
        return getCallableStatement().getBlob(i);
        }

    public boolean getBoolean(String sName)
            throws SQLException
        {
        // Primitive getters such as this one return the JDBC default (false here, zero for the
        // numeric ones) when the OUT value is SQL NULL. A caller must ask wasNull afterwards to
        // tell a real false from a null.
        return getCallableStatement().getBoolean(sName);
        }

    public boolean getBoolean(int i)
            throws SQLException
        {
        return getCallableStatement().getBoolean(i);
        }

    public byte getByte(String sName)
            throws SQLException
        {
        return getCallableStatement().getByte(sName);
        }

    public byte getByte(int i)
            throws SQLException
        {
        return getCallableStatement().getByte(i);
        }

    public byte[] getBytes(String sName)
            throws SQLException
        {
        return getCallableStatement().getBytes(sName);
        }

    public byte[] getBytes(int i)
            throws SQLException
        {
        return getCallableStatement().getBytes(i);
        }

    public Reader getCharacterStream(String sName)
            throws SQLException
        {
        // Readers and streams returned by the getters are the underlying statement's own objects,
        // so reading or closing them acts directly on the driver's resources.
        return getCallableStatement().getCharacterStream(sName);
        }

    public Reader getCharacterStream(int i)
            throws SQLException
        {
        return getCallableStatement().getCharacterStream(i);
        }

    public Clob getClob(String sName)
            throws SQLException
        {
        return getCallableStatement().getClob(sName);
        }

    public Clob getClob(int i)
            throws SQLException
        {
        return getCallableStatement().getClob(i);
        }

    public Date getDate(String sName)
            throws SQLException
        {
        return getCallableStatement().getDate(sName);
        }

    public Date getDate(int i)
            throws SQLException
        {
        return getCallableStatement().getDate(i);
        }

    /**
     * The Calendar variants pass cal on so the driver can build the value in that calendar's time
     * zone. The wrapper does no conversion of its own.
     */
    public Date getDate(String sName, Calendar cal)
            throws SQLException
        {
        return getCallableStatement().getDate(sName, cal);
        }

    public Date getDate(int i, Calendar cal)
            throws SQLException
        {
        return getCallableStatement().getDate(i, cal);
        }

    public double getDouble(String sName)
            throws SQLException
        {
        return getCallableStatement().getDouble(sName);
        }

    public double getDouble(int i)
            throws SQLException
        {
        return getCallableStatement().getDouble(i);
        }

    public float getFloat(String sName)
            throws SQLException
        {
        return getCallableStatement().getFloat(sName);
        }

    public float getFloat(int i)
            throws SQLException
        {
        return getCallableStatement().getFloat(i);
        }

    /**
     * For example, after registerOutParameter(2, Types.INTEGER) and an execute, getInt(2) asks the
     * underlying statement for parameter 2 and returns its value, or 0 if that value was SQL NULL.
     */
    public int getInt(String sName)
            throws SQLException
        {
        return getCallableStatement().getInt(sName);
        }

    public int getInt(int i)
            throws SQLException
        {
        return getCallableStatement().getInt(i);
        }

    public long getLong(String sName)
            throws SQLException
        {
        return getCallableStatement().getLong(sName);
        }

    public long getLong(int i)
            throws SQLException
        {
        return getCallableStatement().getLong(i);
        }

    public Reader getNCharacterStream(String sName)
            throws SQLException
        {
        return getCallableStatement().getNCharacterStream(sName);
        }

    public Reader getNCharacterStream(int i)
            throws SQLException
        {
        return getCallableStatement().getNCharacterStream(i);
        }

    public NClob getNClob(String sName)
            throws SQLException
        {
        return getCallableStatement().getNClob(sName);
        }

    public NClob getNClob(int i)
            throws SQLException
        {
        return getCallableStatement().getNClob(i);
        }

    public String getNString(String sName)
            throws SQLException
        {
        return getCallableStatement().getNString(sName);
        }

    public String getNString(int i)
            throws SQLException
        {
        return getCallableStatement().getNString(i);
        }

    public Object getObject(String sName)
            throws SQLException
        {
        return getCallableStatement().getObject(sName);
        }

    public Object getObject(int i)
            throws SQLException
        {
        return getCallableStatement().getObject(i);
        }

    /**
     * The Class overloads leave the conversion to clz to the driver, so an unsupported target type
     * surfaces as the driver's SQLException.
     */
    public <T> T getObject(String sName, Class<T> clz)
            throws SQLException
        {
        return getCallableStatement().getObject(sName, clz);
        }

    /**
     * The map ties SQL user-defined type names to Java classes and is handed on as the same
     * object, so the driver sees whatever the caller's map holds at the time of the call.
     */
    public Object getObject(String sName, Map<String, Class<?>> map)
            throws SQLException
        {
        return getCallableStatement().getObject(sName, map);
        }

    public <T> T getObject(int i, Class<T> clz)
            throws SQLException
        {
        return getCallableStatement().getObject(i, clz);
        }

    public Object getObject(int i, Map<String, Class<?>> map)
            throws SQLException
        {
        return getCallableStatement().getObject(i, map);
        }

    public Ref getRef(String sName)
            throws SQLException
        {
        return getCallableStatement().getRef(sName);
        }

    public Ref getRef(int i)
            throws SQLException
        {
        return getCallableStatement().getRef(i);
        }

    public RowId getRowId(String sName)
            throws SQLException
        {
        return getCallableStatement().getRowId(sName);
        }

    public RowId getRowId(int i)
            throws SQLException
        {
        return getCallableStatement().getRowId(i);
        }

    public SQLXML getSQLXML(String sName)
            throws SQLException
        {
        return getCallableStatement().getSQLXML(sName);
        }

    public SQLXML getSQLXML(int i)
            throws SQLException
        {
        return getCallableStatement().getSQLXML(i);
        }

    public short getShort(String sName)
            throws SQLException
        {
        return getCallableStatement().getShort(sName);
        }

    public short getShort(int i)
            throws SQLException
        {
        return getCallableStatement().getShort(i);
        }

    public String getString(String sName)
            throws SQLException
        {
        return getCallableStatement().getString(sName);
        }

    public String getString(int i)
            throws SQLException
        {
        return getCallableStatement().getString(i);
        }

    public Time getTime(String sName)
            throws SQLException
        {
        return getCallableStatement().getTime(sName);
        }

    public Time getTime(int i)
            throws SQLException
        {
        return getCallableStatement().getTime(i);
        }

    public Time getTime(String sName, Calendar cal)
            throws SQLException
        {
        return getCallableStatement().getTime(sName, cal);
        }

    public Time getTime(int i, Calendar cal)
            throws SQLException
        {
        return getCallableStatement().getTime(i, cal);
        }

    /**
     * Timestamps come back with whatever fractional-second precision the driver supplies; nothing
     * is rounded or adjusted here.
     */
    public Timestamp getTimestamp(String sName)
            throws SQLException
        {
        return getCallableStatement().getTimestamp(sName);
        }

    public Timestamp getTimestamp(int i)
            throws SQLException
        {
        return getCallableStatement().getTimestamp(i);
        }

    public Timestamp getTimestamp(String sName, Calendar cal)
            throws SQLException
        {
        return getCallableStatement().getTimestamp(sName, cal);
        }

    public Timestamp getTimestamp(int i, Calendar cal)
            throws SQLException
        {
        return getCallableStatement().getTimestamp(i, cal);
        }

    public URL getURL(String sName)
            throws SQLException
        {
        return getCallableStatement().getURL(sName);
        }

    public URL getURL(int i)
            throws SQLException
        {
        return getCallableStatement().getURL(i);
        }

    /**
     * OUT parameters must be registered before the statement executes. Because every call is
     * forwarded, registering through the wrapper has the same effect as registering directly on
     * the underlying statement.
     */
    public void registerOutParameter(String sName, int n)
            throws SQLException
        {
        getCallableStatement().registerOutParameter(sName, n);
        }

    public void registerOutParameter(int i, int n)
            throws SQLException
        {
        getCallableStatement().registerOutParameter(i, n);
        }

    /**
     * The String is the SQL type name used for user-defined and REF types, forwarded with the type
     * code n unchanged.
     */
    public void registerOutParameter(String sName, int n, String s)
            throws SQLException
        {
        getCallableStatement().registerOutParameter(sName, n, s);
        }

    /**
     * nScale is the number of digits after the decimal point for NUMERIC or DECIMAL OUT
     * parameters, forwarded unchanged with nSqlType.
     */
    public void registerOutParameter(String sName, int nSqlType, int nScale)
            throws SQLException
        {
        getCallableStatement().registerOutParameter(sName, nSqlType, nScale);
        }

    public void registerOutParameter(int i, int n, String s)
            throws SQLException
        {
        getCallableStatement().registerOutParameter(i, n, s);
        }

    public void registerOutParameter(int i, int nSqlType, int nScale)
            throws SQLException
        {
        getCallableStatement().registerOutParameter(i, nSqlType, nScale);
        }

    /**
     * Named setters bind an IN parameter by name on the underlying statement, so the binding is
     * held there and not in this wrapper.
     */
    public void setAsciiStream(String sName, InputStream stream)
            throws SQLException
        {
        getCallableStatement().setAsciiStream(sName, stream);
        }

    /**
     * The interface declares both the int and the long length overloads, and each is forwarded to
     * its own counterpart. The length is neither widened nor checked here, so rejecting a negative
     * or wrong length is left to the driver.
     */
    public void setAsciiStream(String sName, InputStream stream, int n)
            throws SQLException
        {
        getCallableStatement().setAsciiStream(sName, stream, n);
        }

    public void setAsciiStream(String sName, InputStream stream, long l)
            throws SQLException
        {
        getCallableStatement().setAsciiStream(sName, stream, l);
        }

    public void setBigDecimal(String sName, BigDecimal dec)
            throws SQLException
        {
        getCallableStatement().setBigDecimal(sName, dec);
        }

    public void setBinaryStream(String sName, InputStream stream)
            throws SQLException
        {
        getCallableStatement().setBinaryStream(sName, stream);
        }

    public void setBinaryStream(String sName, InputStream stream, int n)
            throws SQLException
        {
        getCallableStatement().setBinaryStream(sName, stream, n);
        }

    public void setBinaryStream(String sName, InputStream stream, long l)
            throws SQLException
        {
        getCallableStatement().setBinaryStream(sName, stream, l);
        }

    /**
     * The wrapper neither reads nor buffers the stream; it hands it to the driver, which reads the
     * data on its own terms.
     */
    public void setBlob(String sName, InputStream stream)
            throws SQLException
        {
        getCallableStatement().setBlob(sName, stream);
        }

    public void setBlob(String sName, Blob blob)
            throws SQLException
        {
        getCallableStatement().setBlob(sName, blob);
        }

    public void setBlob(String sName, InputStream stream, long l)
            throws SQLException
        {
        getCallableStatement().setBlob(sName, stream, l);
        }

    public void setBoolean(String sName, boolean f)
            throws SQLException
        {
        getCallableStatement().setBoolean(sName, f);
        }

    public void setByte(String sName, byte b)
            throws SQLException
        {
        getCallableStatement().setByte(sName, b);
        }

    public void setBytes(String sName, byte[] ab)
            throws SQLException
        {
        getCallableStatement().setBytes(sName, ab);
        }

    public void setCharacterStream(String sName, Reader reader)
            throws SQLException
        {
        getCallableStatement().setCharacterStream(sName, reader);
        }

    public void setCharacterStream(String sName, Reader reader, int n)
            throws SQLException
        {
        getCallableStatement().setCharacterStream(sName, reader, n);
        }

    public void setCharacterStream(String sName, Reader reader, long l)
            throws SQLException
        {
        getCallableStatement().setCharacterStream(sName, reader, l);
        }

    public void setClob(String sName, Reader reader)
            throws SQLException
        {
        getCallableStatement().setClob(sName, reader);
        }

    public void setClob(String sName, Clob clob)
            throws SQLException
        {
        getCallableStatement().setClob(sName, clob);
        }

    public void setClob(String sName, Reader reader, long l)
            throws SQLException
        {
        getCallableStatement().setClob(sName, reader, l);
        }

    public void setDate(String sName, Date date)
            throws SQLException
        {
        getCallableStatement().setDate(sName, date);
        }

    public void setDate(String sName, Date date, Calendar cal)
            throws SQLException
        {
        getCallableStatement().setDate(sName, date, cal);
        }

    public void setDouble(String sName, double dfl)
            throws SQLException
        {
        getCallableStatement().setDouble(sName, dfl);
        }

    public void setFloat(String sName, float fl)
            throws SQLException
        {
        getCallableStatement().setFloat(sName, fl);
        }

    public void setInt(String sName, int n)
            throws SQLException
        {
        getCallableStatement().setInt(sName, n);
        }

    public void setLong(String sName, long l)
            throws SQLException
        {
        getCallableStatement().setLong(sName, l);
        }

    public void setNCharacterStream(String sName, Reader reader)
            throws SQLException
        {
        getCallableStatement().setNCharacterStream(sName, reader);
        }

    public void setNCharacterStream(String sName, Reader reader, long l)
            throws SQLException
        {
        getCallableStatement().setNCharacterStream(sName, reader, l);
        }

    public void setNClob(String sName, Reader reader)
            throws SQLException
        {
        getCallableStatement().setNClob(sName, reader);
        }

    public void setNClob(String sName, NClob nclob)
            throws SQLException
        {
        getCallableStatement().setNClob(sName, nclob);
        }

    public void setNClob(String sName, Reader reader, long l)
            throws SQLException
        {
        getCallableStatement().setNClob(sName, reader, l);
        }

    public void setNString(String sName, String s)
            throws SQLException
        {
        getCallableStatement().setNString(sName, s);
        }

    /**
     * n is the java.sql.Types code of the parameter. The overload below adds a type name for
     * user-defined and REF types.
     */
    public void setNull(String sName, int n)
            throws SQLException
        {
        getCallableStatement().setNull(sName, n);
        }

    public void setNull(String sName, int n, String s)
            throws SQLException
        {
        getCallableStatement().setNull(sName, n, s);
        }

    /**
     * With no type code, the driver chooses the SQL type from the Java class of o; the wrapper
     * adds no mapping of its own.
     */
    public void setObject(String sName, Object o)
            throws SQLException
        {
        getCallableStatement().setObject(sName, o);
        }

    public void setObject(String sName, Object o, int n)
            throws SQLException
        {
        getCallableStatement().setObject(sName, o, n);
        }

    /**
     * nScale counts decimal digits and matters for DECIMAL and NUMERIC targets; whether other
     * types use it is up to the driver.
     */
    public void setObject(String sName, Object o, int nSqlType, int nScale)
            throws SQLException
        {
        getCallableStatement().setObject(sName, o, nSqlType, nScale);
        }

    public void setRowId(String sName, RowId rowid)
            throws SQLException
        {
        getCallableStatement().setRowId(sName, rowid);
        }

    public void setSQLXML(String sName, SQLXML xml)
            throws SQLException
        {
        getCallableStatement().setSQLXML(sName, xml);
        }

    public void setShort(String sName, short sh)
            throws SQLException
        {
        getCallableStatement().setShort(sName, sh);
        }

    public void setString(String sName, String s)
            throws SQLException
        {
        getCallableStatement().setString(sName, s);
        }

    public void setTime(String sName, Time time)
            throws SQLException
        {
        getCallableStatement().setTime(sName, time);
        }

    public void setTime(String sName, Time time, Calendar cal)
            throws SQLException
        {
        getCallableStatement().setTime(sName, time, cal);
        }

    public void setTimestamp(String sName, Timestamp ts)
            throws SQLException
        {
        getCallableStatement().setTimestamp(sName, ts);
        }

    public void setTimestamp(String sName, Timestamp ts, Calendar cal)
            throws SQLException
        {
        getCallableStatement().setTimestamp(sName, ts, cal);
        }

    /**
     * The URL object is handed over as it is; the wrapper neither opens nor resolves it.
     */
    public void setURL(String sName, URL url)
            throws SQLException
        {
        getCallableStatement().setURL(sName, url);
        }

    public boolean wasNull()
            throws SQLException
        {
        // The answer concerns the last OUT value read through any getter above, since all of them
        // read from this same underlying statement. It only has meaning after such a getter call.
        return getCallableStatement().wasNull();
        }
    }
