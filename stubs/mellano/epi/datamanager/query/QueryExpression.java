// Stand-in for the platform's QueryExpression (outside code, not available).
package mellano.epi.datamanager.query;

public class QueryExpression {
}
