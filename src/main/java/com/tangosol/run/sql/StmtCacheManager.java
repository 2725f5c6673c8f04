package com.tangosol.run.sql;

import com.tangosol.license.LicensedObject;
import com.tangosol.run.xml.XmlElement;
import com.tangosol.run.xml.XmlHelper;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Manages a cache of PreparedStatement objects.
 */
public class StmtCacheManager
        extends LicensedObject
    {
    // ----- constructors ---------------------------------------------------

    /**
     * Construct a cache manager.
     */
    public StmtCacheManager()
        {
        ensureConfig();
        m_cMax         = DEFAULT_MAX;
        m_cPruneLevel  = DEFAULT_PRUNE;
        m_cMillisDelay = DEFAULT_DELAY;
        }


    // ----- statement management -------------------------------------------

    /**
     * Retrieve a PreparedStatement from the cache.
     *
     * @return the prepared statement, or null if no statement was cached
     */
    public PreparedStatement get(StmtCacheKey key)
        {
        // Removing the entry, rather than just reading it, gives the caller sole use of the
        // statement until it is put back. Two callers never receive the same cached statement.
        Map               map = m_mapCache;
        StmtCacheValue value;
        synchronized (map)
            {
            value = (StmtCacheValue) map.remove(key);
            }
        if (DEBUG)
            {
            out("--> cache.get(\"" + key.getSql() + "\")="
                    + (value == null ? "null" : value.getClass().getName()));
            }

        if (value == null)
            {
            return null;
            }

        // Recording the use lowers the priority value, which makes the statement less likely to be
        // pruned once it is back in the cache.
        value.touch();
        PreparedStatement stmt = value.getStatement();
        ((StmtCacheAware) stmt).activate();

        return stmt;
        }

    /**
     * Return a PreparedStatement to the cache.
     */
    public void put(PreparedStatement stmt)
        {
        // Only statements from this caching layer carry a cache value, so anything else is
        // rejected.
        azzert(stmt instanceof StmtCacheAware);

        StmtCacheValue value = ((StmtCacheAware) stmt).getCacheValue();
        StmtCacheKey   key   = value.getKey();
        Map            map   = m_mapCache;
        StmtCacheValue valueOld = null;
        synchronized (map)
            {
            // Only one statement is kept per key. When two equal statements come back, the one
            // with the lower priority value stays and the other is closed below.
            valueOld = (StmtCacheValue) map.put(key, value);
            if (DEBUG)
                {
                out("--> cache.put(\"" + key.getSql() + "\") stored priority=" + value.getPriority());
                }

            if (valueOld != null)
                {
                if (DEBUG)
                    {
                    out("--> cache.put(\"" + key.getSql() + "\") replaced priority=" + value.getPriority());
                    }

                // if the replaced statement has a lower priority value (is
                // less likely to be pruned), put it back and discard the
                // statement being stored
                if (valueOld.getPriority() < value.getPriority())
                    {
                    if (DEBUG)
                        {
                        out("--> cache.put(\"" + key.getSql() + "\") restored the replaced item");
                        }

                    map.put(key, valueOld);
                    // valueOld now names whichever statement lost, so the close below always
                    // targets the discarded one.
                    valueOld = value;
                    }
                }

            // Exceeding the hard maximum prunes at once, without waiting for the delay that
            // checkPrune enforces.
            if (map.size() > m_cMax)
                {
                prune();
                }
            }

        // The redundant statement is closed after the lock is released, so its close does not hold
        // up other callers.
        if (valueOld != null)
            {
            if (DEBUG)
                {
                out("--> cache.put(\"" + key.getSql() + "\") closing redundant statement");
                }

            ((StmtCacheAware) valueOld.getStatement()).reallyClose();
            }

        // check if we need to reduce the size of the cache
        checkPrune();
        }

    /**
     * Clear the contents of the cache.
     */
    public void clear()
        {
        if (DEBUG)
            {
            out("--> cache.clear()");
            }

        Map map = m_mapCache;
        synchronized (map)
            {
            Iterator iter = map.values().iterator();
            while (iter.hasNext())
                {
                StmtCacheValue value = (StmtCacheValue) iter.next();
                if (DEBUG)
                    {
                    out("--> cache.clear() sql=\"" + value.getKey().getSql() + "\"");
                    }
                ((StmtCacheAware) value.getStatement()).reallyClose();
                }
            map.clear();
            // Resetting the prune time makes checkPrune wait a full delay after a clear.
            m_dtLastPrune = System.currentTimeMillis();
            }
        }


    // ----- cache pruning --------------------------------------------------

    /**
     * Check to see if the cache should be reduced in size.
     */
    protected void checkPrune()
        {
        Map map         = m_mapCache;
        int cPruneLevel = m_cPruneLevel;
        int cMillis     = m_cMillisDelay;
        // The unlocked test keeps the common no-prune path free of locking. It is repeated under
        // the lock because another thread may have pruned in between.
        if (map.size() > cPruneLevel &&
                System.currentTimeMillis() > m_dtLastPrune + cMillis)
            {
            synchronized (map)
                {
                if (map.size() > cPruneLevel &&
                        System.currentTimeMillis() > m_dtLastPrune + cMillis)
                    {
                    prune();
                    }
                }
            }
        }

    /**
     * Prune the cache.
     */
    protected void prune()
        {
        // Closes and removes statements until at most the prune level remain, removing the highest
        // priority values first. It is called both with and without the map lock held; Java
        // monitors are reentrant.
        Map map         = m_mapCache;
        int cPruneLevel = m_cPruneLevel;

        synchronized (map)
            {
            if (DEBUG)
                {
                out("--> cache.checkPrune() size=" + map.size()
                        + ", prune-level=" + cPruneLevel);
                }

            // The array is sized MAX_PRIORITY + 1 because getPriority always returns a value from
            // 0 to MAX_PRIORITY inclusive.
            int[] acPriority = new int[StmtCacheValue.MAX_PRIORITY + 1];
            Iterator iter;
            iter = map.values().iterator();
            while (iter.hasNext())
                {
                StmtCacheValue value = (StmtCacheValue) iter.next();
                int nPriority = value.getPriority();
                ++acPriority[nPriority];
                }

            if (DEBUG)
                {
                out("--> cache.checkPrune() count per priority:");
                for (int i = 0, c = acPriority.length; i < c; ++i)
                    {
                    out("  [" + i + "]=" + acPriority[i]);
                    }
                }

            // find the priority at the prune-level cut-off point
            int cTotal = 0;
            // Example with a prune level of 40 and counts [0]=10, [1]=25, [2]=20. The running
            // totals are 10, 35 and 55, so the loop stops at priority 2 with 15 to spare. All
            // entries above 2 and 15 of the priority-2 entries are removed, leaving 40. If the
            // total never passes the level, the loop ends at MAX_PRIORITY + 1 and nothing is
            // removed.
            int nPrunePriority = 0;
            for (; nPrunePriority <= StmtCacheValue.MAX_PRIORITY; ++nPrunePriority)
                {
                cTotal += acPriority[nPrunePriority];
                if (cTotal > cPruneLevel)
                    {
                    break;
                    }
                }
            int cAdditional = Math.max(0, cTotal - cPruneLevel);

            if (DEBUG)
                {
                out("--> cache.checkPrune() cut-off priority=" + nPrunePriority);
                }

            iter = map.values().iterator();
            while (iter.hasNext())
                {
                StmtCacheValue value = (StmtCacheValue) iter.next();
                int nPriority = value.getPriority();
                // Entries below the cut-off always stay. Entries at the cut-off are removed only
                // while cAdditional lasts, in map iteration order.
                if (nPriority >= nPrunePriority)
                    {
                    if (nPriority == nPrunePriority)
                        {
                        if (cAdditional == 0)
                            {
                            continue;
                            }
                        --cAdditional;
                        }

                    if (DEBUG)
                        {
                        out("--> cache.checkPrune() pruning sql=\"" + value.getKey().getSql() + "\", priority=" +
                                value.getPriority());
                        }
                    ((StmtCacheAware) value.getStatement()).reallyClose();
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the loop.
                    iter.remove();
                    }
                }

            m_dtLastPrune = System.currentTimeMillis();
            }
        }


    // ----- internal -------------------------------------------------------

    /**
     * Initialize the configuration data from the XML configuration file,
     * once per class.
     */
    private void ensureConfig()
        {
        // The configuration is read on the first construction only; the constructor then takes
        // every manager's sizes from the static values, so all instances use the settings.
        if (!LOADED)
            {
            XmlElement xmlCfg = XmlHelper.loadXml(StmtCacheManager.class);
            if (xmlCfg != null)
                {
                DEBUG         = xmlCfg.getSafeElement("debug"       ).getBoolean(DEBUG);
                DEFAULT_MAX   = xmlCfg.getSafeElement("max-level"   ).getInt    (DEFAULT_MAX);
                DEFAULT_PRUNE = xmlCfg.getSafeElement("prune-level" ).getInt    (DEFAULT_PRUNE);
                DEFAULT_DELAY = xmlCfg.getSafeElement("delay-millis").getInt    (DEFAULT_DELAY);

                // fix up any incorrectly configured prune
                DEFAULT_PRUNE = Math.min(DEFAULT_PRUNE, DEFAULT_MAX-1);
                }
            LOADED = true;
            }
        }


    // ----- fields ---------------------------------------------------------

    /**
     * Indicates if the default values have been loaded.
     */
    private static boolean LOADED        = false;

    /**
     * Debugging is disabled by default.
     */
    private static boolean DEBUG         = false;

    /**
     * Default maximum number of elements in the cache.
     */
    private static int     DEFAULT_MAX   = 60;

    /**
     * Default prune level (number of elements reduced to at pruning).
     */
    private static int     DEFAULT_PRUNE = 40;

    /**
     * Default delay between prunings in milliseconds.
     */
    private static int     DEFAULT_DELAY = 60000;

    /**
     * The maximum number of cached PreparedStatement objects.
     */
    private int m_cMax;

    /**
     * The prune level of the cache.
     */
    private int m_cPruneLevel;

    /**
     * Number of milliseconds to ignore pruning calls.
     */
    private int m_cMillisDelay;

    /**
     * The Map of StmtCacheKey->StmtCacheValue pairs.
     */
    private Map m_mapCache = new HashMap();

    /**
     * Time of the last prune.
     */
    private long m_dtLastPrune = System.currentTimeMillis();
    }
