package mellano.oms.opi.pc;

/**
 * Expansion of the response holding all domains.
 */
public class OpiDomainsExpansion extends mellano.oms.opi.base.OpiExpansion {
}
