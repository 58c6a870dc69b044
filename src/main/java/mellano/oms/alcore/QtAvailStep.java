package mellano.oms.alcore;

/**
 * A step instance that waits in a quantity group.
 */
public abstract class QtAvailStep extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
