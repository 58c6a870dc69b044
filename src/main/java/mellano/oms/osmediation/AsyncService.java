package mellano.oms.osmediation;

/**
 * Handles one request that reaches the order server through the interface connector.
 */
public abstract class AsyncService extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
