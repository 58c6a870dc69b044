package mellano.oms.ahi.ahsynch;

/**
 * The criteria by which steps are put in one synchronization group.
 */
public abstract class Criteria extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
