package mellano.oms.oshooks;

import mellano.oms.infra.Factory;

import java.util.List;

/**
 * This hooks class contain a collection of hooks methods for the Assigned-Product entity in the wireless model
 */
public class AssignedProductHooks {
	
	/**
	 * Stays null until the first getInstance call.
	 */
	private static volatile AssignedProductHooks instance = null;
	
	public static AssignedProductHooks getInstance (){
		 // The unlocked check serves the common path. createInstance checks again under the class
		 // lock, so concurrent first callers get one instance.
		 if (instance== null) {  
            createInstance();  
          }  
          
          return instance;  
	}
	
    private static synchronized void createInstance () {
        if (instance == null) {  
            instance = (AssignedProductHooks) Factory.CreateAnon(AssignedProductHooks.class);  
          }  
    }
	
	/**
	 * Each static wrapper calls the factory-created instance, so a subclass can override the
	 * protected method. By default every retrieval and view-rule step is enabled.
	 */
	public static boolean isRetrievePricePlans(){
		return getInstance()._isRetrievePricePlans();
	}
	
	protected boolean _isRetrievePricePlans(){
		return true;
		
	}

	public static boolean isRetrieveAttachments(){
		return getInstance()._isRetrieveAttachments();
	}
	
	protected boolean _isRetrieveAttachments(){
		return true;
		
	}
	
	public static boolean isActivateApViewRules(){
		return getInstance()._isActivateApViewRules();
	}
	
	protected boolean _isActivateApViewRules(){
		return true;		
	}	
	
	public static boolean isRetrieveAssociatedItems(){
		return getInstance()._isRetrieveAssociatedItems();
	}
	
	protected boolean _isRetrieveAssociatedItems (){
		return true;		
	}
	
	/**
	 * Select which AP id to get from a list of AP ids.
	 * Default mechanism takes the first AP Id on the list.
	 * @param apIds list of AP ids that share the same priority
	 * @return ap_id which holds the selected ap instance fields 
	 */
	public static String getApIdFromListOfApIds (List<String> apIds){
		return getInstance()._getApIdFromListOfApIds(apIds);
	}
	
	protected String _getApIdFromListOfApIds (List<String> apIds){
		String keyValue = null;
		
		// A null or empty list gives null. Otherwise the first id wins whatever follows it; for
		// example, ["A", "B"] gives "A".
		if(apIds != null && !apIds.isEmpty()){
			//take the first of the list
			keyValue = apIds.get(0);
		}
		return keyValue;
	}
}
