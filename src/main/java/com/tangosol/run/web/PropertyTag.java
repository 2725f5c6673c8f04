package com.tangosol.run.web;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Generates the content of the tag.
 *
 */
public abstract class PropertyTag extends JspTag
    {
        /**
        * Blank constructor for subclass access only.
        */
        protected PropertyTag()
        {
            // field-less tag
            setSkipBody(true);
        }


        // JspTag methods
        public void onRequest(HttpServletRequest req, HttpServletResponse res)
                throws ServletException
        {
        }


        /**
        * At the start of the tag, write the generated result.
        */
        public void onStart()
        {
            super.onStart();

            // The constructor skips the body, so this evaluated result is the tag's whole output.
            // It is printed after the base tag's start processing.
            print(evaluate());
        }
    }
