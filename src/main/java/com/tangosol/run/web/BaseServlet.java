package com.tangosol.run.web;

import com.tangosol.license.LicensedObject;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
* Base implementation of the Servlet interface.
* It handles the storing and provision of the ServletConfig for the
* Servlet instance.
*
* @see Servlet
*
*/
public class BaseServlet extends LicensedObject 
        implements Servlet, Cloneable
    {
    /**
     * Protected, so only subclasses and classes in this package can create an instance.
     */
    protected BaseServlet()
        {
        }

    // Servlet Support
    public void init(ServletConfig config)
            throws ServletException
        {
        // a servlet may only be initialized once, and only with a config
        azzert(m_config == null && config != null);

        m_config = config;
        }

    public ServletConfig getServletConfig()
        {
        // Null until init has run. Destroy never clears it, so a second init still fails the
        // assertion.
        return m_config;
        }

    public void service(ServletRequest req, ServletResponse res)
            throws ServletException, IOException
        {
        }

    public String getServletInfo()
        {
        // Built from the runtime class, so each subclass reports its own name without overriding
        // this.
        return "Servlet: " + getClass().getName();
        }

    public void destroy()
        {
        }


    // Attribute(s)
    private ServletConfig m_config;
    }
