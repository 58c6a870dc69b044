package mellano.oms.ahi;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlEntity;

/**
 * Information on a consolidated assignment of an order: the activities that it stands for. The
 * amounts are the numbers of activities from which a consolidated screen warns, and which it
 * takes at most.
 */
public abstract class ConsolidatedInfo extends IlEntity implements BusinessObject, NonTransactional {
    public static int ms_warningAmount = 0;
    public static int ms_maxAmount = 0;
    public static final String atch$activities$ElementType = "mellano.oms.ahi.NegotiableActivity";

    public abstract ListSet getactivities();
    public abstract void setactivities(ListSet newval);
}
