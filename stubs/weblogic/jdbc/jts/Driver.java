/*
* A plain stand-in for the WebLogic JTS driver, which cannot be had here;
* the tests compile it. It takes "jdbc:weblogic:jts:NAME" and connects as
* the pool stand-in does; the Connection takes part in a transaction, so
* its autocommit is off.
*/
package weblogic.jdbc.jts;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class Driver
        extends weblogic.jdbc.pool.Driver
    {
    public Driver()
        {
        super("jdbc:weblogic:jts:");
        }

    public Connection connect(String sUrl, Properties info)
            throws SQLException
        {
        Connection con = super.connect(sUrl, info);
        if (con != null)
            {
            con.setAutoCommit(false);
            }
        return con;
        }
    }
