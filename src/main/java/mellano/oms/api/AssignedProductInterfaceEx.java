package mellano.oms.api;

/**
 * Methods of the AssignedProduct service implementation.
 */
public interface AssignedProductInterfaceEx {
}
