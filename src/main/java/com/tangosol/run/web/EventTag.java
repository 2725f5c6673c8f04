package com.tangosol.run.web;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Generates the content of the tag.
*
*/
public class EventTag extends JspTag
    {
    /**
    * Blank constructor for subclass access only.
    */
    protected EventTag()
        {
        // field-less tag
        setSkipBody(true);
        }


    // JspTag methods

    /**
    * At the start of the tag, write the generated result.
    */
    public void onStart()
        {
        // Runs the base tag's start processing before anything is printed.
        super.onStart();

        // The constructor skips the body, so the evaluated result is the tag's whole output.
        print(evaluate());
        }

    /**
    * Hook the event notification.
    */
    public void onRequest(HttpServletRequest req, HttpServletResponse res)
            throws ServletException
        {
        }


    // Accessors and Mutators
    /**
    * Gets the key for the event
    *
    * @returns the key that will be used to find the parameter in the
    * request
    */
    public String getKey()
        {
        // Null until setKey is called.
        return m_sKey;
        }

    /**
    * Sets the key for the event
    *
    * @param sKey   key to find the parameter in the request
    */
    public void setKey(String sKey)
        {
        m_sKey = sKey;
        }


    // Member attributes
    private String m_sKey;   // Name of the parameter in the request
    }
