/*
 * Static mapping helpers that convert between the order system's resource objects and the resource
 * manager's unified activity, criteria, list and hierarchy types. Outgoing requests are built from
 * HandleResourcesRequest resources, with the pool id sent as a TARGET_POOL activity parameter and,
 * in the bulk form, also as the numeric pool id of the unified resource. Incoming answers are
 * rebuilt into typed Resource lists and wrapped in response objects. The methods hold no state,
 * and all but the process-mode conversion write their result into the target object passed as the
 * second argument.
 */
package mellano.oms.rmconnector;

import mellano.core.mapping.ValueMapFilter;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.omsinterface.GetAvailableResourcesResponse;
import mellano.oms.omsinterface.HandleResources;
import mellano.oms.omsinterface.HandleResourcesRequest;
import mellano.oms.omsinterface.HandleResourcesResponse;
import mellano.oms.omsinterface.Resource;
import mellano.oms.omsinterface.ResourceManagerStatus;
import mellano.oms.omsinterface.SNSearchCriteria;
import mellano.oms.omsinterface._Interface;
import mellano.rm3g.interfaces.datatypes.ActivityInfo;
import mellano.rm3g.interfaces.datatypes.PaginationInfo;
import mellano.rm3g.interfaces.datatypes.ParamsData;
import mellano.rm3g.interfaces.datatypes.RMEntityIdInfo;
import mellano.rm3g.interfaces.datatypes.RMInvokeActivityStatusInfo;
import mellano.rm3g.interfaces.datatypes.ServiceInfo;
import mellano.rm3g.interfaces.datatypes.ServiceParameterInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceActivityInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceBulkActivityListInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceCriteriaInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceHierarchyInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceListInfo;

import java.util.Iterator;

public class rm_filters implements ValueMapFilter {

	/**
	 * Sets the activity parameters to a one-element array holding TARGET_POOL and the resource's
	 * pool id string.
	 */
	public static void Res2ActivityParams(Resource parmyObj,
			UnifiedResourceActivityInfo objUnifiedResourceActivityInfo) {
		// Map: an instance of ParamsData
		// mapping task. poolId to ParamsData
		ParamsData[] paramsDataArray = new ParamsData[1];
		ParamsData paramsData = new ParamsData();
		paramsData.setParamName(PoolIDCN);
		paramsData.setParamValue(parmyObj.getpoolId());
		paramsDataArray[0]=paramsData;

		// Map: set a fixed value CN to the parameter
		objUnifiedResourceActivityInfo.setActivityParameters(paramsDataArray);

	}

	/**
	 * Only the value is set on the from entity; no type is set here.
	 */
	public static void ResValueCriteriaInfo(String parresourceValue,
			UnifiedResourceCriteriaInfo objUnifiedResourceCriteriaInfo) {
		// Map: 
		//       Mapping task. resourceValue to fromValue
		RMEntityIdInfo fromEntityInfo=new RMEntityIdInfo();
		fromEntityInfo.setValue(parresourceValue);
		
		objUnifiedResourceCriteriaInfo.setFromValue(fromEntityInfo);
	}

	private static final String blockSizeCN = "BLOCK_SIZE";

	private static final String seqValsCN = "UNASSIGNED";

	/**
	 * Builds criteria with a single service named by seqValsCN whose only parameter is BLOCK_SIZE;
	 * for example, block size "10" gives service UNASSIGNED with BLOCK_SIZE set to "10".
	 */
	public static void ResBlockSize2CriteriaInfo(String parblockSize,
			UnifiedResourceCriteriaInfo objUnifiedResourceCriteriaInfo) {
		// Map: 
		//       Mapping task. blockSize to criteria
		ServiceParameterInfo[] spi = new ServiceParameterInfo[1];
		spi[0] = new ServiceParameterInfo();
		spi[0].setParamName(blockSizeCN);
		spi[0].setParamValue(parblockSize);
		
		ServiceInfo serviceInfo =new ServiceInfo();
		serviceInfo.setServiceName(seqValsCN);
		serviceInfo.setServiceParameterInfo(spi);
		
		objUnifiedResourceCriteriaInfo.setServiceInfo(serviceInfo);
	}

