package mellano.oms.osmediation;

/**
 * Base of the interfaces through which the order server talks to outside systems.
 */
public abstract class Interface extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
