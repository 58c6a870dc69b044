/*
 * Connects interface-level requests for resource lookup, resource handling and resource hierarchy
 * to Resource Manager connector calls. Each public service method maps the incoming _Interface
 * into RM data objects through DataMaps found by name. It puts a freshly stamped RMSessionData
 * first in the argument array and calls ConnectorSession.invoke with a function ID held in a
 * static field. It then maps the result back into a new _Interface. Lookup and handling failures
 * during mapping are pushed onto the session message stack as message 3009 and answered with a
 * FAIL status, while the hierarchy path lets exceptions reach the caller. Settings live in static
 * fields, and the last built response objects are kept in instance fields of the one instance
 * handed out by getInstance.
 */
package mellano.oms.rmconnector;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetAvailableResources;
import mellano.oms.omsinterface.GetAvailableResourcesResponse;
import mellano.oms.omsinterface.GetResourcesHierarchy;
import mellano.oms.omsinterface.GetResourcesHierarchyRequest;
import mellano.oms.omsinterface.GetResourcesHierarchyResponse;
import mellano.oms.omsinterface.HandleResources;
import mellano.oms.omsinterface.HandleResourcesResponse;
import mellano.oms.omsinterface.Resource;
import mellano.oms.omsinterface.ResourceManagerStatus;
import mellano.oms.omsinterface._Interface;
import mellano.rm3g.exceptions.ErrorMessages;
import mellano.rm3g.exceptions.RMValidateException;
import mellano.rm3g.interfaces.datatypes.PaginationInfo;
import mellano.rm3g.interfaces.datatypes.RMEntityIdInfo;
import mellano.rm3g.interfaces.datatypes.RMInvokeActivityListStatusInfo;
import mellano.rm3g.interfaces.datatypes.RMSessionData;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceActivityInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceBulkActivityListInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceCriteriaInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceHierarchyInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceListInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provide transaction flow for Resource Manager
 *
 */
public class RMServices
{
    /**
     * Holds the single instance. It is volatile so that a thread seeing a non-null reference in
     * the unlocked check in getInstance also sees a fully constructed object.
     */
    private static volatile RMServices m_services = null;
    /**
     * These are names passed to DataMap.find through getDatamap. Each pairs an interface shape
     * with an RM data type, and a name with no registered map makes getDatamap return null.
     */
    private final static String _Interface_PaginationInfoDMCN = "_Interface_PaginationInfo";
    private final static String _Interface_UnifiedResourceActivityInfoDMCN = "_Interface_UnifiedResourceActivityInfo";
    private final static String GetAvailableResourcesRequest_UnifiedResourceActivityInfoDMCN = "GetAvailableResourcesRequest_UnifiedResourceActivityInfo";
    private final static String _Interface_UnifiedResourceCriteriaInfoDMCN = "_Interface_UnifiedResourceCriteriaInfo";
    private final static String _Interface_UnifiedResourceListInfoDMCN = "_Interface_UnifiedResourceListInfo";
    private final static String _Interface_UnifiedResourceBulkActivityListInfoDMCN = "_Interface_UnifiedResourceBulkActivityListInfo";
    private final static String _Interface_RMInvokeActivityListStatusInfoDMCN = "_Interface_RMInvokeActivityListStatusInfo";
    private final static String Resource_RMEntityIdInfo = "Resource_RMEntityIdInfo";
    private final static String Resource_UnifiedResourceHierarchyInfo = "Resource_UnifiedResourceHierarchyInfo";
    
