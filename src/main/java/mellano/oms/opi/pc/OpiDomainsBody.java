package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiBody;
import mellano.oms.pc.Queryagent;

import java.util.List;

/**
 * Body of the response holding all the domains of the catalog.
 */
public class OpiDomainsBody extends OpiBody {
    public static final String atch$OpiDomainsBody$XMLElementName = "body";
    public static final String atch$OpiDomainsBody$DOCTYPE = "@@abstract@@";

    public List getObjectsForDomains(Object obj) {
        return Queryagent.getDomains();
    }
}
