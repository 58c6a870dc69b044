// Stand-in for the platform's grammar element (outside code, not available): a tag of a grammar,
// the class whose objects stand for it (or the simple type of its text), its attributes and its
// content.
package mellano.epi.xml.internal;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.xml.IllegalValueException;

public class GrammarElement implements java.io.Serializable {
    private final String tagName;
    private final Class elementClass;
    private final SimpleType type;
    private final List<GrammarAttributeCls> attributes = new ArrayList<>();
    private final List<Content> content = new ArrayList<>();

    public GrammarElement(String tagName, Class elementClass) {
        this(tagName, elementClass, null);
    }

    public GrammarElement(String tagName, SimpleType type) {
        this(tagName, null, type);
    }

    public GrammarElement(String tagName, Class elementClass, SimpleType type) {
        this.tagName = tagName;
        this.elementClass = elementClass;
        this.type = type;
    }

    public String getTagName() {
        return tagName;
    }

    public Class getElementClass() {
        return elementClass;
    }

    /** The class that stands for the element: its element class, or String for a text element. */
    public Class getImplClass() {
        return elementClass != null ? elementClass : String.class;
    }

    /** The type of the element's text, null for an element of a class. */
    public SimpleType getType() {
        return type;
    }

    public void add(GrammarAttributeCls a) {
        attributes.add(a);
    }

    public void add(Content c) {
        content.add(c);
    }

    public List getAttributes() {
        return attributes;
    }

    public GrammarAttributeCls findAttribute(String name) {
        for (GrammarAttributeCls a : attributes) {
            if (a.getTagName().equals(name)) {
                return a;
            }
        }
        return null;
    }

    public List getContent() {
        return content;
    }

    /** A new object of the element's class. */
    public Object newInstance() throws IllegalValueException {
        if (elementClass == null) {
            throw new IllegalValueException(tagName + " holds text only");
        }
        try {
            java.lang.reflect.Constructor k = elementClass.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalValueException("cannot make " + elementClass.getName() + " for " + tagName, e);
        }
    }
}
