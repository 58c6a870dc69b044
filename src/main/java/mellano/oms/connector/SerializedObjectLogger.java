package mellano.oms.connector;

/**
 * Writes objects to text for the log.
 */
public class SerializedObjectLogger {
}
