/*
* An example of the library in use, from a caller's side: SequenceHelper's
* next values from the sequence beans in embedded OpenEJB, whose statements
* go through the statement cache over an in-memory H2 database.
*/
import com.tangosol.run.ejb.sequence.SequenceHelper;
import com.tangosol.run.sql.StmtCacheDriver;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.InitialContext;

public class SequenceExample
    {
    public static void main(String[] asArg)
            throws Exception
        {
        // the database that PersistenceManager.xml (beside this example) names
        new StmtCacheDriver(new org.h2.Driver()).register();
        try (Connection con = DriverManager.getConnection(
                "jdbc:s-cache:h2:mem:example;DB_CLOSE_DELAY=-1"))
            {
            con.createStatement().execute(
                "runscript from 'classpath:com/tangosol/run/ejb/sequence/Sequence.sql'");
            }

        // jndi.properties (beside this example) starts embedded OpenEJB, which
        // deploys the beans of the library's META-INF/ejb-jar.xml
        new InitialContext();

        SequenceHelper helper = SequenceHelper.create();
        for (String sName : new String[] {"Invoice", "Order"})
            {
            for (int i = 0; i < 3; ++i)
                {
                System.out.println(sName + " " + helper.getNextValue(sName));
                }
            }
        System.exit(0);
        }
    }
