// Stand-in for the platform's XML grammar (outside code, not available): the elements of one kind
// of document, each tied to the class whose objects stand for it.
package mellano.epi.xml;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.GrammarType;
import mellano.epi.xml.internal.UTF8Encoding;

public class Grammar implements java.io.Serializable, Cloneable {
    private final String name;
    private final GrammarType type;
    private final Map<String, GrammarElement> byTag = new LinkedHashMap<>();
    private String location;
    private String noNamespaceSchemaLocation;
    private XmlEncoding encoding = new UTF8Encoding();
    private XmlElement root;

    /** A DTD grammar named after its class. */
    protected Grammar() {
        this(null, GrammarType.DtdCN);
    }

    public Grammar(String name, GrammarType type) {
        this.name = name != null ? name : getClass().getSimpleName();
        this.type = type;
    }

    /** A grammar with the same elements, whose root and encoding may be set on their own. */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getName() {
        return name;
    }

    public GrammarType getType() {
        return type;
    }

    public void add(GrammarElement e) {
        byTag.put(e.getTagName(), e);
    }

    public GrammarElement findElement(String tag) {
        return byTag.get(tag);
    }

    /** The element of cls or of its nearest superclass that has one, or null. */
    public GrammarElement findElement(Class cls) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (GrammarElement e : byTag.values()) {
                if (e.getElementClass() == c) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The element tied to cls (or to its nearest superclass that has one), or null. */
    public GrammarElement findElementByClass(Class cls) {
        return findElement(cls);
    }

    public Collection getElements() {
        return byTag.values();
    }

    /** Where the DTD or schema of the grammar is. */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNoNamespaceSchemaLocation() {
        return noNamespaceSchemaLocation != null ? noNamespaceSchemaLocation : location;
    }

    public void setNoNamespaceSchemaLocation(String location) {
        noNamespaceSchemaLocation = location;
    }

    public XmlEncoding getEncoding() {
        return encoding;
    }

    public void setEncoding(XmlEncoding encoding) {
        this.encoding = encoding;
    }

    /** The element that documents of this grammar start with. */
    public XmlElement getRoot() {
        return root;
    }

    public void setRoot(XmlElement root) {
        this.root = root;
    }
}
