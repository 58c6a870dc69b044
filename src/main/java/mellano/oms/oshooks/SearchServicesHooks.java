package mellano.oms.oshooks;

import mellano.oms.cih.services.orderpool.operations.OrderPoolActivateServiceBase;
import mellano.oms.cih.services.orderpool.operations.OrderPoolOperationServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.services.orderpool.lib.TeamAssignment;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hook points for order search and the order pool. Each public static method delegates to a
 * protected method on the factory-created instance, so overriding the protected method changes the
 * behaviour. The defaults return null, true or success.
 */
public class SearchServicesHooks {
    private static volatile SearchServicesHooks hookObj = null;   
    
    /**
     * The method used by the Handler to get an instance of this class   
     */  
    public static SearchServicesHooks getInstance()  
    {  
        // Unlocked fast path. createInstance checks again under the class lock, so only one hook
        // object is assigned.
        if (hookObj == null) {  
            createInstance();  
          }  
          
          return hookObj;  
    }
    
    
    private static synchronized void createInstance () {
        if (hookObj == null) {  
            hookObj = (SearchServicesHooks) Factory.CreateAnon(SearchServicesHooks.class);  
          }  
    }
    
    /**
     * This method gets a set of ids of the searched order and returns a map between the id and the order description
     * the map key is the order id and value is the description. The default returns null.
     * @param ids - Ids of orders found in current search
     * @return Orders description map
     */
    protected Map<String, String> _getSOSearchOrderTitle(Set<String> ids){
    	// The default gives null rather than an empty map, so callers must handle null as no
    	// titles.
    	return null;
    }  
   
    /**
     * a wrapper method
     * @param ids - Ids of orders found in current search
     * @return Orders description map
     */
    public static Map<String, String> getSOSearchOrderTitle(Set<String> ids) {  
        return getInstance()._getSOSearchOrderTitle(ids);   
    }  
    
    /**
     * This method gets a basic order entity and return it's description
     * @param order - customer facing order
     * @return Order description
     */
    protected String _getBOSearchOrderTitle(OmOrder order){
    	// By default no order description is supplied, and callers get null.
    	return null;
    }
    
    /**
     * a wrapper method
     * @param order - customer facing order
     * @return Order description
     */
    public static String getBOSearchOrderTitle(OmOrder order) {
        return getInstance()._getBOSearchOrderTitle(order);
    }
    
    /**
     * This method gets an order action entity and return it's current situation description
     * @param orderAction - order action entity
     * @return OA situation description
     */
    protected String _getBOSeachOrderOACurrentSituation(OmOrderAction orderAction){
    	// By default no situation text is supplied for the action.
    	return null;
    }
    
    /**
     * a wrapper method
     * @param orderAction - order action entity
     * @return OA situation description
     */
    public static String getBOSeachOrderOACurrentSituation(OmOrderAction orderAction){
    	return getInstance()._getBOSeachOrderOACurrentSituation(orderAction);
    }
    
    /**
     * This method gets a set of order action id and return order action current situation description
     * @param ids - Order actions ids
     * @return OA situation description
     */
    protected String _getSOSeachOrderOACurrentSituation(Set<String> ids){
    	// By default no situation text is supplied for the set of actions.
    	return null;
    }
    
    /**
     * a wrapper method
     * @param ids - Order actions ids
     * @return OAs situation description
     */
    public static String getSOSeachOrderOACurrentSituation(Set<String> ids){
    	return getInstance()._getSOSeachOrderOACurrentSituation(ids);
    }
    
    /**
     * This method gets the wanted dafult sort. The result must be a sql string holds the sort column and the order by type
     * @return default sort column and sort order
     */
    protected String _getSeachOrderDefaultSortCriteria(){
    	// null means no default sort. An override must return SQL text holding both the sort
    	// column and the direction.
    	return null;
    }
    
    /**
     * a wrapper method    
     * @return default sort column and sort order
     */
    public static String getSeachOrderDefaultSortCriteria(){
    	return getInstance()._getSeachOrderDefaultSortCriteria();
    }
    
    /**
     * This method indicates if getFiltered_Order had a sort filter or not (to count the number of orders)
     * @return true/false
     */
    protected boolean _getSeachOrderRetrievalCriteria(){
    	// By default this reports that a sort filter was present.
    	return true;
    }
    
    /**
     * a wrapper method    
     * @return true/false
     */
    public static boolean getSeachOrderRetrievalCriteria(){
    	return getInstance()._getSeachOrderRetrievalCriteria();
    }
    
    /**
     * Hook to retrieve the order id of the specific TeamAssignments (same ref id's) and assign it as a property in the TeamAssignment object.
     * The default does nothing.
     * @param teamAssignmentList
     */
    protected void _populateAdditionalOrderPoolDetails(List<TeamAssignment> teamAssignmentList){
    	
    }
    
    /**
     * a wrapper method    
     * @param teamAssignmentList
     */
    public static void populateAdditionalOrderPoolDetails(List<TeamAssignment> teamAssignmentList){
    	// The default leaves the list untouched, so no order ids are added to the assignments.
    	getInstance()._populateAdditionalOrderPoolDetails(teamAssignmentList);
    }
    
    /**
     * A method to handle the assign-operation logging.
     * The assign data is given by passing the service object.
     * @param service
     */
    protected ErrorCode _logOrderPoolOperation(OrderPoolOperationServiceBase service){
    	// The default logs nothing and reports success, so the pool operation is not failed by
    	// logging.
    	return ErrorCode.successCN;
    }
    
    /**
     * a wrapper method    
     * @return ErrorCode
     */
    public static ErrorCode logOrderPoolOperation(OrderPoolOperationServiceBase service){
    	return getInstance()._logOrderPoolOperation(service);
    }
    
    /**
     * A method to handle the action-operation logging.
     * The assign data is given by passing the service object.
     * @param service
     */
    protected ErrorCode _logOrderPoolAction(OrderPoolActivateServiceBase service){
    	// Same default as the operation log: nothing is written and success is returned.
    	return ErrorCode.successCN;
    }
    
    /**
     * a wrapper method    
     * @return ErrorCode
     */
    public static ErrorCode logOrderPoolAction(OrderPoolActivateServiceBase service){
    	return getInstance()._logOrderPoolAction(service);
    }
    
}
