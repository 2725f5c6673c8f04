package com.tangosol.run.web;

import com.tangosol.run.xml.SimpleElement;
import com.tangosol.run.xml.XmlElement;
import com.tangosol.util.Base;

import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.ServletRequest;

/**
* An HTTP helper class that produces an XmlElement representing a
* client request. 
*
*/
public abstract class HttpHelper
        extends Base
    {
    /**
    * Utility method that converts an HTTP request to an XmlElement
    * hierarchy.
    *
    * @param req       the servlet request (e.g. a web form posting)
    * @param sRootName the name of the root element (e.g.
    *                  "customer-request")
    *
    * @return an XmlElement representing the client request
    */
    public static XmlElement getRequestXml(ServletRequest req, String sRootName)
        {
        // Every value of every parameter becomes its own child named after the parameter. For
        // example, a=1&a=2 yields two "a" elements.
        XmlElement elRoot = new SimpleElement(sRootName);

        for (Enumeration enumParams = req.getParameterNames();
                enumParams.hasMoreElements(); )
            {
            String sName = enumParams.nextElement().toString();
            String[] asValue = req.getParameterValues(sName);

            // Each listed parameter name must have at least one value, and no value may be null,
            // or azzert fails.
            azzert(asValue != null && asValue.length > 0);
            for (int i = 0, c = asValue.length; i < c; ++i)
                {
                String sValue = asValue[i];
                azzert(sValue != null);
                elRoot.addElement(sName).setString(sValue);
                }
            }

        return elRoot;
        }

    /**
    * Utility method that converts an HTTP request to an XmlElement
    * hierarchy based upon the web request configuration.
    *
    * @param req          the servlet request (e.g. a web form posting)
    * @param sRequestName the name of the request (e.g.  "customer-new")
    * @param xmlReqCfg    the configuration of the request parameters
    *
    * @return an XmlElement representing the client request
    */
    public static XmlElement getRequestXml(ServletRequest req, String sRequestName, XmlElement xmlReqCfg)
        {
        // xmlReqCfg must be non-null and have a "parameters" element. Each child of that element
        // configures one request parameter by its name.
        azzert(xmlReqCfg != null);

        XmlElement xmlRequest = new SimpleElement(sRequestName);

        // for each field in the request (schema)
        for (Iterator iter = xmlReqCfg.getElement("parameters").getElementList().iterator();
                iter.hasNext(); )
            {
            XmlElement elCfg = (XmlElement) iter.next();

            String sParamName = elCfg.getName();
            // The field path defaults to the parameter name, and dashes become slashes. For
            // example, "address-city" puts the value in a "city" element under "address".
            String sFieldName = elCfg.getSafeElement("field").getString(sParamName).replace('-', '/');

            String[] asValue = req.getParameterValues(sParamName);
            // A parameter that is absent from the request adds no element at all.
            int cValues = asValue == null ? 0 : asValue.length;

            if (cValues > 0)
                {
                XmlElement elParent = xmlRequest;
                int ofPath = sFieldName.lastIndexOf('/');
                if (ofPath > 0) // skip attempts to explicitly name root
                    {
                    // Intermediate elements on the path are created as needed by ensureElement.
                    String sPath = sFieldName.substring(0, ofPath);

                    // find the parent of the element we're going to add
                    elParent = xmlRequest.ensureElement(sPath);

                    // remember only the field name
                    sFieldName = sFieldName.substring(ofPath+1);
                    }

                // for each parameter with the same name
                for (int i = 0; i < cValues; ++i)
                    {
                    String sValue = asValue[i];
                    elParent.addElement(sFieldName).setString(sValue);
                    }
                }
            }

        return xmlRequest;
        }

    /**
    * Validates a client request based upon the web request
    * configuration.  If a parameter is configured as "required" and the
    * request has no non-empty value for its field, an
    * IllegalArgumentException naming the parameter is thrown.
    *
    * @param xmlRequest   the XMLElement representing the client request
    * @param xmlReqCfg    the configuration of the request parameters
    *
    * @return an XmlElement representing the client request
    */
    public static XmlElement validateRequestXml(XmlElement xmlRequest, XmlElement xmlReqCfg)
        {
        // Both arguments must be non-null. The request is checked in place and the same element is
        // returned.
        azzert(xmlRequest != null && xmlReqCfg != null);

        // for each field in the request (schema)
        for (Iterator iterCfg = xmlReqCfg.getElement("parameters").getElementList().iterator();
                iterCfg.hasNext(); )
            {
            XmlElement elCfg = (XmlElement) iterCfg.next();

            String sParamName = elCfg.getName();
            // A missing "required" element reads as false, so the parameter is optional.
            boolean fRequired = elCfg.getSafeElement("required").getBoolean();
            String sFieldName = elCfg.getSafeElement("field").getString(sParamName).replace('-', '/');

            boolean fEmpty = true;

            // for each parameter with the same name
            XmlElement elParent = xmlRequest;
            // Paths are split as in getRequestXml. A missing parent here is only read, never
            // created, so its field has no values.
            int ofPath = sFieldName.lastIndexOf('/');
            if (ofPath > 0) // skip attempts to explicitly name root
                {
                String sPath = sFieldName.substring(0, ofPath);

                // find the parent of the field
                elParent = xmlRequest.getSafeElement(sPath);

                // remember only the field name
                sFieldName = sFieldName.substring(ofPath+1);
                }
            
            for (Iterator iterReq = elParent.getElements(sFieldName);
                    iterReq.hasNext(); )
                {
                XmlElement elField = (XmlElement) iterReq.next();
                String     sValue  = elField.getString();
                // A required field fails if it has no values or if any value is empty. For
                // example, values "x" then "" throw, because the loop stops at the empty one.
                fEmpty = sValue.length() == 0;

                // stop at the first empty value of a required field
                if (!fRequired || !fEmpty) 
                    {
                    elField.setString(sValue);
                    }
                else
                    {
                    break;
                    }
                }

            if (fRequired && fEmpty)
                {
                // The message is the configured parameter name, not the field path.
                throw new IllegalArgumentException(sParamName);
                }
            }

        return xmlRequest;
        }
    }
