// Stand-in for the platform's expression performance kind (outside code, not available): whether
// an expression is evaluated once or many times (compiled ahead).
package mellano.epi.expression;

public final class PerformanceKind {
    public static final PerformanceKind evalOnceCN = new PerformanceKind("evalOnce");
    public static final PerformanceKind evalManyTimesCN = new PerformanceKind("evalManyTimes");

    private final String name;

    private PerformanceKind(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
