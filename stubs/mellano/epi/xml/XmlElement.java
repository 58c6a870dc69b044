// Stand-in for the platform's XML element (outside code, not available): an object that is read
// from and written to XML through its grammar, its attributes and its child elements.
package mellano.epi.xml;

import java.util.Map;

public interface XmlElement extends java.io.Serializable {

    Grammar getGrammar() throws IllegalValueException;

    /** The tag name of this element in its grammar. */
    String getName();

    /** Attribute name to NameValuePair of the attributes that hold a value. */
    Map getAttributes() throws IllegalValueException;

    /** Element name to NameValuePair (an XmlElement, a collection of them, or text) of the children. */
    Map getElements() throws IllegalValueException;

    /** Takes an attribute read from XML; false when the element has no such attribute. */
    boolean putAttribute(NameValuePair pair) throws IllegalValueException;

    /** Takes a child read from XML; false when the element has no such child. */
    boolean putElement(NameValuePair pair) throws IllegalValueException;

    boolean putAttribute(String name, Object value) throws IllegalValueException;

    boolean putElement(String name, XmlElement value) throws IllegalValueException;

    boolean hasData();

    /** The attributes read from XML that the element does not know. */
    mellano.epi.util.TypedList getExtraAttributes();

    /** The children read from XML that the element does not know. */
    mellano.epi.util.TypedList getExtraElements();

    void addExtraAttribute(XmlAttribute a);

    void addExtraElement(XmlElement e);

    /** A generic copy of this element named name, with its children too when deep. */
    XmlVariant toXmlVariant(String name, boolean deep) throws IllegalValueException;
}
