package mellano.oms.connector;

/**
 * A message written to a connector log.
 */
public class Message {
}
