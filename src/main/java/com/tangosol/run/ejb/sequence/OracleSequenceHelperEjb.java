/*
 * Draws next values from a native Oracle sequence instead of the Sequence table. getNextValue
 * appends _SEQ to the requested name and asks the nested Sequencer to select nextval of that
 * sequence from dual. Sequencer validates both identifiers, queries over a connection from
 * PersistenceManager, and releases resources in all cases. Any SQLException reaches the caller as
 * EJBException.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.PersistenceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.regex.Pattern;

import javax.ejb.EJBException;

public class OracleSequenceHelperEjb
        extends SequenceHelperEjb
    {
    public long getNextValue(String sName)
        {
        try
            {
            // For example, the name ORDERS becomes the query "select ORDERS_SEQ.nextval from
            // dual".
            return new Sequencer().getNextValue(sName + "_SEQ", "dual");
            }
        catch (SQLException e)
            {
            throw new EJBException(e);
            }
        }

    static class Sequencer
            extends PersistenceManager
        {
        public long getNextValue(String sSequence, String sTable)
                throws SQLException
            {
            Connection conn  = null;
            PreparedStatement stmt  = null;
            ResultSet         rslt  = null;

            // Both names are pasted into the SQL text rather than bound as parameters. They are
            // therefore checked first, and a null or malformed name throws SQLException before any
            // connection is taken.
            checkIdentifier(sSequence);
            checkIdentifier(sTable);
            
            try
                {
                conn = getConnection();
                stmt = conn.prepareStatement("select "+sSequence+".nextval from " + sTable);
                rslt = stmt.executeQuery();
                rslt.next();
                return rslt.getLong(1);
                }
            finally
                {
                // Runs on both return and exception, so the connection, statement and result set
                // are given back either way.
                release(conn, stmt, rslt);
                }
            }

        private static void checkIdentifier(String sName)
                throws SQLException
            {
            if (sName == null || !IDENTIFIER.matcher(sName).matches())
                {
                throw new SQLException("Invalid identifier: " + sName);
                }
            }

        /**
         * Accepts a letter followed by letters, digits, _, $ or #. An optional second dotted part
         * of the same form is allowed, so SCHEMA.ORDERS_SEQ passes while quotes, spaces or
         * semicolons do not.
         */
        private static final Pattern IDENTIFIER = Pattern.compile(
                "[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");
        }
    }
