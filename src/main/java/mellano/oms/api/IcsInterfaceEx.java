package mellano.oms.api;

/**
 * Methods of the Ics service implementation.
 */
public interface IcsInterfaceEx {
}
