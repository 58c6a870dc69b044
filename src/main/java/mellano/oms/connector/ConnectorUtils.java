package mellano.oms.connector;

/**
 * Calls the functions of an interface's connector.
 */
public class ConnectorUtils {
}
