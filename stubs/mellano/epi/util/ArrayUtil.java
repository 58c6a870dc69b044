// Stand-in for the platform's ArrayUtil (outside code, not available).
package mellano.epi.util;

public class ArrayUtil {
}
