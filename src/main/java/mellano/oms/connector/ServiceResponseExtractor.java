package mellano.oms.connector;

/**
 * Runs a request and gives its reply.
 */
public interface ServiceResponseExtractor {
}
