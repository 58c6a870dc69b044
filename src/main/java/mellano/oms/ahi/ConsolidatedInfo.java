package mellano.oms.ahi;

/**
 * Information on a consolidated assignment of an order.
 */
public abstract class ConsolidatedInfo extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
