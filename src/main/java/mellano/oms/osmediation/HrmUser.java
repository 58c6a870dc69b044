package mellano.oms.osmediation;

/**
 * A user of the order server as the human resource management knows it.
 */
public abstract class HrmUser extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
