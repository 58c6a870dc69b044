package mellano.oms.bpaproxy;

/**
 * An alarm instance of an order server process.
 */
public abstract class OmsAlarmInst extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
