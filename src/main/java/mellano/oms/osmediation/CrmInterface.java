package mellano.oms.osmediation;

/**
 * Interface to the customer management system.
 */
public abstract class CrmInterface extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
