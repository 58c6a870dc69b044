package mellano.oms.hrm;

/**
 * Base of the hooks into the human resource management.
 */
public abstract class BaseHook extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
