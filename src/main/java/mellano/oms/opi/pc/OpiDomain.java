package mellano.oms.opi.pc;

/**
 * Element "domain": a catalog domain and its values.
 */
public class OpiDomain extends mellano.oms.opi.base.OpiElement {
}
