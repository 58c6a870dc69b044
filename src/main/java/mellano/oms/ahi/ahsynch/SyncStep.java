package mellano.oms.ahi.ahsynch;

/**
 * A step taking part in a synchronization group.
 */
public abstract class SyncStep extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
