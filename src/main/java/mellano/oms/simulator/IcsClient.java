package mellano.oms.simulator;

/**
 * Base of the clients that call an interface service.
 */
public abstract class IcsClient {
}
