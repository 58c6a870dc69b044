// Stand-in for the platform's mapping side (outside code, not available): the business or the
// intermediate side of a data map.
package mellano.epi.datamanager;

public final class Side {
    public static final Side bizCN = new Side("biz");
    public static final Side intermediateCN = new Side("intermediate");

    private final String name;

    private Side(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
