package mellano.oms.bpaproxy;

/**
 * Escort of a recovery scan: finds the steps that need recovering.
 */
public abstract class RecoveryScan extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
