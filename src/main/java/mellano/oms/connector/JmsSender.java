package mellano.oms.connector;

/**
 * Sends service messages on a JMS queue.
 */
public class JmsSender {
}
