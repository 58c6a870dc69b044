package mellano.oms.errhdr;

/**
 * Error handling algorithm used when the user may not reassign.
 */
public abstract class EhalgEx extends mellano.oms.infra.ErrorHandler {
}
