/*
 * Hands out the next value of a named sequence. It finds the Sequence entity by name, creates it
 * when the finder fails, increments it, and loops on failure.
 */
package com.tangosol.run.ejb.sequence;

import com.tangosol.run.ejb.StatelessEjb;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;

public class SequenceHelperEjb
        extends StatelessEjb
    {
    public long getNextValue(String sName)
        {
        // The increment path gives up once the shared counter has reached this value.
        final int MAX_TRIES = 13;

        // a failed create is retried once (the sequence may have been
        // created concurrently); a failed increment up to MAX_TRIES times
        int iAttempt = 0;
        while (true)
            {
            Sequence sequence;
            try
                {
                sequence = Sequence.findByName(sName);
                }
            catch (FinderException fe)
                {
                try
                    {
                    sequence = Sequence.create(sName);
                    }
                catch (CreateException ce)
                    {
                    // The counter is shared with failed increments, so a create failure is thrown
                    // at once if any earlier attempt in this call already failed.
                    if (iAttempt++ == 0)
                        {
                        continue;
                        }
                    throw new EJBException(ce);
                    }
                }

            try
                {
                long lNext = sequence.getNextValue();

                // The value is read after the increment so that a RuntimeException raised here
                // takes the retry path instead of returning the value.
                sequence.getValue();

                return lNext;
                }
            catch (RuntimeException e)
                {
                // The counter counts up from 0 and the check happens before incrementing, so the
                // rethrow comes when it already equals 13. That allows 14 increment attempts when
                // no create failed. Each retry repeats the find as well.
                if (iAttempt++ >= MAX_TRIES)
                    {
                    throw e;
                    }
                }
            }
        }
    }
