// Stand-in for the platform's XML data store encoding type (outside code, not available): the
// encodings a document may be written in, by name and number.
package mellano.epi.datamanager.xmldatastore;

import java.util.NoSuchElementException;

public final class EncodingType {
    public static final EncodingType ISO8859CN = new EncodingType("ISO8859", 0);
    public static final EncodingType UTF16CN = new EncodingType("UTF16", 1);
    public static final EncodingType UTF8CN = new EncodingType("UTF8", 2);
    private static final EncodingType[] objects = {ISO8859CN, UTF16CN, UTF8CN};

    private final String name;
    private final int value;

    private EncodingType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public static EncodingType valueOf(String s) {
        for (EncodingType t : objects) {
            if (t.name.equals(s)) {
                return t;
            }
        }
        throw new NoSuchElementException("EncodingType.valueOf " + s);
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return name;
    }
}
