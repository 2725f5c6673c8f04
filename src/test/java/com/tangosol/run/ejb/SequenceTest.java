/*
 * Tests sequence-number generation against one embedded EJB container and database. boot() sets
 * them up lazily and shares them across all tests through the static context. Each test calls
 * boot() before touching a bean or SequencePM, so the tables exist first. The database lives on
 * between tests in the same JVM, so each test uses its own sequence names and its counts start at
 * 1. Helper and entity results are checked against what SequencePM loads back. The router classes
 * are driven through Home, which forwards each home call to the looked-up EJBHome by casting.
 */
package com.tangosol.run.ejb;

import com.tangosol.run.ejb.sequence.Sequence;
import com.tangosol.run.ejb.sequence.SequenceHelper;
import com.tangosol.run.ejb.sequence.SequenceHelperHome;
import com.tangosol.run.ejb.sequence.SequenceHelperHomeRouter;
import com.tangosol.run.ejb.sequence.SequenceHelperRemote;
import com.tangosol.run.ejb.sequence.SequenceHome;
import com.tangosol.run.ejb.sequence.SequenceHomeRouter;
import com.tangosol.run.ejb.sequence.SequencePM;
import com.tangosol.run.ejb.sequence.SequenceRemote;
import com.tangosol.run.ejb.sequence.SequenceValue;
import com.tangosol.run.sql.ConcurrencyException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Statement;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class SequenceTest
    {
    /**
     * Create the tables and boot the embedded container, once per JVM.
     */
    static synchronized Context boot()
            throws Exception
        {
        // The null check runs under the class lock, so set-up happens once per JVM; a second run
        // would fail because the create statements would meet existing tables.
        if (s_ctx == null)
            {
            // beans' own "new InitialContext()" finds the homes through these
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY,
                    "org.apache.openejb.core.LocalInitialContextFactory");
            // Binds each bean under its bare ejb name, which the lookups "Sequence",
            // "SequenceHelper" and "OracleSequenceHelper" depend on.
            System.setProperty("openejb.jndiname.format", "{ejbName}");
            // The schema is created through PersistenceManager's own connection, the same kind of
            // connection that SequencePM, a subclass, reads in the tests.
            try (Connection conn = new PersistenceManager().getConnection();
                 Statement stmt = conn.createStatement())
                {
                stmt.execute("runscript from 'classpath:com/tangosol/run/ejb/sequence/Sequence.sql'");
                stmt.execute("create table Item (Id numeric(19) primary key)");
                // X and X_SEQ serve only the OracleSequenceHelper test, which expects 1 then 2 for
                // the name "X".
                stmt.execute("create table X (Id int)");
                stmt.execute("create sequence X_SEQ");
                }
            // Created after the properties above so that the local factory is picked up; creating
            // it starts the embedded container.
            s_ctx = new InitialContext();
            }
        return s_ctx;
        }

    /**
     * Builds a primary key that holds only the name, usable both for pm.load and for the home
     * finders.
     */
    static SequenceValue.Key key(String sName)
        {
        SequenceValue.Key key = new SequenceValue.Key();
        key.setName(sName);
        return key;
        }

    @Test
    public void testHelper()
            throws Exception
        {
        boot();
        SequenceHelper helper = SequenceHelper.create();
        // The first call for a new name returns 1 and each later call adds one; "Receipt" keeps a
        // count separate from "Invoice".
        assertEquals(1, helper.getNextValue("Invoice"));
        assertEquals(2, helper.getNextValue("Invoice"));
        assertEquals(3, helper.getNextValue("Invoice"));
        assertEquals(1, helper.getNextValue("Receipt"));

        PersistenceManager pm = new SequencePM();
        // load fills the passed-in SequenceValue for the key, and its last value equals the last
        // number handed out: 3 for Invoice after three calls.
        assertEquals(3, ((SequenceValue) pm.load(key("Invoice"), new SequenceValue())).getLastValue());
        assertEquals(1, ((SequenceValue) pm.load(key("Receipt"), new SequenceValue())).getLastValue());
        }

    @Test
    public void testEntityAndRouters()
            throws Exception
        {
        Context ctx = boot();
        // create makes the row and its first value is 1; findByName reaches the same row, so the
        // next value is 2, which getValue then reports as the last value.
        assertEquals(1, Sequence.create("Order").getNextValue());
        Sequence seq = Sequence.findByName("Order");
        assertEquals(2, seq.getNextValue());
        assertEquals(2, ((SequenceValue) seq.getValue()).getLastValue());
        assertThrows(ObjectNotFoundException.class, () -> Sequence.findByName("None"));
        assertThrows(DuplicateKeyException.class, () -> Sequence.create("Order"));

        // The router wraps Home rather than the container's home; it shares the "Order" row, so
        // the count continues at 3.
        SequenceHome home = new SequenceHomeRouter(new Home((EJBHome) ctx.lookup("Sequence")));
        assertEquals(3, home.findByPrimaryKey(key("Order")).getNextValue());
        assertThrows(ObjectNotFoundException.class, () -> home.findByPrimaryKey(key("None")));
        assertThrows(DuplicateKeyException.class, () -> home.create(key("Order")));
        SequenceHelperHome homeHelper = new SequenceHelperHomeRouter(
                new Home((EJBHome) ctx.lookup("SequenceHelper")));
        // The helper reaches the same "Order" row as the entity, so it continues at 4 after the
        // three values above.
        assertEquals(4, homeHelper.create().getNextValue("Order"));
        }

    @Test
    public void testOracleHelper()
            throws Exception
        {
        SequenceHelperRemote helper =
                ((SequenceHelperHome) boot().lookup("OracleSequenceHelper")).create();
        assertEquals(1, helper.getNextValue("X"));
        assertEquals(2, helper.getNextValue("X"));
        }

    @Test
    public void testOptimisticUpdate()
            throws Exception
        {
        boot();
        PersistenceManager pm = new SequencePM();
        SequenceValue value = new SequenceValue();
        value.setName("Rule");
        pm.insert(value);
        // A second insert of the same name is reported as a ConcurrencyException.
        assertThrows(ConcurrencyException.class, () -> pm.insert(value));

        // update(old, new) succeeds while the stored row still matches value; after it the row
        // holds 5, so repeating the same update with the stale value fails.
        SequenceValue valueNew = (SequenceValue) value.clone();
        valueNew.setLastValue(5);
        pm.update(value, valueNew);
        assertThrows(ConcurrencyException.class, () -> pm.update(value, valueNew));
        }

    /**
     * A home that has the home methods but implements no home interface.
     */
    public static class Home
            extends BaseHomeRouter
        {
        public Home(EJBHome home)
            {
            super(home);
            }

        /**
         * Each method casts m_home to the home interface of the bean it was built with; calling a
         * method meant for the other home throws ClassCastException.
         */
        public SequenceRemote create(SequenceValue.Key key)
                throws CreateException, RemoteException
            {
            return ((SequenceHome) m_home).create(key);
            }

        public SequenceRemote findByPrimaryKey(SequenceValue.Key key)
                throws FinderException, RemoteException
            {
            return ((SequenceHome) m_home).findByPrimaryKey(key);
            }

        public SequenceHelperRemote create()
                throws CreateException, RemoteException
            {
            return ((SequenceHelperHome) m_home).create();
            }
        }

    /**
     * The shared naming context; it stays null until the first boot() and then serves every test.
     */
    private static Context s_ctx;
    }
