package mellano.oms.pc;

/**
 * Query agent of the product catalog: finds catalog items, their versions and relations.
 */
public abstract class Queryagent extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
