// Stand-in for the platform's JDK compatibility helper (outside code, not available): boxes
// primitive values.
package mellano.epi.util;

public class JdkCompatibilityHelper {

    public Integer makeInteger(int v) {
        return Integer.valueOf(v);
    }

    public Long makeLong(long v) {
        return Long.valueOf(v);
    }

    public Float makeFloat(float v) {
        return Float.valueOf(v);
    }

    public Double makeDouble(double v) {
        return Double.valueOf(v);
    }

    public Boolean makeBoolean(boolean v) {
        return Boolean.valueOf(v);
    }
}
