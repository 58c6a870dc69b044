package mellano.oms.infra;

/**
 * An entry of the event log of a process object.
 */
public abstract class IlEvent extends IlEntity {
}
