package mellano.oms.osmediation;

/**
 * Hook into the human resource management: locks and assignment referral.
 */
public abstract class HrmHook extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
