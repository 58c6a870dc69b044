package mellano.oms.hrm;

/**
 * A role of a user in the human resource management.
 */
public abstract class Role extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
