// Stand-in for the platform's ResourceCloseUtil (outside code, not available).
package mellano.epi.util;

public class ResourceCloseUtil {
}
