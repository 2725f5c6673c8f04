package com.tangosol.run.web;

import com.tangosol.util.Base;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* A PageController represents a request handler that is normally associated
* with a page.<p>
*
* By default, a PageController will forward a request to the URL "./".<p>
*
*/
public class PageController
        extends    Base
    {
    /**
    * Create a PageController.
    */
    protected PageController()
        {
        }


    // PageController methods

    /**
    * Invoked immediately prior to display-processing of the page.
    *
    * @param req  the HTTP request
    * @param res  the HTTP response
    */
    public void onDisplay(HttpServletRequest req, HttpServletResponse res)
            throws ServletException
        {
        // getTargetUrl is the override point. The default "./" is relative and is resolved by the
        // dispatcher against the current request path.
        String            sUrl     = getTargetUrl(req);
        RequestDispatcher disp     = req.getRequestDispatcher(sUrl);

        try
            {
            // Forward hands the response to the target, so nothing may be committed to the
            // response before this call.
            disp.forward(req, res);
            }
        catch (IOException e)
            {
            // Wrapped so that the method declares only ServletException.
            throw new ServletException(e);
            }
        }

    /**
    * Obtain the URL that should be forwarded to in order to process the
    * request.
    *
    * @param req  the HTTP request
    *
    * @return the URL to forward to
    */
    protected String getTargetUrl(HttpServletRequest req)
        {
        return "./";
        }
    }
