package mellano.oms.servicedispatcher;

import com.mellano.aif.consumer.OperationResults;

/**
 * The result of an ordering operation run by the service dispatcher: the results of the operation,
 * or null for an operation without output.
 */
public class OrderingOperationResult implements OperationResults {
    private final OperationResults results;

    public OrderingOperationResult(OperationResults results) {
        this.results = results;
    }

    public OperationResults getResults() {
        return results;
    }
}
