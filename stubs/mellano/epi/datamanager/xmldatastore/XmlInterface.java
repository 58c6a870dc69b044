// Stand-in for the platform's XML interface (outside code, not available): the XML element class
// that a path of element names leads to; interfaces register themselves by their path.
package mellano.epi.datamanager.xmldatastore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mellano.epi.datamanager.DataStoreException;

public class XmlInterface {
    private static final Map<List, XmlInterface> byPath = new ConcurrentHashMap<>();

    private final List path;
    private final Class xmlElementClass;

    public XmlInterface(List path, Class xmlElementClass) {
        this.path = new ArrayList(path);
        this.xmlElementClass = xmlElementClass;
        byPath.put(this.path, this);
    }

    /** The interface registered for that path; DataStoreException when there is none. */
    public static XmlInterface getInterface(List path) throws DataStoreException {
        XmlInterface i = byPath.get(new ArrayList(path));
        if (i == null) {
            throw new DataStoreException("no XML interface for " + path);
        }
        return i;
    }

    public List getPath() {
        return new ArrayList(path);
    }

    public Class getXmlElementClass() {
        return xmlElementClass;
    }
}
