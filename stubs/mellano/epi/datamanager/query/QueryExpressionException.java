// Stand-in for the platform's QueryExpressionException (outside code, not available).
package mellano.epi.datamanager.query;

public class QueryExpressionException extends mellano.epi.datamanager.DataManagerException {
    public QueryExpressionException() { }

    public QueryExpressionException(String msg) {
        super(msg);
    }

    public QueryExpressionException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
