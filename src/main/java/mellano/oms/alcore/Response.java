package mellano.oms.alcore;

/**
 * One response entry of a negotiation status.
 */
public abstract class Response extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
