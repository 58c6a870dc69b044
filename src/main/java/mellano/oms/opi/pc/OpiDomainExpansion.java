package mellano.oms.opi.pc;

/**
 * Expansion of the response holding one domain.
 */
public class OpiDomainExpansion extends mellano.oms.opi.base.OpiExpansion {
}
