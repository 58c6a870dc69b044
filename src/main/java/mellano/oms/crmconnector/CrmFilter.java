/*
 * Maps an order action type code to its display name, using the action type domain and the
 * controller's decode lookup.
 */
package mellano.oms.crmconnector;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.apcore.ApController;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;

public class CrmFilter implements ValueMapFilter {
    /**
     * Returns the display name of the given action type code, or null if it is unknown.
     */
    public static String orderActionDisplayName(String parACTION_TYPE) {

        String displayName = null;

        try {
            // An unknown code yields null here, which leaves displayName null.
            ActionTypeTP.ActionType selectedActionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCodeNoAutoCreate(parACTION_TYPE);

            if (selectedActionType != null) {

                displayName = ApController.getDecodeByValidValue(selectedActionType);
            }

            return displayName;

        } catch (Exception e) {
            // Any failure is pushed to the session message stack as message 3009 and reported as
            // null, the same result as an unknown code.
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push(msg);
            return null;

        }
    }
}
