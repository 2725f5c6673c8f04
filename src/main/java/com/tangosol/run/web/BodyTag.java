package com.tangosol.run.web;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
* Base class for JSP tags that are handed their body: the container buffers
* the body (unless it is skipped), and the tag writes it out unchanged at
* its end.
*/
public abstract class BodyTag
        extends    JspTag
        implements javax.servlet.jsp.tagext.BodyTag
    {
    // ----- constructors ---------------------------------------------------

    /**
    * For subclass access only.
    */
    protected BodyTag()
        {
        }


    // ----- Tag interface --------------------------------------------------

    public int doStartTag()
            throws JspException
        {
        return super.doStartTag() == SKIP_BODY ? SKIP_BODY : EVAL_BODY_BUFFERED;
        }

    public int doEndTag()
            throws JspException
        {
        // the container hands no body content to a tag with an empty body
        BodyContent body = m_bodyContent;
        if (body != null)
            {
            m_bodyContent = null;
            try
                {
                body.writeOut(body.getEnclosingWriter());
                }
            catch (IOException e)
                {
                throw new JspException(e);
                }
            }

        return super.doEndTag();
        }

    public void release()
        {
        super.release();
        m_bodyContent = null;
        }


    // ----- BodyTag interface ----------------------------------------------

    public void setBodyContent(BodyContent body)
        {
        m_bodyContent = body;
        }

    public void doInitBody()
            throws JspException
        {
        }

    public int doAfterBody()
            throws JspException
        {
        return SKIP_BODY;
        }


    // ----- data members ---------------------------------------------------

    /**
    * The buffered body of the tag, or null.
    */
    private BodyContent m_bodyContent;
    }
