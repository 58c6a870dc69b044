// Stand-in for the platform's array helpers (outside code, not available).
package mellano.epi.util;

public class ArrayUtil {
    public static final String[] emptyStringArrayCN = new String[0];
    public static final Object[] emptyObjectArrayCN = new Object[0];
}
