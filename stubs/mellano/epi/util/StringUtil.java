// Stand-in for the platform's StringUtil (outside code, not available).
package mellano.epi.util;

public class StringUtil {
}
