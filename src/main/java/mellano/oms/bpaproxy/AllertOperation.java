package mellano.oms.bpaproxy;

/**
 * Name and input of the operation that an alert starts.
 */
public class AllertOperation {
}
