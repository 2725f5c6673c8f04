package com.tangosol.util;

import java.io.PrintStream;

/**
* Base class providing assertions, console output and exception helpers
* that most classes of the library share.
*/
public class Base
    {
    // ----- assertions -----------------------------------------------------

    /**
    * Check that a condition holds.
    *
    * @param f  the condition
    *
    * @throws IllegalStateException if the condition does not hold
    */
    public static void azzert(boolean f)
        {
        if (!f)
            {
            throw new IllegalStateException("Assertion failed");
            }
        }


    // ----- exception helpers ----------------------------------------------

    /**
    * Obtain an unchecked exception for the passed exception.
    *
    * @param e  any Throwable
    *
    * @return the passed exception if it is a RuntimeException, otherwise a
    *         WrapperException around it
    */
    public static RuntimeException ensureRuntimeException(Throwable e)
        {
        return e instanceof RuntimeException
                ? (RuntimeException) e
                : new WrapperException(e);
        }


    // ----- console output -------------------------------------------------

    /**
    * Print a line (or a stack trace) to the standard output.
    *
    * @param o  the object to print
    */
    public static void out(Object o)
        {
        print(System.out, o);
        }

    /**
    * Print a line (or a stack trace) to the standard error.
    *
    * @param o  the object to print
    */
    public static void err(Object o)
        {
        print(System.err, o);
        }

    /**
    * Print a value for debugging, to the standard output.
    *
    * @param o  the value to print
    */
    public static void trace(Object o)
        {
        out(String.valueOf(o));
        }

    private static void print(PrintStream stream, Object o)
        {
        if (o instanceof Throwable)
            {
            ((Throwable) o).printStackTrace(stream);
            }
        else
            {
            stream.println(o);
            }
        }


    // ----- helpers --------------------------------------------------------

    /**
    * Compare two references for equality, either of which may be null.
    *
    * @return true if both are null or they are equal
    */
    public static boolean equals(Object o1, Object o2)
        {
        return o1 == null ? o2 == null : o1.equals(o2);
        }
    }
