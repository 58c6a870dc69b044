/*
 * Finds the DdsDynamicDomain whose domainName equals the domainName in the request parameters, for
 * the single-domain response.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.pc.DdsDynamicDomain;

import java.util.Iterator;

/**
 * Body of the response holding the domain that the parameters name.
 */
public class OpiDomainBody extends OpiBody {
    public static final String atch$OpiDomainBody$XMLElementName = "body";
    public static final String atch$OpiDomainBody$DOCTYPE = "@@abstract@@";

    /** The domain named by the parameters, or null. */
    public Object getObjectForDomain(Object obj) {
        try {
            // Assumes the parameters are OpiDomainParameters. Any other type throws inside the try
            // and ends as a pushed message and null.
            String name = ((OpiDomainParameters) getparameters()).getdomainName();
            for (Iterator it = DdsDynamicDomain.getAllObjects().iterator(); it.hasNext();) {
                DdsDynamicDomain domain = (DdsDynamicDomain) it.next();
                // A linear scan that returns the first match. With a null name nothing matches, so
                // the loop runs to the end and the method returns null.
                if (name != null && name.equals(domain.getdomainName()))
                    return domain;
            }
            return null;
        } catch (Exception e) {
            // A failure pushes a message on the session stack and returns null, so the result
            // alone does not tell an error apart from no match.
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return null;
        }
    }
}
