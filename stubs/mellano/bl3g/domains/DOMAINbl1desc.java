// Stand-in for the billing system's client library (outside code, not available): the billing description domain.
package mellano.bl3g.domains;

public class DOMAINbl1desc {
    /** A description is empty unless one is given. */
    public static String getDefaultValue() {
        return "";
    }
}
