/*
 * Base for setup tags that subclasses extend through BodyTag; it adds nothing itself.
 */
package com.tangosol.run.web;

public abstract class SetupTag
        extends BodyTag
    {
    // ----- constructor ----------------------------------------------------

    /**
     * Default constructor.
     */
    protected SetupTag()
        {
        }
    }
