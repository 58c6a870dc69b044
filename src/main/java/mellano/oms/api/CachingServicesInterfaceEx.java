package mellano.oms.api;

/**
 * Methods of the CachingServices service implementation.
 */
public interface CachingServicesInterfaceEx {
}
