// Stand-in for the platform's simple XML type (outside code, not available): the text form of the
// values of an attribute or of a text element.
package mellano.epi.xml.internal;

public abstract class SimpleType implements java.io.Serializable {

    /** The value that a text stands for. */
    public abstract Object parse(String text);

    /** The text of a value. */
    public String format(Object value) {
        return value == null ? null : value.toString();
    }
}
