package mellano.oms.opi.pc;

/**
 * Element "abstractDomain" wrapping one domain.
 */
public class OpiAbstractDomain extends mellano.oms.opi.base.OpiElement {
}
