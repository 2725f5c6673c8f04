/*
 * Checks that one AspDriver connection hands its calls to a physical connection chosen by the
 * current principal, through a lookup class named in the connection properties. register() maps
 * pool names "a" and "b" to two in-memory H2 databases. The tests pick the user by setting the
 * "weblogic.user" system property, and logout() clears it after each test so that no user carries
 * into the next. Physical connections are chosen on use, so a user change between calls switches,
 * keeps or closes the underlying connection.
 */
package com.tangosol.run.sql;

import java.security.Principal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
* Connections per principal through AspDriver, the default factory and the
* WebLogic pool lookup, over the stand-ins in stubs/ and H2.
*/
public class AspDriverTest
    {
    /**
    * A lookup as a caller writes it: the WebLogic user "name@pool" uses
    * the connection pool named after the '@'.
    */
    public static class PoolLookup
            extends AspConnectionLookupWlPool
        {
        /**
         * Exposes the inherited user principal as the principal that picks the connection.
         */
        public Principal getPrincipal()
            {
            return getUserPrincipal();
            }

        public String getConnectionName(Principal principal)
            {
            String sName = principal.getName();
            // Takes the text after the first '@': "ann@a" gives "a". A name without '@' gives
            // indexOf -1, so the whole name is used.
            return sName.substring(sName.indexOf('@') + 1);
            }
        }

    /**
    * The same lookup, with JTS Connections.
    */
    public static class JtsLookup
            extends PoolLookup
        {
        public JtsLookup()
            {
            // Set in the constructor so that every connection it opens is a JTS one; the test
            // shows these come with autocommit off.
            setUseJts(true);
            }
        }

    @BeforeClass
    public static void register()
            throws SQLException
        {
        // Registration with DriverManager lets the "asp:" URLs in connect() resolve to this
        // driver.
        new AspDriver(null).register();
        // DB_CLOSE_DELAY=-1 keeps each in-memory database alive after its last connection closes,
        // so switching users does not wipe the pool's data.
        System.setProperty("weblogic.jdbc.pool.a", "jdbc:h2:mem:asp-a;DB_CLOSE_DELAY=-1");
        System.setProperty("weblogic.jdbc.pool.b", "jdbc:h2:mem:asp-b;DB_CLOSE_DELAY=-1");
        }

    @After
    public void logout()
        {
        System.clearProperty("weblogic.user");
        }

    private static Connection connect(String sFactory, String sConfig)
            throws SQLException
        {
        Properties props = new Properties();
        // A property that is not given is left unset: a missing factory falls back to the default,
        // while a missing lookup class makes connecting fail.
        if (sFactory != null)
            {
            props.setProperty(AspDriver.PARAM_FACTORY, sFactory);
            }
        if (sConfig != null)
            {
            props.setProperty(AspDriver.PARAM_CONFIG, sConfig);
            }
        return DriverManager.getConnection("asp:", props);
        }

    @Test
    public void testConnectionFollowsUserWithSettingsReplayed()
            throws SQLException
        {
        // The wrapper opens before any user is set, which works because the physical connection is
        // only chosen when first used.
        Connection con = connect(null, PoolLookup.class.getName());
        System.setProperty("weblogic.user", "ann@a");
        // Settings made on the wrapper are replayed onto each later physical connection, as the
        // asserts after the switch to bob show.
        con.setAutoCommit(false);
        con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
        assertEquals("jdbc:h2:mem:asp-a", con.getMetaData().getURL());
        Connection conA = con.unwrap(Connection.class);

        // "bob@b" names another pool, so the next call closes the "a" connection and opens one on
        // asp-b.
        System.setProperty("weblogic.user", "bob@b");
        assertEquals("jdbc:h2:mem:asp-b", con.getMetaData().getURL());
        assertTrue(conA.isClosed());
        assertFalse(con.getAutoCommit());
        assertEquals(Connection.TRANSACTION_SERIALIZABLE, con.getTransactionIsolation());

        Connection conB = con.unwrap(Connection.class);
        con.close();
        assertTrue(conB.isClosed());
        }

    @Test
    public void testSameConnectionNameKeepsConnectionAndNoUserHasNone()
            throws SQLException
        {
        Connection con = connect(null, PoolLookup.class.getName());
        System.setProperty("weblogic.user", "ann@a");
        Connection conA = con.unwrap(Connection.class);
        System.setProperty("weblogic.user", "carl@a");
        // "carl@a" maps to the same pool name as "ann@a", so the physical connection is kept
        // rather than reopened.
        assertSame(conA, con.unwrap(Connection.class));

        // With no user, the next call fails with a message containing "unknown", and the
        // connection held before is closed.
        System.clearProperty("weblogic.user");
        try
            {
            con.getMetaData();
            fail("no user, no Connection");
            }
        catch (SQLException e)
            {
            assertTrue(e.getMessage().contains("unknown"));
            }
        assertTrue(conA.isClosed());
        }

    @Test
    public void testJtsLookupUsesJtsDriver()
            throws SQLException
        {
        // Asking by pool name bypasses the principal; only the JTS lookup's connection has
        // autocommit off.
        Connection con = new JtsLookup().getConnection("a");
        assertFalse(con.getAutoCommit());
        con.close();
        con = new PoolLookup().getConnection("a");
        assertTrue(con.getAutoCommit());
        con.close();
        }

    @Test
    public void testUrlsAndProperties()
            throws SQLException
        {
        AspDriver driver = new AspDriver(null);
        // URLs are accepted with or without the "jdbc:" prefix.
        assertTrue(driver.acceptsURL("asp:"));
        assertTrue(driver.acceptsURL("jdbc:asp:x"));
        assertFalse(driver.acceptsURL("jdbc:other:"));

        DriverPropertyInfo[] aInfo = driver.getPropertyInfo("asp:", new Properties());
        // Config comes first and factory second, the factory carrying the default factory as its
        // value.
        assertEquals(AspDriver.PARAM_CONFIG, aInfo[0].name);
        assertEquals(AspDriver.PARAM_FACTORY, aInfo[1].name);
        assertEquals(AspDriver.DEFAULT_FACTORY, aInfo[1].value);
        }

    @Test
    public void testBadConfigurationIsSQLException()
        {
        // Each row is {factory, config}: no lookup at all, an unknown factory class, and an
        // unknown lookup class. Each must surface as an SQLException whose message starts with
        // "AspDriver:".
        String[][] aasProps = {{null, null}, {"no.such.Factory", PoolLookup.class.getName()},
                               {null, "no.such.Lookup"}};
        for (int i = 0; i < aasProps.length; ++i)
            {
            try
                {
                connect(aasProps[i][0], aasProps[i][1]);
                fail("connected with " + aasProps[i][0] + ", " + aasProps[i][1]);
                }
            catch (SQLException e)
                {
                assertTrue(e.getMessage().startsWith("AspDriver:"));
                }
            }
        }
    }
