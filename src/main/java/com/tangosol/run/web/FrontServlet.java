package com.tangosol.run.web;

import com.tangosol.run.xml.SimpleElement;
import com.tangosol.run.xml.XmlElement;
import com.tangosol.run.xml.XmlHelper;
import com.tangosol.run.xml.XmlSerializable;
import com.tangosol.util.ErrorList;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
* Initial servlet in the processing chain.<p>
*
*/
public class FrontServlet
        extends    BaseServlet
        implements RequestContext, XmlSerializable, Cloneable
    {
    /**
    * Create a new FrontServlet, configured from its XML if any.
    *
    */
    public FrontServlet()
        {
        // loadXml can be overridden and runs from this constructor, before any subclass field
        // initializers. Without XML, m_sInfo stays null.
        XmlElement xml = loadXml();
        if (xml != null)
            {
            fromXml(xml);
            }
        }


    // Servlet interface
    public void service(ServletRequest req, ServletResponse res)
            throws ServletException, IOException
        {
        // Any request that is not HTTP fails here with a ClassCastException.
        HttpServletRequest  hreq = (HttpServletRequest)  req;
        HttpServletResponse hres = (HttpServletResponse) res;
        }

    /**
    * Returns information about the servlet.
    *
    * @return String with information about this servlet
    */
    public String getServletInfo()
        {
        // Null unless the loaded XML supplied an info element.
        return m_sInfo;
        }


    // RequestContext interface
    /**
    * Provide access to the parent request context, if any.
    *
    * @return the next outer RequestContext in the processing chain
    */
    public RequestContext getParent()
        {
        // This servlet is the first in the processing chain, so it has no outer context.
        return null;
        }

    /**
    * Provide access to the servlet context.
    *
    * @return the servlet context for this application
    */
    public ServletContext getServletContext()
        {
        return null;
        }

    /**
    * Provide access to the servlet.
    *
    * @return the servlet in use
    */
    public Servlet getServlet()
        {
        return null;
        }

    /**
    * Provide access to the page context.
    *
    * @return the page context for the current page
    */
    public PageContext getPageContext()
        {
        return null;
        }

    /**
    * Provide access to the underlying request for this context.
    *
    * @return the current request
    */
    public HttpServletRequest getRequest()
        {
        return null;
        }

    /**
    * Provide access to the underlying response for this context.
    *
    * @return the current response
    */
    public HttpServletResponse getResponse()
        {
        return null;
        }

    /**
    * Visibility to the authentication state of the request.
    *
    * @return true iff the request has been authenticated
    */
    public boolean isAuthenticated()
        {
        return false;
        }

    /**
    * Visibility to the integrity of the request.
    *
    * @return true iff the request has been received by means of SSL
    */
    public boolean isSecure()
        {
        return false;
        }

    /**
    * Provide access to the persistent (i.e. windows) cookie for this context.
    *
    * @return the XML cookie, or null
    */
    public XmlElement getPersistentCookie()
        {
        return null;
        }

    /**
    * Provide access to the temporary (i.e. session, in-memory) cookie for this
    * context.
    *
    * @return the XML cookie, or null
    */
    public XmlElement getTemporaryCookie()
        {
        return null;
        }

    /**
    * Called to obtain the value of an attribute.
    *
    * @param sName  the attribute name
    *
    * @return the attribute value, or null
    */
    public Object getAttribute(String sName)
        {
        return null;
        }

    /**
    * Called to determine the narrowest scoping environment in which an
    * attribute is declared.
    *
    * @return one of the *_SCOPE values indicating where the attribute
    *         is defined
    */
    public int getAttributeScope(String sName)
        {
        // Matches getAttribute returning null: no attribute is reported in any scope.
        return NO_SCOPE;
        }

    /**
    * Define an attribute and its scope.
    *
    * @param sName    the attribute name
    * @param oValue   the new attribute value
    * @param nScope   the scoping environment for this attribute
    */
    public void setAttribute(String sName, Object oValue, int nScope)
        {
        }

    /**
    * Called to delete an attribute and whatever its value currently is.
    *
    * @param sName  the attribute name
    */
    public void removeAttribute(String sName)
        {
        }

    /**
    * Called to obtain the value of a request parameter.
    *
    * @param sName    the parameter name
    * @param sDefault the default value, or null
    *
    * @return the parameter's current value(s)
    */
    public String getParameter(String sName, String sDefault)
        {
        return null;
        }

    /**
    * Called to obtain the HTTP session for the current session without
    * creating a new session if none currently exists.
    *
    * @return the session, or null if there is none
    */
    public HttpSession getSession()
        {
        return null;
        }

    /**
    * Called to obtain the HTTP session for the current session, creating it
    * if necessary.
    *
    * @return the session, or null if there is none
    */
    public HttpSession ensureSession()
        {
        return null;
        }

    /**
    * Called to obtain an ErrorList useful for recording user-visible errors
    * during the processing of the current request.
    *
    * @return a list of user-visible errors
    */
    public ErrorList getErrorList()
        {
        return null;
        }


    // XmlSerializable interface
    /**
    * Produce a WebRequest XML that represents the state of the FrontServlet.
    *
    * @return an XmlElement representing the XML state of this Servlet
    */
    public XmlElement toXml()
        {
        // The root name "servlet" is the only one fromXml accepts, so this output can be read back
        // by fromXml.
        XmlElement xml = new SimpleElement("servlet");
        xml.addElement("info").setString(m_sInfo);

        return xml;
        }

    /**
    * Update the state of the FrontServlet based on the given XML.
    *
    * @param xml  the XmlElement that represents this servlet's state
    */
    public void fromXml(XmlElement xml)
        {
        // An element with any other root name is ignored and leaves the state unchanged. A missing
        // info element falls back to the current m_sInfo.
        if (xml.getName().equals("servlet"))
            {
            m_sInfo = xml.getSafeElement("info").getString(m_sInfo);
            }
        }

    /**
    * Provide a human-readable version of this object.
    *
    * @return a human-readable state for this object
    */
    public String toString()
        {
        return XmlHelper.toString(this);
        }

    /**
    * Produce a copy of this object.
    *
    * @return a new copy of this object
    */
    public Object clone()
        {
        // clone declares no checked exception, so any failure from the super call has to leave
        // this method unchecked.
        try
            {
            return super.clone();
            }
        catch (Exception e)
            {
            throw ensureRuntimeException(e);
            }
        }


    // Data storage
    /**
    * Attempt to load a WebRequest XML configuration for this class.
    *
    * @return the XmlElement representing the configuration for this web
    *              application
    */
    protected XmlElement loadXml()
        {
        // Looked up by the runtime class, so a subclass gets its own configuration rather than
        // FrontServlet's.
        return XmlHelper.loadXml(getClass());
        }


    // Debug
    /**
    * For command-line testing, main can be used to output the XML
    * representation of the servlet's state.
    *
    * @param asArg  optional argument array
    */
    public static void main(String[] asArg)
        {
        // Catches Throwable so that a failure while building or printing is reported rather than
        // ending main abruptly.
        try
            {
            out("Default FrontServlet:");
            out(new FrontServlet());
            }
        catch (Throwable e)
            {
            out(e);
            }
        }

    // Attribute(s)
    /**
    * Basic version/configuration information.
    */
    private String m_sInfo;
    }
