package mellano.oms.connector;

/**
 * A call to an outside system ended in an abnormal flow.
 */
public class AbnormalFlowException extends Exception {
}
