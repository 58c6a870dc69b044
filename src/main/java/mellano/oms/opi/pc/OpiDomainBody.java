package mellano.oms.opi.pc;

/**
 * Body of the response holding one domain.
 */
public class OpiDomainBody extends mellano.oms.opi.base.OpiBody {
}
