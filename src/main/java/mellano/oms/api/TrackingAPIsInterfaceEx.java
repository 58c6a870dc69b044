package mellano.oms.api;

/**
 * Methods of the TrackingAPIs service implementation.
 */
public interface TrackingAPIsInterfaceEx {
}
