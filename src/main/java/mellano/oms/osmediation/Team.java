package mellano.oms.osmediation;

/**
 * A team of users that order units are routed to.
 */
public abstract class Team extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
