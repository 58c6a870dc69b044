/*
 * Holds a SubscriptionGroup array and a SubscriptionGroupHierarchy array in two independent
 * fields, each with its own getter and setter, so either may be null.
 */
package mellano.oms.crmconnector.clfyconnector;

import com.mellano.cih.services.subscription.lib.SubscriptionGroup;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupHierarchy;

public class SubscriptionGroupHolder
{
    protected SubscriptionGroup[] sga;
    protected SubscriptionGroupHierarchy[] sgha;

    /**
     * Sets only the field that matches the argument's runtime array type; null or any other type
     * leaves both fields null.
     */
    public SubscriptionGroupHolder(Object newval)
    {
        if (newval instanceof SubscriptionGroup[]) {
            this.sga = (SubscriptionGroup[]) newval;
        } else if (newval instanceof SubscriptionGroupHierarchy[]) {
            this.sgha = (SubscriptionGroupHierarchy[]) newval;
        }

    }

    public SubscriptionGroup[] getGroups()
    {
        return this.sga;
    }

    public void setGroups(SubscriptionGroup[] newval)
    {
        this.sga = newval;
    }

    public SubscriptionGroupHierarchy[] getHierarchyGroups()
    {
        return this.sgha;
    }

    public void setHierarchyGroups(SubscriptionGroupHierarchy[] newval)
    {
        this.sgha = newval;
    }

}
