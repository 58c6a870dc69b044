package mellano.oms.opi.pc;

/**
 * Element "parentDomain" wrapping one domain.
 */
public class OpiParentDomain extends mellano.oms.opi.base.OpiElement {
}
