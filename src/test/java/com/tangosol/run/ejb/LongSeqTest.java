/*
 * Tests sequence-keyed entities through a sample Item bean with a long id and a value class with
 * an int id. After SequenceTest.boot, two successive Item.create calls must yield ids 1 and 2, the
 * second item's value must carry id 2, and an int-keyed value's key must follow the id set on it.
 * ItemHome, ItemRemote, ItemEjb, ItemValue and ItemPM give Item its home, remote view, bean class,
 * value and persistence, tied together by the classes they extend.
 */
package com.tangosol.run.ejb;

import com.tangosol.run.ejb.sequence.IntSeqValue;
import com.tangosol.run.ejb.sequence.LongSeq;
import com.tangosol.run.ejb.sequence.LongSeqEjb;
import com.tangosol.run.ejb.sequence.LongSeqRemote;
import com.tangosol.run.ejb.sequence.LongSeqValue;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LongSeqTest
    {
    @Test
    public void testLongSeq()
            throws Exception
        {
        // Runs before any create call; the assertions expect the first id issued afterwards to be
        // 1.
        SequenceTest.boot();
        assertEquals(1, Item.create().getId());
        Item item = Item.create();
        assertEquals(2, item.getId());
        assertEquals(2, ((LongSeqValue) item.getValue()).getId());

        TagValue tag = new TagValue();
        tag.setId(7);
        // After setId(7) the key is an IntSeqValue.Key with id 7, so the key reflects the value's
        // id field.
        assertEquals(7, ((IntSeqValue.Key) tag.getKey()).getId());
        }

    // ----- a caller's entity bean Item, with a long id --------------------

    public interface ItemHome
            extends EJBHome
        {
        public ItemRemote create(LongSeqValue.Key key)
                throws CreateException, RemoteException;

        public ItemRemote findByPrimaryKey(LongSeqValue.Key key)
                throws FinderException, RemoteException;
        }

    public interface ItemRemote
            extends LongSeqRemote
        {
        }

    public static class Item
            extends LongSeq
        {
        public static Item create()
                throws Exception
            {
            Item item = new Item();
            // Passes null as the key, so the ids 1 and 2 the test expects come from the home side,
            // not from the caller.
            item.setEjbObject(((ItemHome) item.lookupEjbHome()).create(null));
            return item;
            }
        }

    public static class ItemEjb
            extends LongSeqEjb
        {
        public LongSeqValue.Key ejbFindByPrimaryKey(LongSeqValue.Key key)
                throws FinderException
            {
            // Delegates the lookup to findPrimary and casts its result back to the long key type.
            return (LongSeqValue.Key) findPrimary(key);
            }
        }

    public static class ItemValue
            extends LongSeqValue
        {
        public long getId()
            {
            return m_lId;
            }

        public void setId(long lId)
            {
            m_lId = lId;
            }

        private long m_lId;

        static
            {
            // Runs once when ItemValue is loaded, passing its class, the name "Item" and the one
            // property name "Id" to init.
            init(ItemValue.class, "Item", new String[] {"Id"});
            }
        }

    public static class ItemPM
            extends PersistenceManager
        {
        protected String getSelect(BaseValue value)
            {
            return "select Id from Item";
            }

        protected String getSingleWhere(BaseValue.Key key)
            {
            // Builds the clause from the key's long id, so key 2 gives "where Id = 2".
            return "where Id = " + ((LongSeqValue.Key) key).getId();
            }

        /**
         * Fills the passed value from column 1, the Id that getSelect selects, and returns that
         * same instance.
         */
        protected BaseValue read(ResultSet results, BaseValue value)
                throws SQLException
            {
            ((ItemValue) value).setId(results.getLong(1));
            return value;
            }

        protected void insert(BaseValue value)
                throws SQLException
            {
            Connection        conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement("insert into Item (Id) values (?)");
            try
                {
                stmt.setLong(1, ((ItemValue) value).getId());
                stmt.executeUpdate();
                }
            finally
                {
                // In finally so the connection and statement reach release even when executeUpdate
                // throws.
                release(conn, stmt);
                }
            }
        }

    // ----- an int-keyed value ---------------------------------------------

    public static class TagValue
            extends IntSeqValue
        {
        public int getId()
            {
            return m_iId;
            }

        public void setId(int iId)
            {
            m_iId = iId;
            }

        private int m_iId;
        }
    }
