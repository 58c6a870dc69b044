// Stand-in for the platform's Expression (outside code, not available).
package mellano.epi.expression;

public class Expression {
}