    /**
     * Compared case-insensitively with the context's interface name to choose a branch in
     * prepareResourcesForInterfaceResponse. A name matching neither leaves the returned _Interface
     * without a response part.
     */
    private final static String getAvailableResourcesINCN = "GetAvailableResources";
    private final static String handleResourcesINCN = "handleResources";
    /**
     * Last RM result and last built response objects. On the instance from getInstance they are
     * shared by all callers, and each call overwrites them.
     */
    private UnifiedResourceListInfo rmResponseInfo;
    private GetAvailableResourcesResponse getAvailableResourcesResponse;
    private ResourceManagerStatus statusManagerObj;
    private HandleResourcesResponse handleResourcesResponse;
    /**
     * Codes written into ResourceManagerStatus. PASS is written only after a successful invoke in
     * getAvailableResources; FAIL is written for mapping failures, caught exceptions and the
     * no-activity validation error.
     */
    private static final String PASS = "0";
    private static final String FAIL = "1";
    /**
     * Function IDs handed to ConnectorSession.invoke by the three service methods. They are static
     * and settable, so a change applies to every instance at once.
     */
    private static int handleResources = 108;
    private static int getAvailableResources = 102;
    private static int getResourceHierarchy = 110;
    private static String numberResourceType;
    private static String numberResourceValue;
    
   
    /**
     * Process-wide settings, held statically and reached only through the static accessors below.
     */
    private static List<String> handleResourcesTypes = new ArrayList<String>();
    private static Map<String, String> handleResourcesTypesMap= new HashMap<String, String>();
    private static Map<String, String> handleResourcesDecodeToCodeMap = new HashMap<String, String>();
    private static boolean captureNumbersByAnonymousCustomer;
    
    
    /**
     * Resource status names. Their setters are package-private, so only code in this package can
     * change them.
     */
    private static String activeResourceStatus = "ACTIVE";
    private static String reservedReestablishResourceStatus = "RESERVED_REESTABLISH";
    
    
    public static int gethandleResources()
    {
        return RMServices.handleResources;
    }
    
    public static void sethandleResources(int val)
    {
        RMServices.handleResources = val;
    }
    
    public static int getgetAvailableResources()
    {
        return RMServices.getAvailableResources;
    }
    
    public static void setgetAvailableResources(int val)
    {
        RMServices.getAvailableResources = val;
    }
    
    
    /**
     * @return the captureNumbersByAnonymousCustomer
     */
    public static boolean isCaptureNumbersByAnonymousCustomer()
    {
        return captureNumbersByAnonymousCustomer;
    }

    /**
     * @param val the captureNumbersByAnonymousCustomer to set
     */
    public static void setCaptureNumbersByAnonymousCustomer(
    	boolean val)
    {
        captureNumbersByAnonymousCustomer = val;
    }
    
    
    /**
     * Returns a copy, so a caller cannot change the stored list through it. The setter keeps the
     * list it is given, not a copy.
     */
    public static List<String> getHandleResourcesTypes()
    {
        return new ArrayList<String>(handleResourcesTypes);
    }

    public static void setHandleResourcesTypes(List<String> resourceTypes)
    {
        handleResourcesTypes = resourceTypes; 
    }
    
    
    /**
     * Returns a copy, like getHandleResourcesTypes. The setter stores the given map itself.
     */
    public static Map<String, String> getHandleResourcesTypesMap()
    {
        return new HashMap<String, String>(handleResourcesTypesMap);
    }

    public static void setHandleResourcesTypesMap(Map<String, String> resourceTypesMap)
    {
    	handleResourcesTypesMap = resourceTypesMap; 
    }
    
    /**
     * Unlike the two getters above, this returns the stored map itself, so a caller's changes
     * alter the shared setting.
     */
    public static Map<String, String> getHandleResourcesDeocdeToCodeMap()
    {
        return handleResourcesDecodeToCodeMap;
    }

    public static void setHandleResourcesDeocdeToCodeMap(
        	Map<String, String> handleResourcesDecodeToCode)
    {
    	handleResourcesDecodeToCodeMap = handleResourcesDecodeToCode;
    }
    
    public static String getNumberResourceType()
    {
        return numberResourceType;
    }
    
    public static void setNumberResourceType(String val)
    {
    	numberResourceType = val; 
    }

    public static String getNumberResourceValue()
    {
        return numberResourceValue;
    }
    
