/*
 * Process-wide cache of SubscriptionGroupInst objects, with one map per supported hierarchy level
 * keyed by customer id. getInstance lazily builds the single manager and its maps under the class
 * lock. getSubscriptionGroup finds or creates the customer's instance for the level and returns
 * that instance's lazily fetched groups.
 */
package mellano.oms.osmediation;

import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.HierarchyLevelTP;

import java.util.HashMap;

public class SubscriptionGroupManager {
    private static SubscriptionGroupManager manager;
    private HashMap [] subscriptionGroupMap;
    private static int NUM_INDICES;
    /**
     * Static fields initialise in textual order: NUM_INDICES starts at 0, ALL_INDEX takes 0 and
     * ABOVE_INDEX takes 1, which leaves NUM_INDICES at 2 to size the map array.
     */
    private static int ALL_INDEX = NUM_INDICES ++;
    private static int ABOVE_INDEX = NUM_INDICES ++;
    
    /**
     * Only ALL and ABOVE have a slot; any other level, null included, gives -1.
     */
    private int getHierarchyIndex(HierarchyLevelTP.HierarchyLevel hierarchyLevel) {
    	if(hierarchyLevel == HierarchyLevelTP.ALL) {
    		return ALL_INDEX;
    	}
    	if(hierarchyLevel == HierarchyLevelTP.ABOVE) {
    		return ABOVE_INDEX;
    	}
    	return -1;
    }
    
    public static synchronized SubscriptionGroupManager getInstance(){
        if (manager==null) {
            manager = 
                (SubscriptionGroupManager) Factory.CreateAnon(SubscriptionGroupManager.class);
            manager.subscriptionGroupMap = new HashMap[NUM_INDICES];
            for(int i=0; i < NUM_INDICES; i++) {
                manager.subscriptionGroupMap[i] = new HashMap();
            }
        }
        return manager;
    }
    
    private synchronized SubscriptionGroupInst getSubscriptionGroupInst(String customerID,
                                                           String rootCustomerID,
                                                           HierarchyLevelTP.HierarchyLevel hierarchyLevel) {
		int index = getHierarchyIndex(hierarchyLevel);
		if(index < 0) {
			return null;
		}

                
		// The key is the customer id alone, so a later call with the same customer and level but a
		// different root customer id gets the instance built with the first root id.
		SubscriptionGroupInst sgInst = (SubscriptionGroupInst) subscriptionGroupMap[index].get(customerID);
		if (sgInst == null) {
			sgInst  = SubscriptionGroupInst.createSubscriptionGroupInst(customerID, rootCustomerID, hierarchyLevel);			
            subscriptionGroupMap[index].put(customerID,sgInst);
		}
        
        return sgInst;
        
    }
    
    public HashMap getSubscriptionGroup(String customerID,
                                        String rootCustomerID,
                                        HierarchyLevelTP.HierarchyLevel hierarchyLevel) {
        
        SubscriptionGroupInst sgInst = this.getSubscriptionGroupInst(customerID, rootCustomerID, hierarchyLevel);
        // unsupported hierarchy level
        if (sgInst == null)
            return null;
        // A null result here means either an unsupported level or a failed CRM fetch.
        return sgInst.getSubscriptionGroup();
        
    }
}
