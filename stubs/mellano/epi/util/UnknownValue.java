// Stand-in for the platform's unknown values (outside code, not available): the values that stand
// for "not known" in numeric attributes, and the tests for them.
package mellano.epi.util;

public class UnknownValue {
    public static final int unknownIntCN = Integer.MIN_VALUE;
    public static final long unknownLongCN = Long.MIN_VALUE;
    public static final double unknownDoubleCN = Double.NaN;

    public static boolean unknown(int v) {
        return v == unknownIntCN;
    }

    public static boolean unknown(long v) {
        return v == unknownLongCN;
    }

    public static boolean unknown(double v) {
        return Double.isNaN(v);
    }

    public static boolean unknown(Object v) {
        return v == null;
    }
}
