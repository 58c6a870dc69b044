package mellano.oms.bpaproxy;

/**
 * A request registered to run at a future date.
 */
public abstract class FutureRequest extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
