package mellano.oms.opi.pc;

/**
 * Body of the response holding all domains.
 */
public class OpiDomainsBody extends mellano.oms.opi.base.OpiBody {
}
