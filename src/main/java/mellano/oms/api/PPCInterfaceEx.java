package mellano.oms.api;

/**
 * Methods of the PPC service implementation.
 */
public interface PPCInterfaceEx {
}
