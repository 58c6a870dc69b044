package mellano.oms.connector;

/**
 * A request or reply carried by a JMS message between the connector and the order server.
 */
public class ServiceMessage implements java.io.Serializable {
}
