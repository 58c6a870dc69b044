// Stand-in for the platform's XML mapping context (outside code, not available): values that the
// mapping of one document shares, by name.
package mellano.epi.datamanager.xmldatastore;

import java.util.HashMap;
import java.util.Map;

public class XmlMappingContext {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public void put(String name, Object value) {
        values.put(name, value);
    }

    public void clear() {
        values.clear();
    }
}
