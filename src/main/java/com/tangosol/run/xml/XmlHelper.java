package com.tangosol.run.xml;

import com.tangosol.util.Base;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* Helpers for loading and formatting XML.
*/
public abstract class XmlHelper
        extends Base
    {
    /**
    * Load the XML configuration of a class: the resource named after the
    * class (for example "FrontServlet.xml") in the class's package.
    *
    * @param clz  the class
    *
    * @return the root element, or null if the class has no such resource
    */
    public static XmlElement loadXml(Class clz)
        {
        InputStream in = clz.getResourceAsStream(clz.getSimpleName() + ".xml");
        if (in == null)
            {
            return null;
            }

        try
            {
            try
                {
                Element el = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder().parse(in).getDocumentElement();
                return convert(el, new SimpleElement(el.getTagName()));
                }
            finally
                {
                in.close();
                }
            }
        catch (Exception e)
            {
            throw ensureRuntimeException(e);
            }
        }

    /**
    * Format an XmlSerializable object as XML text.
    *
    * @param o  the object
    *
    * @return the XML text of its state
    */
    public static String toString(XmlSerializable o)
        {
        return o.toXml().toString();
        }

    /**
    * Copy the text and child elements of a DOM element into an XmlElement.
    */
    private static XmlElement convert(Element el, XmlElement xml)
        {
        StringBuilder sb   = new StringBuilder();
        NodeList      list = el.getChildNodes();
        for (int i = 0, c = list.getLength(); i < c; ++i)
            {
            Node node = list.item(i);
            if (node instanceof Element)
                {
                Element elChild = (Element) node;
                convert(elChild, xml.addElement(elChild.getTagName()));
                }
            else if (node.getNodeType() == Node.TEXT_NODE
                  || node.getNodeType() == Node.CDATA_SECTION_NODE)
                {
                sb.append(node.getNodeValue());
                }
            }

        String sValue = sb.toString().trim();
        if (sValue.length() > 0)
            {
            xml.setString(sValue);
            }
        return xml;
        }
    }
