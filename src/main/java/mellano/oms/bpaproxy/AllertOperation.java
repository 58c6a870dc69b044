package mellano.oms.bpaproxy;

/**
 * The operation that an alert starts: its code and its input.
 */
public class AllertOperation implements java.io.Serializable {
    private String operationCode;
    private String operationInput;

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String val) {
        operationCode = val;
    }

    public String getOperationInput() {
        return operationInput;
    }

    public void setOperationInput(String val) {
        operationInput = val;
    }
}
