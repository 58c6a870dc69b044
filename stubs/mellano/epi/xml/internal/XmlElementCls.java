// Stand-in for the platform's XML element base (outside code, not available): keeps the
// attributes and children that XML brought but the element does not know; subclasses add their
// own attributes and children to the maps and take the ones they know.
package mellano.epi.xml.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlVariant;

public abstract class XmlElementCls implements XmlElement {
    private TypedList extraAttributes = new TypedList(XmlAttribute.class);
    private TypedList extraElements = new TypedList(XmlElement.class);
    /** Set by a subclass when it changed its children. */
    protected boolean modifyElements;

    /** A new empty list, for elements that have no children of a kind. */
    public static TypedList getEmptyTypedList() {
        return new TypedList(Object.class);
    }

    public Grammar getGrammar() throws IllegalValueException {
        throw new IllegalValueException(getClass().getName() + " has no grammar");
    }

    public String getName() {
        try {
            // an element of no grammar (OmsXml) has no tag
            Grammar g = getGrammar();
            GrammarElement e = g == null ? null : g.findElement(getClass());
            return e == null ? null : e.getTagName();
        } catch (IllegalValueException e) {
            return null;
        }
    }

    public Map getAttributes() throws IllegalValueException {
        return new LinkedHashMap();
    }

    public Map getElements() throws IllegalValueException {
        return new LinkedHashMap();
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        return false;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        return false;
    }

    public boolean putAttribute(String name, Object value) throws IllegalValueException {
        return putAttribute(new NameValuePair(name, value));
    }

    public boolean putElement(String name, XmlElement value) throws IllegalValueException {
        return putElement(new NameValuePair(name, value));
    }

    public boolean hasData() {
        try {
            return !getAttributes().isEmpty() || !getElements().isEmpty() || !extraAttributes.isEmpty()
                || !extraElements.isEmpty();
        } catch (IllegalValueException e) {
            return false;
        }
    }

    public TypedList getExtraAttributes() {
        return extraAttributes;
    }

    public TypedList getExtraElements() {
        return extraElements;
    }

    /** Replaces the unknown attributes by those of the list. */
    public void setExtraAttributes(List l) {
        extraAttributes = new TypedList(XmlAttribute.class, l);
    }

    /** Replaces the unknown children by those of the list. */
    public void setExtraElements(TypedList l) {
        extraElements = new TypedList(XmlElement.class, l);
    }

    public void addExtraAttribute(XmlAttribute a) {
        extraAttributes.add(a);
    }

    public void addExtraElement(XmlElement e) {
        extraElements.add(e);
    }

    public XmlVariant toXmlVariant(String name, boolean deep) throws IllegalValueException {
        XmlVariant v = new XmlVariant(name);
        for (Object o : getAttributes().values()) {
            NameValuePair p = (NameValuePair) o;
            if (p.getValue() != null) {
                v.addExtraAttribute(new XmlAttribute(p.getName(), p.toString()));
            }
        }
        for (Object o : extraAttributes) {
            v.addExtraAttribute((XmlAttribute) o);
        }
        if (deep) {
            for (Object o : getElements().values()) {
                NameValuePair p = (NameValuePair) o;
                Collection items = p.getValue() instanceof Collection ? (Collection) p.getValue()
                    : java.util.Collections.singletonList(p.getValue());
                for (Object item : items) {
                    if (item instanceof XmlElement) {
                        v.addExtraElement(((XmlElement) item).toXmlVariant(p.getName(), true));
                    } else if (item != null) {
                        XmlVariant text = new XmlVariant(p.getName());
                        text.setBaseData(item.toString());
                        v.addExtraElement(text);
                    }
                }
            }
            for (Object o : extraElements) {
                v.addExtraElement((XmlElement) o);
            }
        }
        return v;
    }
}
