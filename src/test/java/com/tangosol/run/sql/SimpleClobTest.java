/*
 * Tests SimpleClob reads, searches, streams and in-place writes on short strings, including
 * requests that run past the end.
 */
package com.tangosol.run.sql;

import java.io.BufferedReader;
import java.io.InputStream;
import java.sql.SQLException;

import org.junit.Test;

import static org.junit.Assert.*;

/**
* The in-memory Clob; positions are 1-based.
*/
public class SimpleClobTest
    {
    @Test
    public void testReadPositions()
            throws Exception
        {
        SimpleClob clob = new SimpleClob("hello world");
        assertEquals(11, clob.length());
        assertEquals("ell", clob.getSubString(2, 3));
        // A length past the end is clipped: 100 chars from position 7 of an 11-char value give
        // "world".
        assertEquals("world", clob.getSubString(7, 100));
        assertEquals(3, clob.position("llo", 1));
        // Searching from 5 skips the 'l's at 3 and 4 and finds the one at 10; a text that never
        // occurs gives -1.
        assertEquals(10, clob.position("l", 5));
        assertEquals(-1, clob.position("x", 1));
        assertEquals(7, clob.position(new SimpleClob("wor"), 1));

        assertEquals("hello world", new BufferedReader(clob.getCharacterStream()).readLine());
        // Start 4, length 4 gives the characters at 4..7, "lo w".
        assertEquals("lo w", new BufferedReader(clob.getCharacterStream(4, 4)).readLine());
        InputStream in = clob.getAsciiStream();
        assertEquals('h', in.read());
        // After 'h', 10 characters remain, so skipping 10 reaches the end and read returns -1.
        assertEquals(10, in.skip(10));
        assertEquals(-1, in.read());
        }

    @Test
    public void testUpdate()
            throws SQLException
        {
        SimpleClob clob = new SimpleClob("abcdef");
        assertEquals(2, clob.setString(3, "XY"));
        assertEquals("abXYef", clob.getSubString(1, 6));
        // Writes "234" (offset 1, length 3 of "1234") at position 5, replacing "ef" and growing
        // the value to 7 characters.
        clob.setString(5, "1234", 1, 3);
        assertEquals("abXY234", clob.getSubString(1, 10));
        // Writing at length + 1 appends.
        clob.setString(8, "!");
        assertEquals("abXY234!", clob.getSubString(1, 10));
        clob.truncate(2);
        assertEquals(2, clob.length());
        assertEquals("ab", clob.getSubString(1, 5));
        }

    @Test(expected = IllegalStateException.class)
    public void testPositionsStartAtOne()
        {
        new SimpleClob("abc").getSubString(0, 1);
        }
    }
