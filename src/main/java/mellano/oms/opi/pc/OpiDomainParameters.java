package mellano.oms.opi.pc;

/**
 * Parameters of a request for one domain.
 */
public class OpiDomainParameters extends mellano.oms.opi.base.OpiParameters {
}
