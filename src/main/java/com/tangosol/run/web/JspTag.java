package com.tangosol.run.web;

import com.tangosol.util.Base;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
* Base class for JSP tags. At the start of the tag it hands the page's
* request to onRequest, then calls onStart, then skips or includes the
* body as set.
*/
public abstract class JspTag
        extends    Base
        implements Tag
    {
    // ----- constructors ---------------------------------------------------

    /**
    * For subclass access only.
    */
    protected JspTag()
        {
        }


    // ----- JspTag methods -------------------------------------------------

    /**
    * Hook the request of the page, at the start of the tag.
    *
    * @param req  the HTTP request of the page
    * @param res  the HTTP response of the page
    */
    public abstract void onRequest(HttpServletRequest req, HttpServletResponse res)
            throws ServletException;

    /**
    * Invoked at the start of the tag, after onRequest.
    */
    public void onStart()
        {
        }

    /**
    * Obtain the text that the tag generates.
    *
    * @return the generated text ("" in the base)
    */
    public String evaluate()
        {
        return "";
        }

    /**
    * Write text to the page.
    *
    * @param s  the text to write
    */
    public void print(String s)
        {
        try
            {
            m_pageContext.getOut().print(s);
            }
        catch (IOException e)
            {
            throw ensureRuntimeException(e);
            }
        }

    /**
    * Determine whether the body of the tag is skipped or included.
    *
    * @param fSkipBody  true to skip the body
    */
    public void setSkipBody(boolean fSkipBody)
        {
        m_fSkipBody = fSkipBody;
        }


    // ----- Tag interface --------------------------------------------------

    public void setPageContext(PageContext pageContext)
        {
        m_pageContext = pageContext;
        }

    public void setParent(Tag parent)
        {
        m_parent = parent;
        }

    public Tag getParent()
        {
        return m_parent;
        }

    public int doStartTag()
            throws JspException
        {
        PageContext pageContext = m_pageContext;
        try
            {
            onRequest((HttpServletRequest)  pageContext.getRequest(),
                      (HttpServletResponse) pageContext.getResponse());
            }
        catch (ServletException e)
            {
            throw new JspException(e);
            }

        onStart();

        return m_fSkipBody ? SKIP_BODY : EVAL_BODY_INCLUDE;
        }

    public int doEndTag()
            throws JspException
        {
        return EVAL_PAGE;
        }

    public void release()
        {
        m_pageContext = null;
        m_parent      = null;
        }


    // ----- data members ---------------------------------------------------

    /**
    * The page context of the page that holds the tag.
    */
    private PageContext m_pageContext;

    /**
    * The enclosing tag, or null.
    */
    private Tag m_parent;

    /**
    * True if the body of the tag is skipped.
    */
    private boolean m_fSkipBody;
    }
