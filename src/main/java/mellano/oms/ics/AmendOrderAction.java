/*
 * Persistent, non-transactional amend entry that names an order action by its id and carries the
 * amend indicator saying which kind of amend to apply to it.
 */
package mellano.oms.ics;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.IcsAmendIndicatorTP;

/**
 * Represents an order action to be amended.
 */
public abstract class AmendOrderAction extends IlEntity implements
        Persistent, NonTransactional {
	public static final String atch$AmendOrderAction$NoTransaction = "yes";

    public abstract String getorderActionId();
    public abstract void setorderActionId(String i_orderActionId);

    /**
     * AmendServiceCls reads this indicator's code, where "RA" selects a full amend, "DD" selects a
     * due-date amend, and any other code is refused.
     */
    public abstract IcsAmendIndicatorTP.IcsAmendIndicator getAmendIndicator();
    public abstract void setAmendIndicator(final IcsAmendIndicatorTP.IcsAmendIndicator i_amendIndicator);
}
