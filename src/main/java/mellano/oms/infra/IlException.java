package mellano.oms.infra;

/**
 * An exception of the order handling: a task that went to the exception queue for a message code.
 */
public abstract class IlException extends IlEntity {
}
