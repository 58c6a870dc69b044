package mellano.oms.ahi;

/**
 * Base of the objects shown on an activity screen.
 */
public abstract class Displayable extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
