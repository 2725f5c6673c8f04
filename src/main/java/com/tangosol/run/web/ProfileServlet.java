/*
 * Wraps another servlet and logs how long each request takes. init reads a class name from the
 * servlet-class init parameter, loads that class, creates it through its no-argument constructor
 * and initializes it with the same config. The other Servlet methods forward to that delegate.
 * service measures wall-clock time around the delegate's service call and prints it, together with
 * the request URL, to standard output.
 */
package com.tangosol.run.web;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpUtils;

/**
* Simple profiling servlet.
*/
public class ProfileServlet implements Servlet
    {
    // ----- initialization ------------------------------------------

    public void init(ServletConfig config)
            throws ServletException
        {
        String sClass = config.getInitParameter("servlet-class");
        // A missing or empty class name fails initialization before any class is loaded.
        if (sClass == null || sClass.length() == 0)
            {
            throw new ServletException(
                "ProfileServlet:  Parameter required:  servlet-class");
            }

        // load servlet class
        Class clz = null;
        try
            {
            clz = Class.forName(sClass);
            }
        catch (Throwable e)
            {
            e.printStackTrace();
            throw new ServletException(
                "ProfileServlet:  Error loading \"" + sClass + "\":  " + e);
            }

        // instantiate servlet class
        Servlet servlet = null;
        try
            {
            servlet = (Servlet) clz.newInstance();
            }
        catch (Throwable e)
            {
            e.printStackTrace();
            throw new ServletException(
                "ProfileServlet:  Error instantiating \"" + sClass + "\":  " + e);
            }

        // initialize servlet class
        try
            {
            servlet.init(config);
            }
        catch (Throwable e)
            {
            e.printStackTrace();
            throw new ServletException(
                "ProfileServlet:  Error initializing \"" + sClass + "\":  " + e);
            }

        // hold on to resources
        m_config = config;
        // These fields are assigned only after loading, creation and init have all succeeded, so a
        // failed init leaves m_servlet null.
        m_servlet = servlet;
        }

    public ServletConfig getServletConfig()
        {
        Servlet servlet = m_servlet;

        return (servlet != null) ? servlet.getServletConfig() : m_config;
        }

    // ----- request methods -----------------------------------------

    public void service(ServletRequest req, ServletResponse res)
            throws ServletException, IOException
        {
        Servlet servlet = m_servlet;
        if (servlet == null)
            {
            // Before a successful init, requests are ignored and nothing is logged.
            return;
            }

        long lStart = System.currentTimeMillis();
        try
            {
            servlet.service(req, res);
            }
        finally
            {
            // Logging in finally records the time even when the delegate throws, and the exception
            // still propagates after the line is printed. For example, a call that starts at 1000
            // ms and ends at 1250 ms logs response-time=250 ms. The cast requires the request to
            // be an HttpServletRequest.
            long lStop = System.currentTimeMillis();
            debug("response-time=" + (lStop - lStart) + " ms, url="
                + HttpUtils.getRequestURL((HttpServletRequest ) req));
            }
        }

    public String getServletInfo()
        {
        // forward to servlet
        Servlet servlet = m_servlet;

        return (servlet != null) ?
            servlet.getServletInfo() :
            "Servlet: " + getClass().getName();
        }

    public void destroy()
        {
        Servlet servlet = m_servlet;
        if (servlet != null)
            {
            servlet.destroy();
            }
        }

    // ----- debug methods -------------------------------------------

    public void debug(Throwable e)
        {
        debug("Exception:  " + e);
        e.printStackTrace();
        }

    public void debug(String s)
        {
        // Each line carries the current date and the calling thread's name, which tells the log
        // lines of concurrent requests apart.
        System.out.println(new Date() + " [" + Thread.currentThread().getName() + "]: " + s);
        }

    // ----- data fields ---------------------------------------------

    /**
    * The servlet configuration.
    */
    private ServletConfig m_config;

    /**
    * Invocation target.
    */
    private Servlet m_servlet;
    }
