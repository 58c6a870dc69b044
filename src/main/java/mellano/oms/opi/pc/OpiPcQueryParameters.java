package mellano.oms.opi.pc;

/**
 * Parameters of the product catalog queries.
 */
public class OpiPcQueryParameters extends mellano.oms.opi.base.OpiParameters {
}
