/*
 * Stores SequenceValue rows in a Sequence table with columns Name and LastValue. getSelect and
 * getSingleWhere form the read query, and read copies the selected columns into the value. insert
 * adds a row, and update writes LastValue only if the row still holds the old value. A duplicate
 * insert and a lost update race both surface as ConcurrencyException.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.BaseValue;
import com.tangosol.run.ejb.PersistenceManager;
import com.tangosol.run.sql.ConcurrencyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SequencePM
        extends PersistenceManager
    {
    protected String getSelect(BaseValue value)
        {
        return "select Name, LastValue from Sequence";
        }

    protected String getSingleWhere(BaseValue.Key key)
        {
        // Single quotes are doubled, so the name it's yields where Name = 'it''s'. A null name
        // yields the literal text 'null'.
        String sName = ((SequenceValue.Key) key).getName();
        // quotes are doubled so the name stays inside the SQL literal
        return "where Name = '" + (sName == null ? null : sName.replace("'", "''")) + "'";
        }

    protected BaseValue read(ResultSet results, BaseValue valueBase)
            throws SQLException
        {
        // Columns are read by position in getSelect's order: Name first, then LastValue.
        int i=0;

        String sName = results.getString(++i);
        long lLast = results.getLong(++i);

        SequenceValue valueSeq = (SequenceValue) valueBase;
        valueSeq.setName(sName);
        valueSeq.setLastValue(lLast);

        return valueBase;
        }

    protected void insert(BaseValue valueBase)
            throws SQLException
        {
        String sSeqName = ((SequenceValue) valueBase).getName();
        long lValue = ((SequenceValue) valueBase).getLastValue();

        Connection conn  = null;
        PreparedStatement stmt  = null;
        
        try
            {
            conn = getConnection();
            stmt = conn.prepareStatement("insert into Sequence (Name, LastValue) values (?, ?)");

            int i=0;
            stmt.setString(++i, sSeqName);
            stmt.setLong(++i, lValue);

            try
                {
                stmt.executeUpdate();
                }
            catch (SQLException e)
                {
                // SQLState class 23 signals an integrity constraint violation, such as an existing
                // row with the same name. Only that class becomes ConcurrencyException, and other
                // SQL errors are rethrown unchanged.
                if (e.getSQLState() != null && e.getSQLState().startsWith("23"))
                    {
                    throw new ConcurrencyException();
                    }
                throw e;
                }
            }
        finally
            {
            // Runs whether the insert succeeds or throws.
            release(conn, stmt);
            }
        }

    protected void update(BaseValue valueBaseOld, BaseValue valueBaseNew)
            throws SQLException
        {
        String sSeqName = ((SequenceValue) valueBaseNew).getName();
        long lValueNew = ((SequenceValue) valueBaseNew).getLastValue();
        long lValueOld = ((SequenceValue) valueBaseOld).getLastValue();

        Connection conn  = null;
        PreparedStatement stmt  = null;
        
        try
            {
            conn = getConnection();
            // Matching on the old LastValue makes this a compare-and-set. For example, writing 6
            // over 5 touches no row if another transaction has already moved it to 6.
            stmt = conn.prepareStatement("update Sequence set LastValue=? where Name=? and LastValue=?");

            int i=0;
            stmt.setLong(++i, lValueNew);
            stmt.setString(++i, sSeqName);
            stmt.setLong(++i, lValueOld);

            int cRows = stmt.executeUpdate();
            // Zero rows means a conflicting change or a missing row, and more than one means
            // duplicate names. Both cases throw and report the count.
            if (cRows != 1)
                {
                throw new ConcurrencyException("Number updated rows: " + cRows);
                }
            }
        finally
            {
            release(conn, stmt);
            }
        }
    }
