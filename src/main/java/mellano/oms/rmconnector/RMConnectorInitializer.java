/*
 * Reads the connector's start-up settings from a map, stores them in static settings on
 * RMServices, and reads them back through the MBean getters. The constructor handles each setting
 * on its own: a missing key leaves the matching RMServices value as it was, while a value of the
 * wrong type or a ComplexObj array shorter than two aborts construction. Paired entries arrive as
 * ComplexObj arrays of code and description. They are turned into lists and lookup maps before
 * being stored.
 */
package mellano.oms.rmconnector;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RMConnectorInitializer extends ConfigurableCls implements
		RMConnectorInitializerMBean {
	
	public static final String HANDLE_RESOURCES="handleResources";
	public static final String GET_AVAILABLE_RESOURCES="getAvailableResources";
	public static final String HANDLE_RESOURCE_TYPES="HandleResourcesTypes";
	public static final String NUMBER_RESOURCE_TYPE="NumberResourceType";
	public static final String GET_RESOURCE_HIERARCHY="getResourceHierarchy";
	public static final String CAPTURE_NUMBERS_BY_ANONY_CUST="CaptureNumbersByAnonymousCustomer";
	public static final String ERROR_MSG="Failed to initialize RM Connector Initializer service";
	public static final String RESOURCE_STATUS_TYPES="resourceStatusTypes";
	
	/**
	 * Only these two status codes are looked up in the configured status table; any other
	 * configured code is read but never stored.
	 */
	private static final String RESOURCE_STATUS_TYPE_ACTIVE_CODE = "active";
	private static final String RESOURCE_STATUS_TYPE_RESERVED_REESTABLISH_CODE = "reserved_reestablish";
	
	public RMConnectorInitializer(HashMap initialSettings) throws ManagementException{
		super(initialSettings);
		// Every failure below, such as a ClassCastException from a wrongly typed setting or an
		// index error from a short ComplexObj array, is rethrown as a ManagementException carrying
		// ERROR_MSG. Settings read before the failure have already been pushed into RMServices by
		// then.
		try {
			
			Integer handleResources = (Integer) initialSettings.get(HANDLE_RESOURCES);
			if (handleResources != null) {
				RMServices.sethandleResources(handleResources);
			}
			
			Integer getAvailableResources = (Integer) initialSettings.get(GET_AVAILABLE_RESOURCES);
			if (getAvailableResources != null) {
				RMServices.setgetAvailableResources(getAvailableResources);
			}
			
			
			Object[] handleResourcesTypesObj = (Object[]) initialSettings.get(HANDLE_RESOURCE_TYPES);
			if(handleResourcesTypesObj != null){
				List<String> handleResourcesTypes = new ArrayList<String>();
				Map<String,String> handleResourcesTypesMap = new HashMap<String,String>();
				Map<String,String> handleResourcesDecodeToCodeMap = new HashMap<String,String>();
				String handleResourcesType = null;
				String handleResourcesValue = null;
				
				// Builds three views of the same pairs: codes in configured order, code to
				// description, and description to code. A repeated code appears twice in the list,
				// and the later pair wins in the maps; for example, pairs (A, x) and (A, y) give
				// the list [A, A] and map A to y.
				for(int i=0; i<handleResourcesTypesObj.length; i++){
					// each entry in handleResourcesTypesObj is a ComplexObj which holds an array of two Objects, one for the code and the other one for the description
					Object[] valArray = ((ComplexObj) handleResourcesTypesObj[i]).getObjAr();
					handleResourcesType = (String) valArray[0];
					handleResourcesValue = (String) valArray[1];
					handleResourcesTypes.add(handleResourcesType);
					// map between resource type to resource value
					handleResourcesTypesMap.put(handleResourcesType, handleResourcesValue);
					// map between resource value (decode) to resource type (code)
					handleResourcesDecodeToCodeMap.put(handleResourcesValue, handleResourcesType);
				}
				RMServices.setHandleResourcesTypes(handleResourcesTypes);
				RMServices.setHandleResourcesTypesMap(handleResourcesTypesMap);
				RMServices.setHandleResourcesDeocdeToCodeMap(handleResourcesDecodeToCodeMap);
			}
			
			ComplexObj numberResourceTypeObj = (ComplexObj) initialSettings.get(NUMBER_RESOURCE_TYPE);
			if(numberResourceTypeObj != null){
				// numberResourceTypeObj holds an array of two Objects, first one is the resource number type, the second one is the resource number description
				String numberResourceType = (String) numberResourceTypeObj.getObjAr()[0];
				String numberResourceValue = (String) numberResourceTypeObj.getObjAr()[1];
				RMServices.setNumberResourceType(numberResourceType);
				RMServices.setNumberResourceValue(numberResourceValue);
			}
			
			Boolean captureNumbersByAnonymousCustomer = (Boolean) initialSettings.get(CAPTURE_NUMBERS_BY_ANONY_CUST);
			if(captureNumbersByAnonymousCustomer != null){
				RMServices.setCaptureNumbersByAnonymousCustomer(captureNumbersByAnonymousCustomer);
			}
			
			Integer getResourceHierarchy = (Integer) initialSettings.get(GET_RESOURCE_HIERARCHY);
			if(getResourceHierarchy != null){
				RMServices.setGetResourceHierarchy(getResourceHierarchy);
			}
			Object[] resourceStatusTypesObj = (Object[]) initialSettings.get(RESOURCE_STATUS_TYPES);
			if(resourceStatusTypesObj != null){
				Map<String, String> resourceStatusCodeToDecodeMap = new HashMap<String, String>();
				String resourceStatusCode = null;
				String resourceStatusDecode = null;
				// Collects code to description pairs, then picks out only the active and
				// reserved_reestablish entries; for example, a pair (active, Live) makes
				// RMServices report Live as the active status. A code absent from the table leaves
				// that RMServices status unchanged.
				for(int i=0;i<resourceStatusTypesObj.length;i++){
					Object[] valArray = ((ComplexObj) resourceStatusTypesObj[i]).getObjAr();  
					resourceStatusCode = (String) valArray[0];
					resourceStatusDecode = (String) valArray[1];
					resourceStatusCodeToDecodeMap.put(resourceStatusCode, resourceStatusDecode);
				}
				String decode = resourceStatusCodeToDecodeMap.get(RESOURCE_STATUS_TYPE_ACTIVE_CODE);
				if(decode != null){
					RMServices.setActiveResourceStatus(decode);
				}
				decode = resourceStatusCodeToDecodeMap.get(RESOURCE_STATUS_TYPE_RESERVED_REESTABLISH_CODE);
				if(decode != null){
					RMServices.setReservedReestablishResourceStatus(decode);
				}
			}
			
		} catch (Exception e) {
			throw new ManagementException(ERROR_MSG, e);
		}
	}
	
	/**
	 * Each getter reads the static value held in RMServices rather than a field of this instance,
	 * so it reflects the latest value stored there.
	 */
	@Override
	public int gethandleResources() {
		return RMServices.gethandleResources();
	}

	@Override
	public int getgetAvailableResources() {
		return RMServices.getgetAvailableResources();
	}

	@Override
	public List<String> getHandleResourceTypes() {
		return RMServices.getHandleResourcesTypes();
	}

	@Override
	public String getNumberResourceType() {
		return RMServices.getNumberResourceType();
	}

	@Override
	public boolean isCaptureNumbersByAnonymousCustomer() {
		return RMServices.isCaptureNumbersByAnonymousCustomer();
	}

	@Override
	public int getGetResourceHierarchy() {
		return RMServices.getGetResourceHierarchy();
	}
}
