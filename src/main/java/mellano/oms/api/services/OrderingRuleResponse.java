/*
 * Serializable holder of the answer to one ordering rule request; the request id is fixed by the
 * constructor, and the other five string fields start as null until their setters run.
 */
package mellano.oms.api.services;

/**
 * The response to one ordering rule request: its result and, when it failed, where and why.
 */
public class OrderingRuleResponse implements java.io.Serializable {
    private String requestID;
    private String result;
    private String errorLocation;
    private String errorMessages;
    private String errors;
    private String translatedExpression;

    /**
     * The only constructor, so every instance carries the id of the request it answers; requestID
     * may still be replaced later through setRequestID.
     */
    public OrderingRuleResponse(String requestID) {
        this.requestID = requestID;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String val) {
        requestID = val;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String val) {
        result = val;
    }

    public String getErrorLocation() {
        return errorLocation;
    }

    public void setErrorLocation(String val) {
        errorLocation = val;
    }

    public String getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(String val) {
        errorMessages = val;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String val) {
        errors = val;
    }

    public String getTranslatedExpression() {
        return translatedExpression;
    }

    public void setTranslatedExpression(String val) {
        translatedExpression = val;
    }
}