	/**
	 * A null list leaves the response untouched. Each unified resource becomes a Resource, in
	 * array order, with its value, type and status copied and a new ResourceManagerStatus
	 * attached.
	 */
	public static void UnifiedListInfo2ListOfRes(
			UnifiedResourceListInfo parmyObj,
			GetAvailableResourcesResponse objGetAvailableResourcesResponse) {
		// To get data from unified list to set list of resources in GetAvailableResourcesResponse action
		if (parmyObj!=null){
			//Map_Op: 'Loop' - inner-loop. Out: current element
			TypedCollection resList = new TypedList(Resource.class );
			Resource rsc= null;
			ResourceManagerStatus rmStatus;
			for (int j=0; j<parmyObj.getUnifiedResourceInfoArr().length; j++){
				rsc = new Resource();
				rmStatus = new ResourceManagerStatus();
				rsc.setResourceManagerStatus(rmStatus);
				rsc.setresourceValue(parmyObj.getUnifiedResourceInfoArr()[j].getUnifiedResourceIdInfo().getValue());
				rsc.setresourceExternalType(parmyObj.getUnifiedResourceInfoArr()[j].getUnifiedResourceIdInfo().getType());
				rsc.setstatus(parmyObj.getUnifiedResourceInfoArr()[j].getStatusInfo().getStatus());
				rsc.setresourceExternalType(parmyObj.getUnifiedResourceInfoArr()[j].getUnifiedResourceIdInfo().getType());

				resList.add(rsc);
			}
			//Map_Op: end map loop
			objGetAvailableResourcesResponse.setResource(resList);
		}
	}

	/**
	 * Only the first resource of the request is mapped, and an empty request leaves the activity
	 * info unchanged. Here the pool id travels only as the TARGET_POOL parameter.
	 */
	public static void RscReqest2UniResActivityInfo(HandleResourcesRequest parmyObj,
			UnifiedResourceActivityInfo objUnifiedResourceActivityInfo) 
	{
		Resource rsc = null;
		if( parmyObj.getResource().iterator().hasNext() )
		{
			rsc = (Resource)parmyObj.getResource().iterator().next();

			Res2ActivityParams(rsc, objUnifiedResourceActivityInfo);

			ActivityInfo activity = new ActivityInfo();
			activity.setActivityName(rsc.getactivityName());  //get activity name from original resource
			objUnifiedResourceActivityInfo.setActivity(activity);

			RMEntityIdInfo unifiedResource = new RMEntityIdInfo();
			unifiedResource.setValue(rsc.getresourceValue());
			unifiedResource.setType(rsc.getresourceExternalType());
			objUnifiedResourceActivityInfo.setUnifiedResource(unifiedResource);
			
		}
	}


	/**
	 * The array is sized from the request's resource count and filled in iteration order, one
	 * activity per resource, so the list sent out mirrors the request order.
	 */
	public static void RscReqest2UniResBulkActivityListInfo(HandleResourcesRequest parHandleResourcesHandleResourcesRequest,
			UnifiedResourceBulkActivityListInfo objUnifiedResourceBulkActivityListInfo) 
	{
		//creating array of activities and the unified resource array to be set later
		UnifiedResourceActivityInfo[] unifiedResourceActivityInfoArray = new UnifiedResourceActivityInfo[parHandleResourcesHandleResourcesRequest.getResource().size()];
		Resource rsc;
		
		int count =0;
		Iterator iter = parHandleResourcesHandleResourcesRequest.getResource().iterator();
		UnifiedResourceActivityInfo unifiedResourceActivityInfo;
		ActivityInfo activity;
		RMEntityIdInfo unifiedResource;
		String poolid;
		//iterating all resources, setting each one onto an activity and converting set converting the activity to the unified resource activity array
		while (iter.hasNext())
		{
			rsc = (Resource)iter.next();
			unifiedResourceActivityInfo = new UnifiedResourceActivityInfo();
			unifiedResourceActivityInfo.setUnAssignedAll();
			Res2ActivityParams(rsc, unifiedResourceActivityInfo);
			
			activity = new ActivityInfo();
			activity.setActivityName(rsc.getactivityName());  //get activity name from original resource
			unifiedResourceActivityInfo.setActivity(activity);

			unifiedResource = new RMEntityIdInfo();
			unifiedResource.setValue(rsc.getresourceValue());
			unifiedResource.setType(rsc.getresourceExternalType());
			// pool id is set only when present on the resource, to avoid a number format exception
			poolid = rsc.getpoolId();
			// Integer.parseInt still throws NumberFormatException for a pool id that is present
			// but not a decimal integer.
			if (poolid!=null)
				unifiedResource.setPoolId(Integer.parseInt(poolid));
			unifiedResourceActivityInfo.setUnifiedResource(unifiedResource);
			
			unifiedResourceActivityInfoArray[count++] = unifiedResourceActivityInfo;
		}
		
		objUnifiedResourceBulkActivityListInfo.setListOfValues(unifiedResourceActivityInfoArray);
	}

private static final String PoolIDCN = "TARGET_POOL";

