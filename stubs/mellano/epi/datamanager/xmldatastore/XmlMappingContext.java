// Stand-in for the platform's XML mapping context (outside code, not available): values that the
// mapping of one document shares, by name; the document's root element; and the objects that the
// mapping adds to the document besides the ones it was given.
package mellano.epi.datamanager.xmldatastore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellano.epi.xml.XmlElement;

public class XmlMappingContext {
    private final Map<String, Object> values = new HashMap<>();
    private XmlElement rootElement;
    /** The objects added by addExtraObject, in the order they came. */
    protected final List addedObjects = new ArrayList();

    public Object get(String name) {
        return values.get(name);
    }

    public void put(String name, Object value) {
        values.put(name, value);
    }

    /** The root element of the document being mapped, or null. */
    public XmlElement getRootElement() {
        return rootElement;
    }

    public void setRootElement(XmlElement root) {
        rootElement = root;
    }

    /** Adds an object to be mapped into the document too. */
    public void addExtraObject(Object obj) {
        if (!addedObjects.contains(obj)) {
            addedObjects.add(obj);
        }
    }

    public void clear() {
        values.clear();
        addedObjects.clear();
        rootElement = null;
    }
}
