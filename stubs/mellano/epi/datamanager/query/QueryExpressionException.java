// Stand-in for the platform's query expression error (outside code, not available).
package mellano.epi.datamanager.query;

import mellano.epi.datamanager.DataManagerException;

public class QueryExpressionException extends DataManagerException {

    public QueryExpressionException(String msg) {
        super(msg);
    }
}
