package mellano.oms.connector;

/**
 * A session of a connector with the outside system of one interface.
 */
public class ConnectorSession {
}
