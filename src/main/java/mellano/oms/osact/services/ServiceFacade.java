package mellano.oms.osact.services;

/**
 * Marker interface for the service facades.
 * The facade is used to access the services outside the osact component.
 */
public interface ServiceFacade  {
}
