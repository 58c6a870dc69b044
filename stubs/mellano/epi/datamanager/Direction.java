// Stand-in for the platform's mapping direction (outside code, not available).
package mellano.epi.datamanager;

public final class Direction {
    public static final Direction bizToIntermediateCN = new Direction("bizToIntermediate");
    public static final Direction intermediateToBizCN = new Direction("intermediateToBiz");

    private final String name;

    private Direction(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
