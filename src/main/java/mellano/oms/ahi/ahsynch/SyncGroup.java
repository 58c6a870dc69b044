package mellano.oms.ahi.ahsynch;

/**
 * A group of steps that are synchronized across order actions.
 */
public abstract class SyncGroup extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