    public static void setNumberResourceValue(String val)
    {
    	numberResourceValue = val; 
    }
    
    
    public UnifiedResourceListInfo getUnifiedResourceListInfo()
    {
        return rmResponseInfo;
    }
    
    public void setUnifiedResourceListInfo(UnifiedResourceListInfo val)
    {
    	this.rmResponseInfo = val; 
    }

    public GetAvailableResourcesResponse getGetAvailableResourcesResponse()
    {
        return getAvailableResourcesResponse;
    }
    
    public void setGetAvailableResourcesResponse(GetAvailableResourcesResponse val)
    {
       this.getAvailableResourcesResponse = val; 
    }
    
    public ResourceManagerStatus getResourceManagerStatus()
    {
        return statusManagerObj;
    }
    
    public void setResourceManagerStatus(ResourceManagerStatus val)
    {
      this.statusManagerObj = val; 
    }
    
    public HandleResourcesResponse getHandleResourcesResponse()
    {
        return handleResourcesResponse;
    }
    
    public void setHandleResourcesResponse(HandleResourcesResponse val)
    {
      this.handleResourcesResponse = val; 
    }
    
    public static int getGetResourceHierarchy() {
		return getResourceHierarchy;
	}


	public static void setGetResourceHierarchy(int getResourceHierarchy) {
		RMServices.getResourceHierarchy = getResourceHierarchy;
	}
    
	
	public static String getActiveResourceStatus()
	{
		return activeResourceStatus;
	}

	static void setActiveResourceStatus(String activeResourceStatus) 
	{
		RMServices.activeResourceStatus = activeResourceStatus;
	}


	public static String getReservedReestablishResourceStatus() 
	{
		return reservedReestablishResourceStatus;
	}


	static void setReservedReestablishResourceStatus(
			String reservedReestablishResourceStatus) 
	{
		RMServices.reservedReestablishResourceStatus = reservedReestablishResourceStatus;
	}


	/**
     * Get an instance of RMServices
     * @return a RMServices instance
     */
    public static RMServices getInstance()
    {
        // The unlocked first check keeps the usual path free of locking. createInstance repeats
        // the check under the class lock.
        if(m_services == null) createInstance();
        return m_services;
    }

    /**
     * Create an instance of RMServices
     */
    protected static synchronized void createInstance()
    {
        // Second check under the lock: if two threads both saw null in getInstance, only the first
        // to take the lock creates the instance.
        if(m_services == null) 
        {
			// The object from Factory.CreateAnon is cast, so it must be an RMServices or the cast
			// throws ClassCastException.
			m_services = (RMServices) Factory.CreateAnon(RMServices.class);
        }
    }
 
    /**
     * Every failure inside the try, including session creation and invoke, becomes a FAIL response
     * plus message 3009 rather than an exception. The response content still depends on the
     * context's interface name matching GetAvailableResources.
     */
    public _Interface getAvailableResources(_Interface data, Context context) throws DataMapException, SQLException, ConnectorSessionException, FunctionNotFoundException {
        ConnectorSession connectorSession = null;
        Object[] rmParams = null;
        UnifiedResourceListInfo lRmResponseInfo = null;
        _Interface retInterface = null;
        try {
            connectorSession = new ConnectorSession(context.getinterfaceName());
            // Null when mapping the request failed; the mapping error is then on the message stack.
            rmParams = setAvailableRMParamsForCall(context.getinterfaceName(),data);
            if (rmParams == null) {
                retInterface = new _Interface();
                // Even on failure, a GetAvailableResources response with a FAIL status and a null
                // message is built, so the caller always gets a status.
                prepareResourcesForInterfaceResponse(retInterface,context.getinterfaceName(),FAIL,null, null);
                return retInterface;
            }
            int functionID = getgetAvailableResources();
            // The connector result is cast without a check, so a result of another type throws
            // ClassCastException and lands in the catch below.
            lRmResponseInfo = (UnifiedResourceListInfo) connectorSession.invoke(functionID, rmParams);
            // The result is stored before the response is built.
            // prepareAvailableResourcesForInterfaceResponse reads it from this field rather than
            // from a parameter.
            setUnifiedResourceListInfo(lRmResponseInfo);
            retInterface = new _Interface();
            prepareResourcesForInterfaceResponse(retInterface,context.getinterfaceName(),PASS,null, lRmResponseInfo);
        } catch(Exception exp) {
        	// The exception is pushed before the response is built. exp.getMessage() may be null,
        	// in which case the status message is null.
        	IlMessage msg = new IlMessage(3009,exp,true);
            IlSession.getSession().getMessageStack().push(msg);
            retInterface = new _Interface();
            prepareResourcesForInterfaceResponse(retInterface,context.getinterfaceName(),FAIL,exp.getMessage(), null);
        }
        return retInterface;
    }
	   
