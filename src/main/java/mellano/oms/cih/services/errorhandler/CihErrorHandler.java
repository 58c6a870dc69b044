package mellano.oms.cih.services.errorhandler;

/**
 * Maps the order server's errors and messages to those of the service interface.
 */
public class CihErrorHandler {
}
