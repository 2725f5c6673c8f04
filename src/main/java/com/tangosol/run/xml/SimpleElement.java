/*
 * Holds an XML element in memory as a name, a nullable text value and an ordered list of children.
 * getString(String) is the base of the typed getters: a null or empty value counts as absent, so
 * getBoolean and getInt then fall back to their defaults. Child lookups scan the list by name, and
 * the two path methods walk '/'-separated names through getElement, one only reading and one
 * adding missing children. toString writes the tree recursively as XML text.
 */
package com.tangosol.run.xml;

import com.tangosol.util.Base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* A simple in-memory implementation of XmlElement.
*/
public class SimpleElement
        extends    Base
        implements XmlElement
    {
    // ----- constructors ---------------------------------------------------

    /**
    * Construct an element with the passed name and no value.
    *
    * @param sName  the name of the element
    */
    public SimpleElement(String sName)
        {
        // The name must be non-empty; a null or "" name fails here with IllegalStateException, so
        // addElement also fails for such names.
        azzert(sName != null && sName.length() > 0);
        m_sName = sName;
        }


    // ----- XmlElement interface -------------------------------------------

    public String getName()
        {
        return m_sName;
        }

    public String getString()
        {
        return getString("");
        }

    public String getString(String sDefault)
        {
        String sValue = m_sValue;
        // Both null and "" give the default, so setString("") reads back like an element that was
        // never given a value.
        return sValue == null || sValue.length() == 0 ? sDefault : sValue;
        }

    public boolean getBoolean()
        {
        return getBoolean(false);
        }

    public boolean getBoolean(boolean fDefault)
        {
        // Passing null as the default lets a missing value be told apart from a present one.
        String sValue = getString(null);
        if (sValue != null)
            {
            // After trimming, only "true" or "false" in any letter case count; " Yes " or "1"
            // return fDefault.
            sValue = sValue.trim();
            if (sValue.equalsIgnoreCase("true"))
                {
                return true;
                }
            if (sValue.equalsIgnoreCase("false"))
                {
                return false;
                }
            }
        return fDefault;
        }

    public int getInt(int nDefault)
        {
        String sValue = getString(null);
        try
            {
            // Trims before parsing, so " 42 " gives 42; "4.2", "abc" or a number beyond int range
            // throw NumberFormatException and yield nDefault.
            return sValue == null ? nDefault : Integer.parseInt(sValue.trim());
            }
        catch (NumberFormatException e)
            {
            return nDefault;
            }
        }

    public void setString(String sValue)
        {
        m_sValue = sValue;
        }

    public XmlElement addElement(String sName)
        {
        XmlElement xml = new SimpleElement(sName);
        // Appends even when a child of that name exists, so names may repeat and order follows the
        // calls.
        m_listChildren.add(xml);
        return xml;
        }

    public XmlElement getElement(String sName)
        {
        Iterator iter = getElements(sName);
        // Returns the first match in insertion order.
        return iter.hasNext() ? (XmlElement) iter.next() : null;
        }

    public List getElementList()
        {
        // Returns the live list, so a caller's changes alter this element's children.
        return m_listChildren;
        }

    public Iterator getElements(String sName)
        {
        // Matches are collected into a fresh list, so the returned Iterator does not see later
        // changes to the children.
        List list = new ArrayList();
        for (Iterator iter = m_listChildren.iterator(); iter.hasNext(); )
            {
            XmlElement xml = (XmlElement) iter.next();
            // Names compare case-sensitively; a null sName matches nothing.
            if (xml.getName().equals(sName))
                {
                list.add(xml);
                }
            }
        return list.iterator();
        }

    public XmlElement getSafeElement(String sPath)
        {
        XmlElement xml = this;
        // Empty segments from leading or doubled slashes are skipped, so "/a//b" walks a, then b.
        String[]   asName = sPath.split("/");
        for (int i = 0, c = asName.length; i < c && xml != null; ++i)
            {
            if (asName[i].length() > 0)
                {
                xml = xml.getElement(asName[i]);
                }
            }
        // On a miss this returns a new detached element named after the last segment; for "a/b"
        // with no child a, an empty element b that is not part of this tree.
        return xml == null ? new SimpleElement(asName[asName.length - 1]) : xml;
        }

    public XmlElement ensureElement(String sPath)
        {
        XmlElement xml = this;
        String[]   asName = sPath.split("/");
        for (int i = 0, c = asName.length; i < c; ++i)
            {
            String sName = asName[i];
            if (sName.length() > 0)
                {
                XmlElement xmlChild = xml.getElement(sName);
                // Reuses the first child of each name and adds one only where missing, so on an
                // empty element ensureElement("a/b") creates a and b under it, and a second call
                // returns that same b.
                xml = xmlChild == null ? xml.addElement(sName) : xmlChild;
                }
            }
        return xml;
        }


    // ----- Object methods -------------------------------------------------

    /**
    * Format the element and its children as XML text.
    *
    * @return the XML text
    */
    public String toString()
        {
        StringBuilder sb = new StringBuilder();
        // The value is written before all children, and each child writes itself through its own
        // toString.
        sb.append('<').append(m_sName).append('>');
        if (m_sValue != null)
            {
            sb.append(encode(m_sValue));
            }
        for (Iterator iter = m_listChildren.iterator(); iter.hasNext(); )
            {
            sb.append(iter.next());
            }
        sb.append("</").append(m_sName).append('>');
        return sb.toString();
        }

    /**
    * Escape the characters that XML text may not hold as they are.
    */
    private static String encode(String s)
        {
        // The ampersand is replaced first so the ones added by later replacements are not escaped
        // twice: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }


    // ----- data members ---------------------------------------------------

    /**
    * The name of the element.
    */
    private String m_sName;

    /**
    * The value of the element, or null.
    */
    private String m_sValue;

    /**
    * The child elements.
    */
    private List m_listChildren = new ArrayList();
    }
