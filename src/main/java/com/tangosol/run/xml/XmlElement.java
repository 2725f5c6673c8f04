package com.tangosol.run.xml;

import java.util.Iterator;
import java.util.List;

/**
* An element of an XML document: a name, an optional text value and an
* ordered list of child elements. Paths name descendants by their element
* names, separated by '/'.
*/
public interface XmlElement
    {
    /**
    * @return the name of the element
    */
    public String getName();

    /**
    * @return the value of the element as a String, "" if it has none
    */
    public String getString();

    /**
    * @param sDefault  the value to return if the element has no value
    *
    * @return the value of the element, or the default
    */
    public String getString(String sDefault);

    /**
    * @return the value of the element as a boolean, false if it has none
    */
    public boolean getBoolean();

    /**
    * @param fDefault  the value to return if the element has no boolean value
    *
    * @return the value of the element, or the default
    */
    public boolean getBoolean(boolean fDefault);

    /**
    * @param nDefault  the value to return if the element has no int value
    *
    * @return the value of the element, or the default
    */
    public int getInt(int nDefault);

    /**
    * Set the value of the element.
    *
    * @param sValue  the new value
    */
    public void setString(String sValue);

    /**
    * Create a child element with the passed name and append it.
    *
    * @param sName  the name of the new element
    *
    * @return the new element
    */
    public XmlElement addElement(String sName);

    /**
    * @param sName  the name of a child element
    *
    * @return the first child element of that name, or null
    */
    public XmlElement getElement(String sName);

    /**
    * @return the list of the child elements, in order
    */
    public List getElementList();

    /**
    * @param sName  the name of the child elements
    *
    * @return an Iterator of the child elements of that name
    */
    public Iterator getElements(String sName);

    /**
    * Obtain the element at the passed path, without changing this element.
    *
    * @param sPath  the path of the element
    *
    * @return the element at the path, or an empty element if there is none
    */
    public XmlElement getSafeElement(String sPath);

    /**
    * Obtain the element at the passed path, creating whatever is missing.
    *
    * @param sPath  the path of the element
    *
    * @return the element at the path
    */
    public XmlElement ensureElement(String sPath);
    }
