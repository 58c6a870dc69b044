package mellano.oms.connector;

/**
 * Settings of the connector.
 */
public class Connector {
}
