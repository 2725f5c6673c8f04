package com.tangosol.run.web;

import com.tangosol.run.xml.XmlElement;
import com.tangosol.util.ErrorList;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
* Provides access to the servlet context and request in order to obtain
* fields and update state for the current request lifecycle.<p>
*
*/
public interface RequestContext
    {
    // ----- attribute scoping constants ------------------------------------
    
    /**
    * Indicates that an attribute is not defined in any scope.
    */
    public static final int NO_SCOPE = 0;
    
    /**
    * Indicates that an attribute is defined in a page scope.
    */
    public static final int PAGE_SCOPE = 1;
    
    /**
    * Indicates that an attribute is defined in a request scope.
    */
    public static final int REQUEST_SCOPE = 2;
    
    /**
    * Indicates that an attribute is defined in a session scope.
    */
    public static final int SESSION_SCOPE = 3;
    
    /**
    * Indicates that an attribute is defined in a application scope.
    */
    public static final int APPLICATION_SCOPE = 4;
    
    
    // ----- constants ------------------------------------------------------

    /**
    * Prefix for submit/event parameters.
    */
    public static final String PREFIX_EVENT = "submit.";
    

    // ----- RequestContext interface ---------------------------------------

    /**
    * Provide access to the parent request context, if any.
    *
    * @return the next outer RequestContext in the processing chain
    */
    public RequestContext getParent();

    /**
    * Provide access to the servlet context.
    *
    * @return the servlet context for this application
    */
    public ServletContext getServletContext();

    /**
    * Provide access to the servlet.
    *
    * @return the servlet in use
    */
    public Servlet getServlet();
    
    /**
    * Provide access to the page context. 
    *
    * @return the page context for the current page
    */
    public PageContext getPageContext();
    
    /**
    * Provide access to the underlying request for this context.
    * 
    * @return the current request
    */
    public HttpServletRequest getRequest();

    /**
    * Provide access to the underlying response for this context.
    *
    * @return the current response
    */
    public HttpServletResponse getResponse();
    
    /**
    * Visibility to the authentication state of the request.
    *
    * @return true iff the request has been authenticated
    */
    public boolean isAuthenticated();

    /**
    * Visibility to the integrity of the request.
    *
    * @return true iff the request has been received by means of SSL
    */
    public boolean isSecure();

    /**
    * Provide access to the persistent (i.e. windows) cookie for this context.
    *
    * @return the XML cookie, or null
    */
    public XmlElement getPersistentCookie();

    /**
    * Provide access to the temporary (i.e. session, in-memory) cookie for this
    * context.
    *
    * @return the XML cookie, or null
    */
    public XmlElement getTemporaryCookie();

    /**
    * Called to obtain the value of an attribute.
    *
    * @param sName  the attribute name
    *
    * @return the attribute value, or null
    */
    public Object getAttribute(String sName);

    /**
    * Called to determine the narrowest scoping environment in which an
    * attribute is declared.
    *
    * @return one of the *_SCOPE values indicating where the attribute
    *         is defined
    */
    public int getAttributeScope(String sName);

    /**
    * Define an attribute and its scope.
    *
    * @param sName    the attribute name
    * @param oValue   the new attribute value
    * @param nScope   the scoping environment for this attribute
    */
    public void setAttribute(String sName, Object oValue, int nScope);

    /**
    * Called to delete an attribute and whatever its value currently is.
    *
    * @param sName  the attribute name
    */
    public void removeAttribute(String sName);
    
    /**
    * Called to obtain the value of a request parameter.
    *
    * @param sName     the parameter name
    * @param sDefault  the default value, or null
    *
    * @return the parameter's current value(s)
    */
    public String getParameter(String sName, String sDefault);

    /**
    * Called to obtain the HTTP session for the current session without
    * creating a new session if none currently exists.
    *
    * @return the session, or null if there is none
    */
    public HttpSession getSession();

    /**
    * Called to obtain the HTTP session for the current session, creating it
    * if necessary.
    *
    * @return the session, or null if there is none
    */
    public HttpSession ensureSession();

    /**
    * Called to obtain an ErrorList useful for recording user-visible errors
    * during the processing of the current request.
    *
    * @return a list of user-visible errors
    */
    public ErrorList getErrorList();
    }
