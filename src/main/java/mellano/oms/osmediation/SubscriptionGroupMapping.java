/*
 * Persistent, non-transactional entity that ties a mapping to one MlCustomer; the factory method
 * obtains an instance through Factory.CreateAnon and sets the customer on it before returning it.
 */
package mellano.oms.osmediation;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;

public abstract class SubscriptionGroupMapping extends IlEntity implements NonTransactional, Persistent {

    public abstract void setMlCustomer(MlCustomer mlCustomer);
    public abstract MlCustomer getMlCustomer();

    /**
     * The customer is stored as given, because the method makes no null check.
     */
    public static SubscriptionGroupMapping createSubscriptionGroupMappingFromMlCustomer(MlCustomer customer){
        
        SubscriptionGroupMapping subscriptionGroupMapping = (SubscriptionGroupMapping) Factory.CreateAnon(SubscriptionGroupMapping.class);
        subscriptionGroupMapping.setMlCustomer(customer);
        return subscriptionGroupMapping;
    }
    
}
