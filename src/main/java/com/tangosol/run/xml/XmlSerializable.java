package com.tangosol.run.xml;

/**
* An object that can write its state to XML and read it back.
*/
public interface XmlSerializable
    {
    /**
    * Serialize the object into an XmlElement.
    *
    * @return an XmlElement that contains the serialized form of the object
    */
    public XmlElement toXml();

    /**
    * Deserialize the object from an XmlElement.
    *
    * @param xml  an XmlElement produced by toXml
    */
    public void fromXml(XmlElement xml);
    }
