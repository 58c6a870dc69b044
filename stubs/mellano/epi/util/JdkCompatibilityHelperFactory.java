// Stand-in for the platform's JdkCompatibilityHelperFactory (outside code, not available).
package mellano.epi.util;

public class JdkCompatibilityHelperFactory {
}