    /**
     * The ConnectorSession is created before the try, so errors from its constructor reach the
     * caller directly.
     */
    public _Interface handleResources(_Interface data, Context context ) 
    		throws DataMapException, SQLException, ConnectorSessionException, FunctionNotFoundException {
        ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());
        Object[] rmParams = null;
        _Interface retInterface = null;
        
        try {
			rmParams = setHandleResourcesListRMParamsForCall(context.getinterfaceName(),data);
			// A null array means mapping the bulk request failed. The reply is then a single
			// Resource carrying FAIL and no message.
			if (rmParams == null) {
				retInterface = new _Interface();
				prepareHandleResourcesForInterfaceResponse(retInterface, context.getinterfaceName(), FAIL, null);
				return retInterface;
			}
			int functionID = gethandleResources();
			RMInvokeActivityListStatusInfo rmHandleResponse = (RMInvokeActivityListStatusInfo) connectorSession.invoke(functionID, rmParams);
			retInterface = new _Interface();
			// A null RM result gives an _Interface with no HandleResources part, not a FAIL
			// status.
			if (rmHandleResponse != null) 
				prepareHandleResourcesListForInterfaceResponse(retInterface, context.getinterfaceName(), rmHandleResponse);
			return retInterface;
        } catch (ConnectorSessionException cse) {
        	retInterface = null; // any indication of previous exit won't be returned anymore
        	// Walks the cause chain from cse downward and stops at the first RMValidateException
        	// whose repository is FLOW_NO_ACTIVITY_DEFINED, since the loop ends once retInterface
        	// is set. For example, cse caused by a wrapper that is caused by such an
        	// RMValidateException yields an error response built from that exception's parameters.
        	for (Throwable t = (Throwable) cse; t != null && retInterface == null; t = t.getCause()) {
				if (t instanceof RMValidateException) {
					RMValidateException rme = (RMValidateException) t;
					if (rme.getMessageRepository().equals(ErrorMessages.FLOW_NO_ACTIVITY_DEFINED)) {
						Object[] errParams = rme.getErrorParameters();
						retInterface = prepareErrorResponse(errParams);
					}
				}
        	}
        	// Any other connector exception reaches the caller unchanged. Exceptions of other
        	// types are not caught by this method at all.
        	if (retInterface == null) // if appropriate exception wasn't found, rethrow it.
        		throw cse;
        	return retInterface;
        }
    }

	/**
	 * Needs errParams to hold at least three entries, each a String or null: activity name,
	 * resource external type and resource value, in that order. Fewer entries or other types
	 * throw. The single Resource gets a FAIL code and no message.
	 */
	private _Interface prepareErrorResponse(Object[] errParams) {
		_Interface retInterface = new _Interface();
		HandleResources handleResources = new HandleResources();
		HandleResourcesResponse response = new HandleResourcesResponse();
		TypedCollection resources = new TypedList(Resource.class);
		Resource failedResource = new Resource();
		ResourceManagerStatus rmStatus = new ResourceManagerStatus();
		rmStatus.setcode(FAIL);
		failedResource.setactivityName((String) errParams[0]);
		failedResource.setresourceExternalType((String) errParams[1]);
		failedResource.setresourceValue((String) errParams[2]);
		failedResource.setResourceManagerStatus(rmStatus);
		resources.add(failedResource);
		response.setResource(resources);
		handleResources.setHandleResourcesResponse(response);
		retInterface.setHandleResources(handleResources);
		return retInterface;
	}
    
    private Object[] setRMParamsForCall(String iInterfaceName, _Interface data)
    {
        try {
            if (getAvailableResourcesINCN.equalsIgnoreCase(iInterfaceName))
            {
                RMSessionData rmSessionData = new RMSessionData();
                UnifiedResourceCriteriaInfo unifiedResourceCriteriaInfo = new UnifiedResourceCriteriaInfo();
                PaginationInfo paginationInfo = new PaginationInfo();
                UnifiedResourceActivityInfo unifiedResourceActivityInfo = new UnifiedResourceActivityInfo();
                
                DataMap Interface2Pagination = getDatamap(_Interface_PaginationInfoDMCN);
                DataMap Interface2Criteria = getDatamap(_Interface_UnifiedResourceCriteriaInfoDMCN);
                DataMap GetAvailableResourcesRequest_UnifiedResourceActivityInfo = getDatamap(GetAvailableResourcesRequest_UnifiedResourceActivityInfoDMCN);
            
                Utils.mapExternalDataMap(Interface2Pagination, data, paginationInfo, Direction.bizToIntermediateCN);
				Utils.mapExternalDataMap(Interface2Criteria, data, unifiedResourceActivityInfo, Direction.bizToIntermediateCN);
				Utils.mapExternalDataMap(
                        GetAvailableResourcesRequest_UnifiedResourceActivityInfo,
                        data.getGetAvailableResources()
                                .getGetAvailableResourcesRequest(),
                        unifiedResourceActivityInfo,
                        Direction.bizToIntermediateCN);
            
                Object[] params = new Object[4];
                params[0] = rmSessionData;
                params[1] = unifiedResourceCriteriaInfo;
                params[2] = paginationInfo;
                params[3] = unifiedResourceActivityInfo;
                return params;
            }
            else if (handleResourcesINCN.equalsIgnoreCase(iInterfaceName))
            {
                UnifiedResourceActivityInfo unifiedResourceActivityInfo = new UnifiedResourceActivityInfo();
                DataMap Interface2Activity = getDatamap(_Interface_UnifiedResourceActivityInfoDMCN);
                Utils.mapExternalDataMap(Interface2Activity, data, unifiedResourceActivityInfo, Direction.bizToIntermediateCN);
                
                Object[] params = new Object[2];
                params[0] = new RMSessionData();
                params[1] = unifiedResourceActivityInfo;
                return params;
            }
        } catch(Exception e){
        	IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        return null;
    }
    
    /**
     * Fills data according to the interface name and records the new response and status objects
     * in the instance fields. In the GetAvailableResources branch, urli is mapped only on PASS
     * with a non-null urli, so a FAIL reply still carries a response holding just the status.
     */
    private void prepareResourcesForInterfaceResponse(_Interface data, String iInterfaceName, String iStatus, String iStatusMessage, UnifiedResourceListInfo urli) {
        Resource            resource = null;
        boolean             putVal = false;
        try {
            if (getAvailableResourcesINCN.equalsIgnoreCase(iInterfaceName))
            {
                data.setGetAvailableResources(new GetAvailableResources());
                GetAvailableResourcesResponse lResponse = new GetAvailableResourcesResponse();
                setGetAvailableResourcesResponse(lResponse);
                data.getGetAvailableResources().setGetAvailableResourcesResponse(lResponse);
                if (PASS.equals(iStatus) && urli != null) {
                	DataMap Response2Interface= getDatamap(_Interface_UnifiedResourceListInfoDMCN);
                	Utils.mapExternalDataMap(Response2Interface, urli, data, Direction.intermediateToBizCN);
                }
                ResourceManagerStatus lStatus = new ResourceManagerStatus();
                setResourceManagerStatus(lStatus);
                lStatus.setcode(iStatus);
                lStatus.setmessage(iStatusMessage);
                // The status is attached by element name through putElement, after any mapping of
                // urli into data.
                putVal = data.getGetAvailableResources().getGetAvailableResourcesResponse().putElement("ResourceManagerStatus", lStatus);
            }
            else if (handleResourcesINCN.equalsIgnoreCase(iInterfaceName))
            {
                // Builds the same one-Resource shape as
                // prepareHandleResourcesForInterfaceResponse.
                data.setHandleResources(new HandleResources());
                HandleResourcesResponse lResponse = new HandleResourcesResponse();
                setHandleResourcesResponse(lResponse);
                resource = new Resource();
                ResourceManagerStatus lStatus = new ResourceManagerStatus();
                setResourceManagerStatus(lStatus);
                data.getHandleResources().setHandleResourcesResponse(lResponse);
                data.getHandleResources().getHandleResourcesResponse().getResource().add(resource);
                resource.setResourceManagerStatus(lStatus);
                lStatus.setcode(iStatus);
                lStatus.setmessage(iStatusMessage);
            }
        } catch(Exception e){
            // Any exception while building is pushed and swallowed, so the caller returns data
            // filled only as far as this method got.
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * A failed lookup pushes message 3009 and returns null instead of throwing. The caller then
     * passes that null map on to Utils.mapExternalDataMap.
     */
    private DataMap getDatamap(String iMapName) {
        try {
            return DataMap.find(iMapName);
        } catch(Exception e){
            IlMessage msg  = new IlMessage(3009,e,true);  
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * On PASS this maps the stored rmResponseInfo rather than a parameter, so
     * setUnifiedResourceListInfo must already hold the RM result. iInterfaceName is not read, and
     * errors are pushed as message 3009 and swallowed.
     */
    protected void prepareAvailableResourcesForInterfaceResponse(_Interface data, String iInterfaceName, String iStatus, String iStatusMessage) {
        try{
            boolean   putVal = false;
            data.setGetAvailableResources(new GetAvailableResources());
            GetAvailableResourcesResponse lResponse = new GetAvailableResourcesResponse();
            setGetAvailableResourcesResponse(lResponse);
            data.getGetAvailableResources().setGetAvailableResourcesResponse(lResponse);
            if (PASS.equals(iStatus))
            {
                DataMap Response2Interface= getDatamap(_Interface_UnifiedResourceListInfoDMCN);
                Utils.mapExternalDataMap(Response2Interface, getUnifiedResourceListInfo(),data, Direction.intermediateToBizCN);
            }
            ResourceManagerStatus lStatus = new ResourceManagerStatus();
            setResourceManagerStatus(lStatus);
            lStatus.setcode(iStatus);
            lStatus.setmessage(iStatusMessage);
            putVal = data.getGetAvailableResources().getGetAvailableResourcesResponse().putElement("ResourceManagerStatus", lStatus);
        }catch(Exception e){
        	IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    
    /**
     * Builds a HandleResources response holding exactly one Resource whose status carries iStatus
     * and iStatusMessage. iInterfaceName is not read.
     */
    protected void prepareHandleResourcesForInterfaceResponse(_Interface data, String iInterfaceName, String iStatus, String iStatusMessage)
    {
        try
        {
            Resource resource = null;
            data.setHandleResources(new HandleResources());
            HandleResourcesResponse lResponse = new HandleResourcesResponse();
            setHandleResourcesResponse(lResponse);
            resource = new Resource();
            ResourceManagerStatus lStatus = new ResourceManagerStatus();
            setResourceManagerStatus(lStatus);
            data.getHandleResources().setHandleResourcesResponse(lResponse);
            // The Resource is added to the collection of the response that was just set, and its
            // status is linked afterwards.
            data.getHandleResources().getHandleResourcesResponse().getResource().add(resource);
            resource.setResourceManagerStatus(lStatus);
            lStatus.setcode(iStatus);
            lStatus.setmessage(iStatusMessage);
        }catch(Exception e){
        	IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /**
     * iInterfaceName is not read. The array order (session, criteria, pagination, activity) is the
     * argument order handed to invoke.
     */
    private Object[] setAvailableRMParamsForCall(String iInterfaceName, _Interface data) {
        try
        {
            UnifiedResourceCriteriaInfo unifiedResourceCriteriaInfo = new UnifiedResourceCriteriaInfo();
            PaginationInfo paginationInfo = new PaginationInfo();
            UnifiedResourceActivityInfo unifiedResourceActivityInfo = new UnifiedResourceActivityInfo();
            
            DataMap Interface2Pagination = getDatamap(_Interface_PaginationInfoDMCN);
            DataMap Interface2Criteria = getDatamap(_Interface_UnifiedResourceCriteriaInfoDMCN);
            DataMap GetAvailableResourcesRequest_UnifiedResourceActivityInfo = getDatamap(GetAvailableResourcesRequest_UnifiedResourceActivityInfoDMCN);
            
            // Pagination and criteria are mapped from the whole _Interface, while the activity
            // info is mapped only from the nested GetAvailableResourcesRequest. A missing part
            // there throws inside the try, so the method returns null.
            Utils.mapExternalDataMap(Interface2Pagination, data, paginationInfo, Direction.bizToIntermediateCN);
			Utils.mapExternalDataMap(Interface2Criteria, data, unifiedResourceCriteriaInfo, Direction.bizToIntermediateCN);
			Utils.mapExternalDataMap(
                    GetAvailableResourcesRequest_UnifiedResourceActivityInfo,
                    data.getGetAvailableResources()
                            .getGetAvailableResourcesRequest(),
                    unifiedResourceActivityInfo,
                    Direction.bizToIntermediateCN);
            
            Object[] params = new Object[4];
            // Session data is built anew for each call rather than reused.
            params[0] = prepareRMSessionData();
            params[1] = unifiedResourceCriteriaInfo;
            params[2] = paginationInfo;
            params[3] = unifiedResourceActivityInfo;
            return params;
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * Creates a new RMSessionData stamped with DateTime.getDate() on every call, so each invoke
     * carries its own session time, including each call in the hierarchy loop.
     */
    protected Object prepareRMSessionData()
    {
        RMSessionData rmSessionData = new RMSessionData();
        rmSessionData.setSessionDateTime(DateTime.getDate());
        return rmSessionData;
    }
    
    /**
     * Builds a two-element array (session data, then activity info) mapped from the whole
     * _Interface. It returns null after pushing message 3009 if the lookup or mapping throws.
     * iInterfaceName is not read.
     */
    protected Object[] setHandleRMParamsForCall(String iInterfaceName, _Interface data) {
        try {
            UnifiedResourceActivityInfo unifiedResourceActivityInfo = new UnifiedResourceActivityInfo();
            
            DataMap Interface2Activity = getDatamap(_Interface_UnifiedResourceActivityInfoDMCN);
            Utils.mapExternalDataMap(Interface2Activity, data, unifiedResourceActivityInfo, Direction.bizToIntermediateCN);
            
            Object[] params = new Object[2];        
            params[0] = prepareRMSessionData();
            params[1] = unifiedResourceActivityInfo;
            return params;    
        } catch (Exception e){
        	IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Maps the whole _Interface into one bulk activity list, so all requested activities go to the
     * RM in a single invoke from handleResources. Any exception while mapping pushes message 3009
     * and returns null.
     */
    protected Object[] setHandleResourcesListRMParamsForCall(String iInterfaceName, _Interface data) {
        try {
        	UnifiedResourceBulkActivityListInfo input = new UnifiedResourceBulkActivityListInfo();
        	DataMap Interface2Activity = getDatamap(_Interface_UnifiedResourceBulkActivityListInfoDMCN);
            Utils.mapExternalDataMap(Interface2Activity, data, input, Direction.bizToIntermediateCN);
            
            Object[] params = new Object[2];        
            params[0] = prepareRMSessionData();
            params[1] = input;
            return params;    
        } catch (Exception e){
        	IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

	/**
	 * Maps the RM list status back onto data. A failure is pushed as message 3009 and not
	 * rethrown, so handleResources still returns its _Interface. iInterfaceName is not read.
	 */
	protected void prepareHandleResourcesListForInterfaceResponse(
			_Interface data, String iInterfaceName,
			RMInvokeActivityListStatusInfo rmHandleResponse) {
		try {
			DataMap Response2Interface= getDatamap(_Interface_RMInvokeActivityListStatusInfoDMCN);
			Utils.mapExternalDataMap(Response2Interface, rmHandleResponse, data, Direction.intermediateToBizCN);
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
        	IlSession.getSession().getMessageStack().push(msg);
		}
		
	}

	/**
	 * Makes one invoke per Resource in the request, reusing one ConnectorSession, and collects
	 * converted results in request order. For example, a request with resources A and B gives two
	 * invokes and a response list of the hierarchy of A followed by that of B. Nothing is caught
	 * here: the first failing call or mapping ends the method and drops results already gathered.
	 * An empty request list yields a response with an empty list.
	 */
	public _Interface getResourcesHierarchy(_Interface data, Context context) throws DataMapException, SQLException, ConnectorSessionException, FunctionNotFoundException {
        ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());
        int functionID = getGetResourceHierarchy();
        GetResourcesHierarchyRequest request = data.getGetResourcesHierarchy().getGetResourcesHierarchyRequest();
        TypedCollection resources = new TypedList(Resource.class);
        
        UnifiedResourceHierarchyInfo resourceHierarchy;
        for (Iterator<Resource> iter = request.getResource().iterator(); iter.hasNext();){
			Resource resource = iter.next();
			Object[] rmParams = setResourcesHierarchyRMParamsForCall(resource);
			// Each call builds fresh parameters from the current resource, so results do not
			// depend on earlier iterations.
			resourceHierarchy = (UnifiedResourceHierarchyInfo) connectorSession.invoke(functionID, rmParams); 
			resources.add(convertUnifiedHierarchy2Resource(resourceHierarchy));
		}
        

        _Interface retInterface = new _Interface();
        GetResourcesHierarchy resourcesHierarchy = new GetResourcesHierarchy();
        GetResourcesHierarchyResponse response = new GetResourcesHierarchyResponse();
        response.setResource(resources);
        resourcesHierarchy.setGetResourcesHierarchyResponse(response);
        retInterface.setGetResourcesHierarchy(resourcesHierarchy);
        return retInterface;
        
    }
	
	/**
	 * Creates a new Resource for each hierarchy result and fills it by mapping in the
	 * intermediate-to-business direction. A DataMapException from the mapping reaches
	 * getResourcesHierarchy.
	 */
	private Resource convertUnifiedHierarchy2Resource(
			UnifiedResourceHierarchyInfo resourceHierarchy) throws DataMapException {
		Resource resource = new Resource();
		DataMap resourceHierarchy2Resource = getDatamap(Resource_UnifiedResourceHierarchyInfo);
		Utils.mapExternalDataMap(resourceHierarchy2Resource, resourceHierarchy, resource, Direction.intermediateToBizCN);
		return resource;
	}

	/**
	 * The array order is session data, then entity id.
	 */
	private Object[] setResourcesHierarchyRMParamsForCall(Resource resource) throws DataMapException {
		Object[] params = new Object[2];
		RMEntityIdInfo rmEntityIdInfo = new RMEntityIdInfo();
		// setUnAssignedAll is called before mapping, so the resource fields are mapped onto that
		// starting state of the new RMEntityIdInfo.
		rmEntityIdInfo.setUnAssignedAll();
		DataMap resource2RMEntityIDInfo = getDatamap(Resource_RMEntityIdInfo);
		Utils.mapExternalDataMap(resource2RMEntityIDInfo, resource, rmEntityIdInfo, Direction.bizToIntermediateCN);
		params[0] = prepareRMSessionData();
        params[1] = rmEntityIdInfo;
		return params;
	}


}
