package mellano.oms.mass;

/**
 * Details of a mass prepaid activation request.
 */
public class PrepaidActivationDetails extends MassDetails {
}
