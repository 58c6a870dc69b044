package mellano.oms.bpaproxy;

/**
 * A set of future requests submitted together.
 */
public abstract class FutureRequestSet extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
