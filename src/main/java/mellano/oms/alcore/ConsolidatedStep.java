package mellano.oms.alcore;

/**
 * A step for which one consolidated assignment is made per order.
 */
public abstract class ConsolidatedStep extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
