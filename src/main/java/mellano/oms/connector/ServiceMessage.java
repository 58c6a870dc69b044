package mellano.oms.connector;

import java.io.Serializable;

/**
 * A request or reply carried by a JMS message between the connector and the server: the contract
 * name, the data, the context and, for an error reply, the error type, code and description.
 */
public class ServiceMessage implements Serializable {
    private String contract = null;
    private String data = null;
    private String context = null;
    private boolean error = false;
    private String errorType = null;
    private String errorCode = null;
    private String errorDescription = null;

    public ServiceMessage(String contract, String data, String context) {
        this.contract = contract;
        this.data = data;
        this.context = context;
    }

    public ServiceMessage(String contract, String data, String context, String errorType, String errorCode,
            String errorDescription) {
        this(contract, data, context);
        this.error = true;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public String getContract() {
        return contract;
    }

    public String getData() {
        return data;
    }

    public String getContext() {
        return context;
    }

    public boolean isError() {
        return error;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
