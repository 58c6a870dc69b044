package mellano.oms.api;

/**
 * Methods of the NegotiationAPIs service implementation.
 */
public interface NegotiationAPIsInterfaceEx {
}
