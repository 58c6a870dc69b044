package mellano.oms.connector;

/**
 * A log of messages kept by a connector.
 */
public class BaseLog {
}
