/*
 * Loads optional connector settings from a map into static configuration held by ClfyFilters,
 * ClfyServices and this class, and exposes three of the filter values through its MBean getters.
 * The constructor first hands the map to the base class, then looks up each known key, casts the
 * value to String or Integer, and calls the matching static setter only when the value is
 * non-null, so absent keys keep their earlier or default values. Because every target is static, a
 * new instance overwrites shared settings for all callers, and any failure during loading surfaces
 * as ManagementException.
 */
package mellano.oms.crmconnector.clfyconnector;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

import java.util.HashMap;

/**
 * Needed because the constructor takes a raw HashMap and casts its values.
 */
@SuppressWarnings("unchecked")
public class ClfyConnectorInitializer extends ConfigurableCls implements ClfyConnectorInitializerMBean{
	
	/**
	 * Key names looked up in the settings map; the private ones are read only by the constructor.
	 */
	private static final String notifyOrderFunctionIdCN = "notifyOrderFunctionID";
	public static final String ERROR_MSG = "Failed to initialize Clfy connector";
	public static final String subscriptionTypeCN = "subscriptionType";
	public static final String subscriptionEntityTypeCN = "subscriptionEntityType";
	public static final String orderEntityTypeCN = "orderEntityType";
	public static final String LoginSettingsCN = "loginSettings";
	public static final String subscritionGroupHierarchyCN = "subscriptionGroupHierarchy";
	public static final String subscritionGroupParentListCN = "subscriptionGroupParentList";
	public static final String primaryContactRoleKeyCN = "PrimaryContactRoleKey";
	
	private static final String  getSecurityClassFunctionIdCN = "getSecurityClassFunctionID";
	private static final String customerInfoResponseMethodIdCN = "customerInfoResponseMethodId";
	private static final String customerInfoRequestMethodIdCN = "customerInfoRequestMethodId";
	private static final String getCustomerListResponseFunctionIDCN = "getCustomerListResponseFunctionID";
	private static final String getCustomerListRequestFunctionIDCN = "getCustomerListRequestFunctionID";
	
	
	
	public static final String icsRoleCN = "ICS";
	
	/**
	 * Defaults of 40 and 41, replaced when the map holds an Integer under the matching key; being
	 * static, they are shared by every instance.
	 */
	protected static int subscritionGroupHierarchy = 40;	
	protected static int subscritionGroupParentList = 41;
	
	public static int getSubscritionGroupHierarchy() {
		return subscritionGroupHierarchy;
	}

	public static int getSubscritionGroupParentList() {
		return subscritionGroupParentList;
	}

	public ClfyConnectorInitializer ( HashMap initialSettings ) throws ManagementException {
		super(initialSettings);
		try {
			
			// A value of another type under this key throws ClassCastException, which the catch
			// below turns into ManagementException.
			String subscriptionTypeTmp = (String) initialSettings.get(subscriptionTypeCN);
			if (subscriptionTypeTmp!=null)
				ClfyFilters.setSubscriptionType(subscriptionTypeTmp);
			
			String subscriptionEntityTypeTmp = (String)initialSettings.get(subscriptionEntityTypeCN);
			if (subscriptionEntityTypeTmp!=null)
				ClfyFilters.setSubscriptionEntityType(subscriptionEntityTypeTmp);
			
			String orderEntityTypeTmp = (String) initialSettings.get(orderEntityTypeCN);
			if (orderEntityTypeTmp!=null)
				ClfyFilters.setOrderEntityType(orderEntityTypeTmp);
			
			
			String tmpPrimaryContactRoleKey = (String) initialSettings.get(primaryContactRoleKeyCN);
			if (tmpPrimaryContactRoleKey!=null)
				ClfyFilters.setPrimaryContactRoleKey(tmpPrimaryContactRoleKey);			
			
			
			
			// The value must already be an Integer: a String such as "40" fails the cast instead
			// of being parsed.
			Integer subscritionGroupHierarchyVal = (Integer) initialSettings.get(subscritionGroupHierarchyCN);
			if (subscritionGroupHierarchyVal!=null)
				subscritionGroupHierarchy = subscritionGroupHierarchyVal;
					
			Integer subscritionGroupParentListVal = (Integer) initialSettings.get(subscritionGroupParentListCN);
			if (subscritionGroupParentListVal!=null)
				subscritionGroupParentList = subscritionGroupParentListVal;	
			
			
			// The remaining keys follow the same pattern, forwarding function and method IDs to
			// ClfyServices setters.
			Integer notifyOrderFunctionID = (Integer) initialSettings.get(notifyOrderFunctionIdCN);
			if (notifyOrderFunctionID != null)
				ClfyServices.setNotifyOrderFunctionID(notifyOrderFunctionID);	
			
			
			Integer customerInfoResponseMethodID = (Integer) initialSettings.get(customerInfoResponseMethodIdCN);
			if (customerInfoResponseMethodID != null)
				ClfyServices.setCustomerInfoResponseMethodID(customerInfoResponseMethodID);

			Integer customerInfoRequestMethodID = (Integer) initialSettings.get(customerInfoRequestMethodIdCN);
			if (customerInfoRequestMethodID != null)
				ClfyServices.setCustomerInfoRequestMethodID(customerInfoRequestMethodID);
			
			Integer getSecurityClassFunctionID = (Integer) initialSettings.get(getSecurityClassFunctionIdCN);
			if (getSecurityClassFunctionID != null)
                ClfyServices.setGetSecurityClassMethodID(getSecurityClassFunctionID);	
			
			Integer getCustomerListRequestFunctionID = (Integer) initialSettings.get(getCustomerListRequestFunctionIDCN);
			if (getCustomerListRequestFunctionID != null)
				ClfyServices.setGetCustomerListRequestFunctionID(getCustomerListRequestFunctionID);
			
			Integer getCustomerListResponseFunctionID = (Integer) initialSettings.get(getCustomerListResponseFunctionIDCN);
			if (getCustomerListResponseFunctionID != null)
				ClfyServices.setGetCustomerListResponseFunctionID(getCustomerListResponseFunctionID);			
			

			
			
		} catch( Exception e ) {
			// Keeps the cause so the failing key's cast or setter error stays visible.
			throw new ManagementException( ERROR_MSG, e );
		}
	}

	/**
	 * Reads from ClfyFilters on each call, so the result reflects the latest setting rather than a
	 * copy taken at construction.
	 */
	public String getsubscriptionType() {
		return ClfyFilters.getSubscriptionType();
	}

	public String getsubscriptionEntityType() {
		return ClfyFilters.getSubscriptionEntityType();
	}

	public String getorderEntityType() {
		return ClfyFilters.getOrderEntityType();
	}

}
