// Stand-in for the billing system's client library (outside code, not available): the billing amount domain.
package mellano.bl3g.domains;

public class DOMAINbl1amount {
    /** The domain has no null marker of its own: NaN stands for a missing amount. */
    public static boolean isNull(double amount) {
        return Double.isNaN(amount);
    }
}
