package mellano.oms.alcore;

/**
 * A group of quantity steps that wait together for availability.
 */
public abstract class QtGroup extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
