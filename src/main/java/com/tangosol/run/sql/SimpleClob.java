package com.tangosol.run.sql;

import com.tangosol.util.Base;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/**
* A simple implementation of java.sql.Clob in-memory.
*/
public class SimpleClob
        extends    Base
        implements Clob
    {
    /**
    * Construct a new SimpleClob object.
    *
    * @param sContent the content for the CLOB
    */
    public SimpleClob(String sContent)
        {
        // Null content is rejected so that every later method can use m_sContent without a null
        // check.
        if (sContent == null)
            {
            throw new IllegalArgumentException("Content must not be null");
            }
        m_sContent = sContent;
        }

    /**
    * Obtain the content length.
    */
    public long length()
        {
        return m_sContent.length();
        }

    /**
    * Retrieve a portion of the content.
    */
    public String getSubString(long of, int cnt)
        {
        // Clob positions are 1-based. For content "hello", getSubString(2, 3) returns "ell", and a
        // count running past the end is clipped.
        azzert(0 < of && of < Integer.MAX_VALUE);
        return m_sContent.substring((int) of-1, Math.min((int) of-1 + cnt, m_sContent.length()));
        }

    /**
    * Retrieve a copy of the content as a stream.
    */
    public Reader getCharacterStream()
        {
        return new StringReader(m_sContent);
        }

    /**
    * Retrieve a copy of a portion of the content as a stream.
    */
    public Reader getCharacterStream(long of, long cnt)
        {
        azzert(0 <= cnt && cnt < Integer.MAX_VALUE);
        return new StringReader(getSubString(of, (int) cnt));
        }

    /**
    * Retrieve a copy of the content as a stream.
    */
    public InputStream getAsciiStream()
        {
        // StringBufferInputStream keeps only the low eight bits of each char.
        return new StringBufferInputStream(m_sContent);
        }

    /**
    * Locate a String pattern within this Clob.
    */
    public long position(String sSearch, long ofStart)
        {
        azzert(0 < ofStart && ofStart < Integer.MAX_VALUE);
        // Converts the 1-based start to a 0-based index and the result back. For example,
        // "hello".position("lo", 1) gives 4, and -1 means not found.
        int of = m_sContent.indexOf(sSearch, (int) ofStart-1);
        return of >= 0 ? of + 1 : -1;
        }

    /**
    * Locate a Clob pattern within this Clob.
    */
    public long position(Clob clobSearch, long ofStart)
            throws SQLException
        {
        long lCnt = clobSearch.length();
        azzert(lCnt < Integer.MAX_VALUE);
        // Reads the whole search Clob, starting at position 1.
        String sSearch = clobSearch.getSubString(1L, (int) lCnt);
        return position(sSearch, ofStart);
        }

    /**
    * Truncate the content of this Clob to the desired length.
    */
    public void truncate(long len)
            throws SQLException
        {
        // Keeps the first len chars. len must be 1 through length(), so truncate(0) fails the
        // assert.
        azzert(0 < len && len <= length());
        m_sContent = m_sContent.substring(0, (int) len);
        }

    /**
    * Not supported.
    */
    public OutputStream setAsciiStream(long pos)
            throws SQLException
        {
        throw new UnsupportedOperationException();
        }

    /**
    * Not supported.
    */
    public Writer setCharacterStream(long pos)
            throws SQLException
        {
        throw new UnsupportedOperationException();
        }

    /**
    * Update the content of this Clob.
    */
    public int setString(long pos, String str)
            throws SQLException
        {
        return setString(pos, str, 0, str.length());
        }

    /**
    * Update the content of this Clob.
    */
    public int setString(long pos, String str, int offset, int len)
            throws SQLException
        {
        long lLengthOrig = length();
        // The new length is the larger of the old length and the end of the written range.
        long lLengthNew  = Math.max(lLengthOrig, pos-1 + len);
        azzert(0 < pos && lLengthNew < Integer.MAX_VALUE);

        StringBuffer sb        = new StringBuffer();
        String       sContent  = m_sContent;
        int          iCurrent  = (int) (pos - 1);
        int          cChars    = sContent.length();

        // For content "abcdef", setString(3, "XY") keeps "ab", inserts "XY" and appends "ef",
        // giving "abXYef". pos may be at most length()+1, or StringBuffer.insert throws.
        sb.append(sContent.substring(0, Math.min(iCurrent, cChars)));
        sb.insert(iCurrent, str.substring(offset, offset + len));

        iCurrent += len;
        if (iCurrent < cChars)
            {
            sb.append(sContent.substring(iCurrent));
            }

        m_sContent = sb.toString();

        return len;
        }

    /**
    * Release the Clob; an in-memory Clob holds nothing to release.
    */
    public void free()
        {
        }

    // ----- data members --------------------------------------------------

    private String m_sContent;
    }
