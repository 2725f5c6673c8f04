/*
 * Tests StmtCacheDriver and StmtCacheConnection over in-memory H2. On a connection with autocommit
 * off, closing a statement keeps it open in a per-connection cache, and the next prepare of the
 * same SQL text returns that same object until the connection closes. The tests cover commit and
 * rollback keeping or flushing the cache depending on what the database metadata reports, and
 * pruning by count and by age under the configured levels. They also cover the Oracle-named driver
 * and the priority printed by StmtCacheValue.main. register() wraps the H2 driver once for the
 * class, and each test opens its own connection.
 */
package com.tangosol.run.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
* The statement-cache drivers over H2; the test StmtCacheManager.xml sets
* max-level 3, prune-level 1 and delay-millis 1000.
*/
public class StmtCacheTest
    {
    @BeforeClass
    public static void register()
            throws SQLException
        {
        // After registration, URLs starting "jdbc:s-cache:" are opened through the wrapper over
        // the H2 driver.
        new StmtCacheDriver(new org.h2.Driver()).register();
        }

    private static Connection connect(boolean fAutocommit)
            throws SQLException
        {
        Connection con = DriverManager.getConnection("jdbc:s-cache:h2:mem:cache");
        // Autocommit decides caching: only connections with autocommit off keep closed statements.
        con.setAutoCommit(fAutocommit);
        return con;
        }

    @Test
    public void testPreparedStatementCachedAcrossCommitUntilClose()
            throws SQLException
        {
        Connection con = connect(false);
        assertTrue(con instanceof StmtCacheConnection);

        PreparedStatement stmt = con.prepareStatement("select 1");
        ResultSet rslt = stmt.executeQuery();
        assertTrue(rslt.next());
        assertEquals(1, rslt.getInt(1));
        stmt.close();
        // close hands the statement to the cache instead of closing it, so it stays open and the
        // same text gets it back.
        assertFalse(stmt.isClosed());
        assertSame(stmt, con.prepareStatement("select 1"));
        stmt.close();

        // H2 keeps open statements across commit, so the cache stays
        con.commit();
        assertSame(stmt, con.prepareStatement("select 1"));
        stmt.close();

        con.close();
        // Closing the connection really closes the statements cached on it.
        assertTrue(stmt.isClosed());
        }

    @Test
    public void testCallableStatementCachedAcrossRollback()
            throws SQLException
        {
        Connection con = connect(false);
        CallableStatement stmt = con.prepareCall("call 1");
        assertTrue(stmt.execute());
        stmt.close();
        assertSame(stmt, con.prepareCall("call 1"));
        // getConnection gives back the caching wrapper rather than the H2 connection beneath it.
        assertSame(con, stmt.getConnection());
        stmt.close();

        con.rollback();
        assertSame(stmt, con.prepareCall("call 1"));
        con.close();
        }

    @Test
    public void testFlushWhereDriverClosesStatementsOnCommitAndRollback()
            throws SQLException
        {
        // the H2 Connection, with metadata that tells that open statements
        // are closed on commit and on rollback
        Connection conH2 = DriverManager.getConnection("jdbc:h2:mem:cache");
        // The metadata proxy answers false for every supportsOpenStatementsAcross* query and
        // forwards every other call to H2. This forces the flush path that plain H2 never takes.
        DatabaseMetaData data = (DatabaseMetaData) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {DatabaseMetaData.class},
                (proxy, method, aoArg) -> method.getName().startsWith("supportsOpenStatementsAcross")
                        ? Boolean.FALSE : method.invoke(conH2.getMetaData(), aoArg));
        // The wrapper is built directly over a connection proxy, so the cache reads the altered
        // metadata instead of H2's own.
        Connection con = new StmtCacheConnection(new StmtCacheDriver(new org.h2.Driver()),
                (Connection) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {Connection.class},
                (proxy, method, aoArg) -> method.getName().equals("getMetaData")
                        ? data : method.invoke(conH2, aoArg)));
        con.setAutoCommit(false);

        PreparedStatement stmt = con.prepareStatement("select 1");
        stmt.close();
        con.commit();
        // Commit flushed the cache and closed the statement, so the next prepare of the same text
        // yields a new object.
        assertTrue(stmt.isClosed());
        assertNotSame(stmt, con.prepareStatement("select 1"));

        CallableStatement call = con.prepareCall("call 1");
        call.close();
        con.rollback();
        assertTrue(call.isClosed());
        con.close();
        }

    @Test
    public void testAutocommitDoesNotCache()
            throws SQLException
        {
        Connection con = connect(true);
        PreparedStatement stmt = con.prepareStatement("select 1");
        stmt.close();
        assertTrue(stmt.isClosed());
        assertNotSame(stmt, con.prepareStatement("select 1"));
        con.close();
        }

    @Test
    public void testOneStatementPerKeyKeepsLowerPriority()
            throws Exception
        {
        Connection con = connect(false);
        PreparedStatement stmtOld = con.prepareStatement("select 2");
        // The pause makes the two statements differ in age, so they get different priority values.
        Thread.sleep(300);
        PreparedStatement stmtNew = con.prepareStatement("select 2");

        // the older, unused statement has the higher priority value
        stmtNew.close();
        // Only one statement is kept per text; the one with the higher priority value is the one
        // truly closed.
        stmtOld.close();
        assertTrue(stmtOld.isClosed());
        assertFalse(stmtNew.isClosed());
        assertSame(stmtNew, con.prepareStatement("select 2"));
        con.close();
        }

    @Test
    public void testPrunePastMaxLevel()
            throws SQLException
        {
        Connection con = connect(false);
        PreparedStatement[] aStmt = new PreparedStatement[4];
        for (int i = 0; i < aStmt.length; ++i)
            {
            // Four distinct texts exceed max-level 3, so closing them all prunes the cache down to
            // prune-level 1, leaving one statement open.
            aStmt[i] = con.prepareStatement("select " + i);
            }
        int cOpen = 0;
        for (int i = 0; i < aStmt.length; ++i)
            {
            aStmt[i].close();
            }
        for (int i = 0; i < aStmt.length; ++i)
            {
            cOpen += aStmt[i].isClosed() ? 0 : 1;
            }
        assertEquals(1, cOpen);
        con.close();
        }

    @Test
    public void testPruneAfterDelayRemovesHigherPriorityFirst()
            throws Exception
        {
        Connection con = connect(false);
        PreparedStatement stmtOld = con.prepareStatement("select 3");
        stmtOld.close();
        // Waiting past delay-millis 1000 lets the next close prune; the older statement goes first
        // and the new one stays cached.
        Thread.sleep(1100);
        PreparedStatement stmtNew = con.prepareStatement("select 4");
        stmtNew.close();
        assertTrue(stmtOld.isClosed());
        assertFalse(stmtNew.isClosed());
        con.close();
        }

    @Test
    public void testOracleDriverRegistersAroundConfiguredDriver()
            throws Exception
        {
        // Loading the class registers the driver, after which "jdbc:oracle-cache:" URLs open
        // through it; H2's Oracle mode accepts "dual".
        Class.forName("com.tangosol.run.sql.StmtCacheDriverOracle");
        Connection con = DriverManager.getConnection(
                "jdbc:oracle-cache:h2:mem:oracle;MODE=Oracle;DB_CLOSE_DELAY=-1");
        con.setAutoCommit(false);
        PreparedStatement stmt = con.prepareStatement("select 5 from dual");
        ResultSet rslt = stmt.executeQuery();
        assertTrue(rslt.next());
        assertEquals(5, rslt.getInt(1));
        stmt.close();
        assertSame(stmt, con.prepareStatement("select 5 from dual"));
        con.close();
        }

    @Test
    public void testValueMainPrintsPriority()
        {
        InputStream in  = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try
            {
            // Four empty lines give main any input lines it reads, so it does not block on the
            // console.
            System.setIn(new ByteArrayInputStream("\n\n\n\n".getBytes()));
            System.setOut(new PrintStream(buf, true));
            StmtCacheValue.main(new String[] {"3"});
            }
        finally
            {
            System.setIn(in);
            System.setOut(out);
            }
        // Only the last two output lines are checked: the one before last must be "2", and the
        // last a priority between 0 and MAX_PRIORITY.
        String[] asLine = buf.toString().trim().split("\\R");
        assertEquals("2", asLine[asLine.length - 2]);
        int nPriority = Integer.parseInt(asLine[asLine.length - 1]);
        assertTrue(nPriority >= 0 && nPriority <= StmtCacheValue.MAX_PRIORITY);
        }
    }
