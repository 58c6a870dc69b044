// Stand-in for the platform's name-value pair (outside code, not available): an attribute or
// child of an XML element with its name.
package mellano.epi.xml;

public class NameValuePair implements java.io.Serializable {
    private final String name;
    private final Object value;

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /** The value as text (null stays null). */
    public String toString() {
        return value == null ? null : value.toString();
    }
}
