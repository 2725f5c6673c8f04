/*
 * Wraps another servlet and runs the garbage collector between requests. init reads a class name
 * from the servlet-class init parameter, loads and instantiates that class through its no-argument
 * constructor, and initializes it with the same config. service, getServletInfo, getServletConfig
 * and destroy then forward to that delegate. After a request that the delegate serves without an
 * exception, a collection is requested if more than INTERVAL milliseconds have passed since the
 * last one.
 */
package com.tangosol.run.web;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Simple memory management servlet.
 */
public class MemoryServlet implements Servlet
    {
        // ----- initialization ------------------------------------------

        public void init(ServletConfig config)
            throws ServletException
        {
            String sClass = config.getInitParameter("servlet-class");
            // A missing or empty class name fails initialization before any class loading is
            // tried.
            if(sClass == null || sClass.length() == 0)
            {
                throw new ServletException(
                    "MemoryServlet:  Parameter required:  servlet-class");
            }

            // load servlet class
            Class clz = null;
            try
            {
                clz = Class.forName(sClass);
            }
            catch(Throwable e)
            {
                e.printStackTrace();
                throw new ServletException(
                    "MemoryServlet:  Error loading \"" + sClass + "\":  " + e);
            }

            // instantiate servlet class
            Servlet servlet = null;
            try
            {
                servlet = (Servlet)clz.newInstance();
            }
            catch(Throwable e)
            {
                e.printStackTrace();
                throw new ServletException(
                    "MemoryServlet:  Error instantiating \"" + sClass + "\":  " + e);
            }

            // initialize servlet class
            try
            {
                // The delegate receives the wrapper's own config, so it sees the same init
                // parameters, including servlet-class.
                servlet.init(config);
            }
            catch(Throwable e)
            {
                e.printStackTrace();
                throw new ServletException(
                    "MemoryServlet:  Error initializing \"" + sClass + "\":  " + e);
            }

            // hold on to resources
            m_config = config;
            // Both fields are set only after loading, creation and init have all succeeded, so a
            // failed init leaves m_servlet null and service does nothing.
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
            if(servlet == null)
            {
                // Requests that arrive before a successful init are dropped without writing a
                // response.
                return;
            }

            servlet.service(req, res);

            // invoke garbage-collector every `INTERVAL` milliseconds
            if(System.currentTimeMillis() > m_lLastGC + INTERVAL)
            {
                // m_lLastGC starts at 0, so the first request that completes normally always
                // triggers a collection. For example, if the last collection finished at 5000 ms,
                // a request ending at 5800 skips it and one ending at 6001 runs it.
                m_lLastGC = System.currentTimeMillis();
                debug("invoking garbage-collector");
                Runtime.getRuntime().gc();
                // Stamping the time again after gc measures the interval from the end of the
                // collection, so a long collection does not make the very next request collect
                // again.
                m_lLastGC = System.currentTimeMillis();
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
            if(servlet != null)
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

        /**
         * The time at which the last garbage-collection was invoked.
         */
        private long m_lLastGC;

        /**
         * The interval at which garbage-collection will be invoked.
         */
        private static final int INTERVAL = 1000;
    }
