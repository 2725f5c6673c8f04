package com.tangosol.run.sql;

import com.tangosol.util.Base;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.sql.PreparedStatement;

/**
 * Represents a cache entry value.
 */
public class StmtCacheValue
        extends Base
    {
    // ----- constructors ---------------------------------------------------

    /**
     * Construct a cache value with the specified key and PreparedStatement.
     *
     * @param key   the StmtCacheKey for this statement
     * @param stmt  the PreparedStatement
     */
    public StmtCacheValue(StmtCacheKey key, PreparedStatement stmt)
        {
        m_key       = key;
        m_stmt      = stmt;
        m_dtCreated = System.currentTimeMillis();
        m_dtLastUse = m_dtCreated;
        }


    // ----- utility --------------------------------------------------------

    /**
     * Return the cache key for the statement this value represents.
     *
     * @return the cache key
     */
    public StmtCacheKey getKey()
        {
        return m_key;
        }

    /**
     * Return the PreparedStatement object being measured.
     *
     * @return the open prepared statement
     */
    public PreparedStatement getStatement()
        {
        return m_stmt;
        }

    /**
     * Record a use of the associated PreparedStatement.
     */
    public void touch()
        {
        ++m_cUses;
        m_dtLastUse = System.currentTimeMillis();
        }

    /**
     * Compute the priority of the current PreparedStatement.
     *
     * @return the priority
     */
    public int getPriority()
        {
        long     dt            = System.currentTimeMillis();
        long     cMillisAge    = dt - m_dtCreated;
        long     cMillisDormant= dt - m_dtLastUse;
        int      cUses         = m_cUses;
        // The rate is milliseconds per use. A zero age or zero use count is treated as 1, so
        // nothing divides by zero.
        double   dflRate       = (cMillisAge == 0 ? 1 : cMillisAge) / (cUses == 0 ? 1 : cUses);
        double   dflRateScore  = Math.log(Math.max(dflRate, 100) / 100);
        double   dflDormantScore = Math.log(Math.max(cMillisDormant, 1000) / 1000.0);
        // Example: a statement 60,000 ms old with 3 uses, last used 30,000 ms ago. Its rate is
        // 20,000, scoring ln(200) ≈ 5.3, and its idle score is ln(30) ≈ 3.4. The sum of 8.7
        // truncates to 8. Rates under 100 ms per use and idle times under 1 s add nothing. Higher
        // values mean less useful, and those statements are pruned first.
        int      nPriority     = (int) (dflRateScore + dflDormantScore);

        // The result is clamped to 0..MAX_PRIORITY, which the manager relies on to index its
        // per-priority counts.
        return Math.max(0, Math.min(MAX_PRIORITY, nPriority));
        }


    // ----- test main ------------------------------------------------------
    
    public static void main(String[] asArgs)
        {
        // Manual test: press Enter to record each use, then once more to print the priority. The
        // first argument sets the number of uses and defaults to 3 when it is missing or not a
        // number.
        try
            {
            int cUses = 3;
            try
                {
                cUses = Integer.parseInt(asArgs[0]);
                }
            catch (Exception e) {}
            out("Press enter " + cUses + " times ...");
            out("Starting at " + System.currentTimeMillis());
            // A null key and statement are enough here, because only touch and getPriority are
            // used.
            StmtCacheValue value = new StmtCacheValue(null, null);
            LineNumberReader in = new LineNumberReader(new InputStreamReader(System.in));
            for (int i = 0; i < cUses; ++i)
                {
                out("" + i);
                in.readLine();
                value.touch();
                }
            in.readLine();
            trace(value.getPriority());
            }
        catch (Throwable e)
            {
            err("Test terminating:");
            err(e);
            }
        }


    // ----- constants ------------------------------------------------------

    /**
     * The maximum priority.
     */
    public static final int MAX_PRIORITY = 10;
    
    
    // ----- data members ---------------------------------------------------

    /**
     * The cache key for the statement that this value represents.
     */
    private StmtCacheKey m_key;
    
    /**
     * The actual statement being measured.
     */
    private PreparedStatement m_stmt;
    
    /**
     * The time that the statement was first created.
     */
    private long m_dtCreated;
    
    /**
     * A count of how many times the statement has been used.
     */
    private int m_cUses;
    
    /**
     * The time of the last use.
     */
    private long m_dtLastUse;
    }
