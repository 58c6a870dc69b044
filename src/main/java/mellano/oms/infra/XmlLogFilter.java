package mellano.oms.infra;

import java.util.HashMap;
import java.util.Map;

/**
 * What log entries to show: field names of the entries (loglevel, principalname ...) with the
 * values that they must have.
 */
public class XmlLogFilter {

    private final Map values = new HashMap();

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public boolean existsKey(String key) {
        return values.containsKey(key);
    }

    public String getValue(String key) {
        return (String) values.get(key);
    }
}
