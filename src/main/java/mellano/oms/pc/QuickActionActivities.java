/*
 * Persistent entity for one activity step of a quick action: its name, action, action arguments,
 * group and position, with data-manager lookup and creation by string key. compareTo orders
 * instances by getActivityOrder, ascending, so a list of them can be sorted into activity order.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public abstract class QuickActionActivities extends IlEntity implements Comparable, Persistent, NonTransactional, Serializable
{
    public abstract int getUniqueID();
    public abstract void setUniqueID(int uniqueID);
    public abstract int getQuickActionID();

    public abstract void setQuickActionID(int quickActionID);
    public abstract String getActivityName();

       /**
        * Name of the activity.
        */
    public abstract void setActivityName(String activityName);

    public abstract String getAction();

       /**
        * Name of the action performed by the activity.
        */
    public abstract void setAction(String value);

    /**
     * Argument values keyed by argument name, with several values allowed per name.
     */
    public abstract Map<String, List<String>> getActionArgumentsMap();

       /**
        * Arguments of the action, by argument name.
        */
    public abstract void setActionArgumentsMap(Map<String,List<String>> value);

    public abstract String getGroupName();

       /**
        * Name of the group the activity belongs to.
        */
    public abstract void setGroupName(String groupName);

    public abstract int getActivityOrder();

       /**
        * Position of the activity in the sequence of activities; used by {@link #compareTo(Object) compareTo}.
        */
    public abstract void setActivityOrder(int activityOrder);

    public abstract int getPcVersionID();
    public abstract void setPcVersionID(int value);

    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(QuickActionActivities.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(QuickActionActivities.class, pk);
    }

    /**
     * Sorts ascending by activity order: orders 2 against 5 give -1, 5 against 2 give 1, and equal
     * orders give 0. Comparing with < and > instead of subtracting keeps the sign right for
     * extreme ints, where a difference would overflow.
     */
    @Override
    public int compareTo(Object o)
    {
        // Any other type, including null, is rejected with a ClassCastException instead of being
        // ordered.
        if (!(o instanceof QuickActionActivities))
            throw new ClassCastException("Invalid object");

        int order = ((QuickActionActivities) o).getActivityOrder();
        if(getActivityOrder() > order)
            return 1;
        else if(getActivityOrder() < order)
            return -1;
        else
            return 0;
    }

}