	/**
	 * Ordinal values matter: processModeOMS2SRM compares the incoming number with the ordinal of
	 * STOP_INVALID_INVOCATION, which is 1, so reordering these constants changes the mapping.
	 */
	public enum ProcessMode {
IGNORE_INVALID_INVOCATION,
STOP_INVALID_INVOCATION
	}
/**
 * Turns each activity status into a Resource carrying value, type, pool id as text and the final
 * status as its status code; for example, status 3 becomes code "3", and a null status leaves the
 * code unset. The list is wrapped in a HandleResourcesResponse inside a HandleResources set on the
 * interface object.
 */
public static void handleResponse2Interface(RMInvokeActivityStatusInfo[] parUnifiedResourceStatus,
			_Interface obj_Interface) 
	{
		// Mapping the inner list of supported status to resources loop
		TypedCollection rscList = new TypedList(Resource.class);
		for (RMInvokeActivityStatusInfo info : parUnifiedResourceStatus) {
			Resource rsc = new Resource();
			ResourceManagerStatus rmStatus = new ResourceManagerStatus();
			if (info.getFinalActivityStatus() != null)
				rmStatus.setcode(String.valueOf(info.getFinalActivityStatus()));
			rsc.setResourceManagerStatus(rmStatus);
			rsc.setresourceValue(info.getUnifiedResource().getValue());
			rsc.setresourceExternalType(info.getUnifiedResource().getType());			
			Integer poolId = info.getUnifiedResource().getPoolId();
			if(poolId != null)
				rsc.setpoolId(poolId.toString());
			
			Integer finalStatus = info.getFinalActivityStatus();
			if(finalStatus != null)
				rsc.getResourceManagerStatus().setcode(finalStatus.toString());
			
			rscList.add(rsc);
			
		}
		
		HandleResources resourceInterface = new HandleResources();
		HandleResourcesResponse response = new HandleResourcesResponse();
		response.setResource(rscList);
		resourceInterface.setHandleResourcesResponse(response);
		obj_Interface.setHandleResources(resourceInterface);
	}

	/**
	 * The search criteria are ignored, and the pagination direction is always the same.
	 */
	public static void criteraToPaginationInfoDirection(SNSearchCriteria parmyObj,
			PaginationInfo objPaginationInfo) {
		// fixed direction 'F'
		objPaginationInfo.setDirection((byte) 70);

	}

	/**
	 * Each hierarchy element is mapped through DataMapper with the current session and cast to
	 * Resource, so a mapping to another type fails with ClassCastException. A null array sets the
	 * resource list to null rather than to an empty list.
	 */
	public static void unifiedResourceHierarchyContent2Resource(
			UnifiedResourceHierarchyInfo[] fromObj, Resource toObj) throws Exception
	{
		UnifiedResourceHierarchyInfo myElement;
		// Augmented Mapping Loop. 
		if (fromObj != null )
		{
			TypedCollection tmpList= new TypedList(Resource.class);
			for (int i=0; i< fromObj.length; i++) {
			myElement = fromObj[i];
			tmpList.add( (Resource) DataMapper.map(IlSession.getSession(), myElement)); 	
			}
			toObj.setResource(tmpList);
		}
		else
			toObj.setResource(null);
	}

	/**
	 * The resource system's status of an answered resource as the program's resource's status.
	 */
	public static void status2DispResource(ResourceManagerStatus status, DispResource resource) {
		// Only code and message are copied into a new status object obtained from the factory,
		// which then becomes the resource's status.
		mellano.oms.osact.resource.ResourceManagerStatus handled = (mellano.oms.osact.resource.ResourceManagerStatus) Factory
				.CreateAnon(mellano.oms.osact.resource.ResourceManagerStatus.class);
		handled.setcode(status.getcode());
		handled.setmessage(status.getmessage());
		resource.setresourceManagerStatus(handled);
	}

	public rm_filters() {
		super();
	}
/**
 * processMode must not be null. Value 1 maps to STOP_INVALID_INVOCATION, and every other value,
 * such as 0 or 7, maps to IGNORE_INVALID_INVOCATION.
 */
public static String processModeOMS2SRM(Integer processMode) {		
		if(processMode.intValue() == ProcessMode.STOP_INVALID_INVOCATION.ordinal())
			return "STOP_INVALID_INVOCATION";							
		else
			return "IGNORE_INVALID_INVOCATION";					
	}


}
