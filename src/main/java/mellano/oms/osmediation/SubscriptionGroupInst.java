/*
 * Holds the subscription groups of one customer at one hierarchy level and fetches them lazily. An
 * instance is made by createSubscriptionGroupInst, which sets the customer id, the root customer
 * id and the level. The first successful getSubscriptionGroup call asks the OMS CRM interface for
 * the group hierarchy and caches the groups in a map keyed by group id. Later calls return that
 * same cached map. A failed fetch caches nothing, so the next call tries again.
 */
package mellano.oms.osmediation;

import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.HierarchyLevelTP;
import mellano.oms.omsinterface.SubscriptionGroup;

import java.util.HashMap;
import java.util.Iterator;

public class SubscriptionGroupInst {
   
    /**
     * Stays null until a fetch succeeds, and getSubscriptionGroup uses that null to decide whether
     * it must still call the CRM interface.
     */
    private HashMap  subscriptionGroupMap = null;
    private String customerID;
    private String rootCustomerID;
    private HierarchyLevelTP.HierarchyLevel hierarchyLevel;
   

    /**
     * @return Returns the customerID.
     */
    public String getCustomerID() {
        return customerID;
    }
    /**
     * @param customerID The customerID to set.
     */
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }
    /**
     * @return Returns the rootCustomerID.
     */
    public String getRootCustomerID(){
        return rootCustomerID;
    }
    /**
     * @param rootCustomerID The rootCustomerID to set.
     */
    public void setRootCustomerID(String rootCustomerID) {
        this.rootCustomerID = rootCustomerID;
    }
    /**
     * @return Returns the hierarchyLevel.
     */
    public HierarchyLevelTP.HierarchyLevel getHierarchyLevel() {
        return hierarchyLevel;
    }
    /**
     * @param hierarchyLevel The hierarchyLevel to set.
     */
    public void setHierarchyLevel(HierarchyLevelTP.HierarchyLevel hierarchyLevel) {
        this.hierarchyLevel = hierarchyLevel;
    }
    
    /**
     * The instance comes from Factory.CreateAnon and is filled by init before it is returned, so
     * all three values are set before the caller sees it.
     */
    public static SubscriptionGroupInst createSubscriptionGroupInst(String iCustomerID,
                                                                    String iRootCustomerID,
                                                                    HierarchyLevelTP.HierarchyLevel iHierarchyLevel) {
        SubscriptionGroupInst sgInst = (SubscriptionGroupInst) Factory.CreateAnon(SubscriptionGroupInst.class);
        sgInst.init(iCustomerID, iRootCustomerID, iHierarchyLevel);
        return sgInst;
    }
    
    protected void init(String iCustomerID,
                        String iRootCustomerID,
                        HierarchyLevelTP.HierarchyLevel iHierarchyLevel) {
        customerID = iCustomerID;
        rootCustomerID = iRootCustomerID;
        hierarchyLevel = iHierarchyLevel;
    }
    
    
    /**
     * The setters do not reset the cache, so after a successful fetch, changing the customer id or
     * the level still returns the groups fetched for the old values.
     */
    public HashMap getSubscriptionGroup(){
        if (subscriptionGroupMap != null)
            return subscriptionGroupMap;
        
        ListSetHolder sGroupListSetHolder = new ListSetHolder();
        ErrorCode errorCode = callGetSubscriptionGroupHierarchyInterface(this.getCustomerID(),
                                                                         this.getRootCustomerID(),
                                                                         this.getHierarchyLevel(),
                                                                         sGroupListSetHolder );
        // Any code other than successCN returns null and leaves the cache unset, so a failed CRM
        // call is retried on the next call.
        if (errorCode != ErrorCode.successCN)
            return null;
        
        subscriptionGroupMap = new HashMap();
        
        // A successful call with a null result list still caches an empty map, so later calls
        // return that empty map without calling the CRM again.
        if (sGroupListSetHolder.value != null) {
            Iterator itr = sGroupListSetHolder.value.iterator();
            while (itr.hasNext()) {
                SubscriptionGroup sGroup = (SubscriptionGroup) itr.next();
                // Groups are keyed by getid(); when two groups share an id, only the later one is
                // kept.
                this.subscriptionGroupMap.put(sGroup.getid(), sGroup);
            }            
        }
        return subscriptionGroupMap;
    
    }
    
    /**
     * Call OMSC interface getSubscriptionGroupHierarchy of CRM to get the SubscriptionGroup
     * 
     * @param customerID 
     * @param rootCustomerID
     * @param hierarchyLevel
     * @param sGroupListSetHolder
     */    
    protected ErrorCode callGetSubscriptionGroupHierarchyInterface(String customerID,
                                                                 String rootCustomerID,
                                                                 HierarchyLevelTP.HierarchyLevel hierarchyLevel,
                                                                 ListSetHolder sGroupListSetHolder) {
        // Delegates to the shared OmsCrmInterface instance, which fills the holder and returns the
        // result code.
        try 
        {
            return OmsCrmInterface.getOmsCrmInstance().getSubscriptionGroupHierarchy(customerID,
			                                                                 		 rootCustomerID,
			                                                                 		 hierarchyLevel,
			                                                                 		 sGroupListSetHolder);
        }
        catch(Exception e) {
            // An exception from the interface is recorded as a 3009 message on the session stack
            // and turned into errorCN, which getSubscriptionGroup treats like any other failure.
            IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
        }
        return ErrorCode.errorCN;
        
    }
    
    
}
