package com.tangosol.run.web;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Base class for tags that process their body conditionally.
*
*/
public abstract class ConditionalTag extends JspTag
    {
    /**
    * For subclass access only.
    */
    protected ConditionalTag()
        {
        }


    // JspTag methods

    public void onRequest(HttpServletRequest req, HttpServletResponse res)
            throws ServletException
        {
        }
    }
