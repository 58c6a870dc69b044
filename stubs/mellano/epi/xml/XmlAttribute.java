// Stand-in for the platform's XML attribute (outside code, not available).
package mellano.epi.xml;

public class XmlAttribute implements java.io.Serializable {
    private final String name;
    private String value;

    public XmlAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
