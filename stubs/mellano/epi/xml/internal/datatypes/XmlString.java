// Stand-in for the platform's XML string type (outside code, not available).
package mellano.epi.xml.internal.datatypes;

import mellano.epi.xml.internal.SimpleType;

public class XmlString extends SimpleType {

    public Object parse(String text) {
        return text;
    }

    /** True for a value that is not there: null or empty. */
    public static boolean isNull(String s) {
        return s == null || s.length() == 0;
    }
}
