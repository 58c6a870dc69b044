// Stand-in for the platform's JDK compatibility helper factory (outside code, not available).
package mellano.epi.util;

public class JdkCompatibilityHelperFactory {
    private static final JdkCompatibilityHelper helper = new JdkCompatibilityHelper();

    public static JdkCompatibilityHelper get() {
        return helper;
    }
}
