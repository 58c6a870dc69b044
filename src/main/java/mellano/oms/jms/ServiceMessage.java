package mellano.oms.jms;

import java.io.Serializable;

/**
 * The Message contract. Includes the contractName, data stram, context and error.
 */
public class ServiceMessage implements Serializable {

    /**
     * Serializable so it can travel as the payload of a JMS ObjectMessage, which requires every
     * field to be serializable. Fields not set by a constructor stay null.
     */
    String contract = null;
    String data = null;
    String context = null;
    boolean error = false;
    String errorType = null;
    String errorCode = null;
    String errorDescription = null;

    /**
     *  crate communication message.
     * @param contract  service name.
     * @param data xml stram.
     * @param context call context.
     */
    public ServiceMessage(final String contract, final String data, final String context) {
        this.contract = contract;
        this.data = data;
        this.context = context;
        // A message built this way is never flagged as an error, and its error type, code and
        // description stay null.
        error = false;
    }

    /**
     * create communication error message.
     * @param contract service name.
     * @param data xml stram.
     * @param context call context.
     * @param errorType  defines if technical error etc.
     * @param errorCode  error code.
     * @param errorDescription error description.
     */
    public ServiceMessage(final String contract, final String data, final String context,
            final String errorType, final String errorCode, final String errorDescription) {
        this.contract = contract;
        this.data = data;
        this.context = context;
        // The message is marked as an error even when all three error strings are null.
        error = true;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * get contract name.
     * @return contract name.
     */
    public String getContract() {
        return contract;
    }

    /**
     * true if error occurs.
     * @return true if error occurs.
     */
    public boolean isError() {
        return error;
    }

    /**
     * get error type.
     * @return error type.
     */
    public String getErrorType() {
        return errorType;
    }

    /**
     * get error code.
     * @return error code.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * get error description.
     * @return error description.
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * get the xml data stram.
     * @return the xml data stram.
     */
    public String getData() {
        return data;
    }

    /**
     * get call context.
     * @return      call context.
     */
    public String getContext() {
        return context;
    }
}
