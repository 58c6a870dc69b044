// Stand-in for the platform's PerformanceKind (outside code, not available).
package mellano.epi.expression;

public class PerformanceKind {
}
