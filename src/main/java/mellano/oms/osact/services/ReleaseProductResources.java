package mellano.oms.osact.services;

import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.PortingIndTP;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.rmconnector.RMServices;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * mellano.oms.osact.services
 *
 * ReleaseProductResources.java
 *
 *  The ReleaseProductResources service releases resources in Inventory Management (IM)
 */
public class ReleaseProductResources
{
	protected ManageProductResources manageProductResourcesService;

	/**
	 * @return the manageProductResourcesService
	 */
	public ManageProductResources getManageProductResourcesService()
	{
		return manageProductResourcesService;
	}

	/**
	 * @param val the manageProductResourcesService to set
	 */
	public void setManageProductResourcesService(
			ManageProductResources val)
	{
		this.manageProductResourcesService = val;
	}
	
	/**
	 * The main function of the service.
	 * 1.Collect the resource(s) which meet the requirements
	 * 2.Handle the resources in IM 
	 * @return the status of handling the resources
	 */
	public ErrorCode execute()
	{
		List<ApResourceAttrInfo> resourcesToRelease = collectResourcesToRelease();
		ErrorCode status = ErrorCode.successCN;
		
		resourcesToRelease = manageProductResourcesService.filterResources(resourcesToRelease);
		
		List<DispResource> resourcesToHandle = manageProductResourcesService.getResourcesToHandle();
		convertToDispResource(resourcesToRelease);
		
			if (!resourcesToHandle.isEmpty())
			{
				 status = OssInterface.getOssInstance().handleResources(resourcesToHandle);
				 if (status == ErrorCode.errorCN)
				 {
					 DispResource failedResource = resourcesToHandle.get(0);
					 if (failedResource != null)
					 {
						 // The error names the first resource in the list with its matching
						 // attribute value. The lookup must find a match, because its result is
						 // dereferenced.
						 ApResourceAttrInfo failedAttrInfo = manageProductResourcesService.findFailedApResourceAttribute(failedResource, resourcesToRelease);
						 List<String> errParams = new ArrayList<String>();
						 errParams.add(resourcesToHandle.get(0).getvalueVal());
						 errParams.add(failedAttrInfo.getRescourceAttr().getValueAsString());
						 IlMessage msg = new IlMessage(1000451, errParams);
						 (IlSession.getSession()).getMESSAGE_STACK().push(msg);
					 }
				 }
				 //post-release processing in case of success
				 else if(status == ErrorCode.successCN)
				 {
					 // Runs only on successCN; any other status skips it.
					 postReleaseHook();
				 }
			}
			
		return status;
	}
	
	/**
	 * Extension point called after a successful release; does nothing by default.
	 */
	protected void postReleaseHook() {
		
	}
	
	/**
	 * 1. Check if the release is caused by cancel or not
	 * 2. Collect all the process-able resources in the order
	 * @return all the released resources 
	 */
	protected List<ApResourceAttrInfo> collectResourcesToRelease()
	{
		List<ApResourceAttrInfo> resultList = new ArrayList<ApResourceAttrInfo>();
		if(isReleaseDueToCancel())
		{
			resultList.addAll(findResourcesForCancel());
		}
		else if( isToReleaseAllResorces() )
		{
			resultList.addAll(findResourcesFromRelevantProduct());	
		}
		else
		{
			resultList.addAll(findResourcesFromChanges());	
			filterResourcesForReestablish(resultList);
		}
		return resultList;
	}
	
	/**
	 * In case of reestablish OA, remove from the list the resources
	 * filtered by isToFilterTheResourceInReestablishOA
	 * @param resultList all the resources in the order
	 */
	protected void filterResourcesForReestablish(
			List<ApResourceAttrInfo> resultList)
	{
		OmOrderAction oa = manageProductResourcesService.getOa();
		ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
		if ( OaNameGroup.getInstance().isReestablishOA(actionType) )
		{
			Iterator<ApResourceAttrInfo> iter = resultList.iterator();
			while( iter.hasNext() )
			{
				ApResourceAttrInfo attrInfo = iter.next();
				if( isToFilterTheResourceInReestablishOA(attrInfo) )
				{
					iter.remove();
				}
			}
		}
	}

	/**
	 * Check if a resource should be filtered out in reestablish OA.
	 * This method will call the OSS Service to fetch the status of the resource
	 * @param attrInfo the ApResourceAttrInfo which holds all its info
	 * @return false if the resource is reserved for reestablish, otherwise true
	 */
	protected boolean isToFilterTheResourceInReestablishOA(
			ApResourceAttrInfo attrInfo)
	{
		// Makes one OSS call per resource. If the lookup fails, the resource stays filtered out.
		boolean retVal = true;
		DispResource resource = (DispResource)Factory.CreateAnon(DispResource.class);
		resource.setexternalType(attrInfo.getResourceType());
		String resourceValue = Utils.strCast(attrInfo.getRescourceAttr().getValue());
		resource.setvalue(resourceValue);
		List<DispResource> resourceList = new ArrayList<DispResource>();
		resourceList.add(resource);
		ErrorCode status = OssInterface.getOssInstance().getResourcesHierarchy(resourceList);
		if ( status == ErrorCode.successCN )
		{
			resource = resourceList.get(0);
			String resourceStatus = resource.getstatus();
			String reserveForReestablishStatus = RMServices.getReservedReestablishResourceStatus();
			// equals is called on the configured status, so a null resource status counts as not
			// reserved.
			if ( reserveForReestablishStatus.equals(resourceStatus) )
			{
				retVal = false;
			}
		}
		return retVal;
	}
	
	/**
	 * Find all numbered resources to be released from relevant product and under it, in case of OA type
	 * of Cease/Port-In/Port-Out
	 * @return all resources to be released
	 */
	protected List<ApResourceAttrInfo> findResourcesFromRelevantProduct()
	{
		List<ApResourceAttrInfo> resultList = new ArrayList<ApResourceAttrInfo>();
		OmOrderAction oa = manageProductResourcesService.getOa();
		ApItem mainItem = oa.getAPITEM_RELVal();	
		List<ApItem> subItems = mainItem.getAllComponents(null);
		// The main item is appended after its components so its own attributes are included. The
		// returned list must be modifiable.
		subItems.add(mainItem);
		for	(ApItem item: subItems)
		{
			resultList.addAll(manageProductResourcesService.findResourcesFromItemAttrs(item,true));
		}
		return resultList;
		
	}

	/**
	 * Collect the resources to be released in case of cancel
	 * @return the list contains all info of the resources to be released
	 */
	protected List<ApResourceAttrInfo> findResourcesForCancel()
	{
		return manageProductResourcesService.collectResources(true);
	}

	/**
	 * Find the resources which need to be released, in case of change, ownershipChange, Suspend, Re-establish
	 * @return all info of the resources to be released
	 */
	protected List<ApResourceAttrInfo> findResourcesFromChanges()
	{
		List<ApResourceAttrInfo> resultList = new ArrayList<ApResourceAttrInfo>();
		List<ApVersion> changedAPList = getChangedAPList();
		for( ApVersion changedAP: changedAPList )
		{
			// Versions that are not items are skipped.
			if(changedAP.isItem())
			{
				ApItem changedApItem = (ApItem)changedAP;
				// An item moving to cease releases all its resources; otherwise only the changed
				// values are released.
				if(checkForCease(changedApItem))
				{
					resultList.addAll(manageProductResourcesService.findResourcesFromItemAttrs(changedApItem, true));
				}
				else
				{
					resultList.addAll(manageProductResourcesService.findResourcesFromValueChanges(changedApItem, true));
				}			
			}
		}
		return resultList;
	}

	/**
	 * Get all the changed AP items in this order
	 * @return ListSet contains all the changed AP items
	 */
	protected ListSet getChangedAPList()
	{
		OmOrderAction oa = manageProductResourcesService.getOa();
		return oa.getAP_VERSIONsVal();
	}

	/**
	 * Convert ApResourceAttrInfo to DispResource to be able to release them in OSS
	 * @param resourceInfosToConsume list of ApResourceAttrInfos to be handled
	 */
	protected void convertToDispResource(List<ApResourceAttrInfo> resourceInfosToConsume)
	{
		List<DispResource> resourcesToHandle = manageProductResourcesService.getResourcesToHandle();
		boolean isPortIn = false;
		boolean isPortOut = false;
		
		// Port-out number resources get the PO activity name. A port-in resource is released by
		// its temporary number, or skipped if it has none. All others are released by the resource
		// attribute value.
		for( ApResourceAttrInfo resourceInfo: resourceInfosToConsume )
		{
			DispResource resource = (DispResource)Factory.CreateAnon(DispResource.class);
			resource.setexternalType(resourceInfo.getResourceType());		
			isPortIn = manageProductResourcesService.isPortInRequired(resourceInfo.getItem());
			isPortOut = manageProductResourcesService.isPortOutRequired(resourceInfo);
			
			if (checkIfPortOutAndResource(isPortOut, resourceInfo)) 
			{
				resource.setactivityName(setPortOut());
			}
			else
			{
				resource.setactivityName(resourceInfo.getResourceActivityName());
			}
				
			if(checkPortInAndTempRes(isPortIn, resourceInfo))
			{
				resource.setvalueVal(Utils.strCast(resourceInfo.getTempNumberAttr().getValue()));
				resourcesToHandle.add(resource);
			}
			else if( ! isPortIn )
			{
				resource.setvalueVal(Utils.strCast(resourceInfo.getRescourceAttr().getValue()));
				resourcesToHandle.add(resource);
			}
		}
	}

	/**
	 * Check if the attribute is valid considering Migrate and Move
	 * @param item the item on which the attribute appears 
	 * @param apAttr the attribute to check
	 * @return true if the attribute is valid, otherwise false
	 */
	protected boolean isValidFromMoveMigrateConsideration(
			ApItem item,Apattribute apAttr)
	{
		boolean isValid = manageProductResourcesService.isValidFromMoveMigrateConsideration(item, apAttr);
		if ( isValid && OaNameGroup.getInstance().isMigrateOA(manageProductResourcesService.getOa().getOrderTypeNameVal()))
		{
			// For a migrate OA, a value that also appears on the migrated item is not treated as
			// valid, so it is not released.
			ApVersion migratedFrom = item.getMIGRATED_TO_ITEMVal();
			if (migratedFrom != null)
			{
				ApItem migratedApItem = (ApItem)migratedFrom;
				if ( Utils.strCast(apAttr.getValue()).equals(migratedApItem.getAttribute(apAttr.getName())) )
				{
					return false;
				}
			}
		}
		return isValid;
	}

	/**
	 * Check if it is required to release all resources, in case of cease, port in/out OA
	 * @return true if required, otherwise false
	 */
	public boolean isToReleaseAllResorces()
	{
		OmOrderAction oa = manageProductResourcesService.getOa();
		ActionTypeTP.ActionType oaType = oa.getOrderTypeNameVal();
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		return (
				oaNameGroup.isCeaseOA(oaType) ||
				oaNameGroup.isPortInOA(oaType)||
				oaNameGroup.isPortOutOA(oaType));
	}
	
	/**
	 * Check if it is required to release a resource, in case of Change/OwnershipChange/Suspend/Reestablish
	 * @return true if required, otherwise false
	 */
	public boolean isToReleaseOAUpdatedResources()
	{
		OmOrderAction oa = manageProductResourcesService.getOa();
		ActionTypeTP.ActionType oaType = oa.getOrderTypeNameVal();
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		
		return (
				oaNameGroup.isChangeOA(oaType)||
				oaNameGroup.isChangeOwnershipOA(oaType)||
				oaNameGroup.isSuspendOA(oaType)||
				oaNameGroup.isReestablishOA(oaType)
				);
	}
	
	/**
	 * Check if the port-in is required for this resource and whether a temporary
	 * number is allocated for this resource, in case of TN
	 * @param isPortIn true in case the port-in is required
	 * @param resourceInfo resource information holder
	 * @return true in case TN has temporary phone number holding
	 */
	public boolean checkPortInAndTempRes(boolean isPortIn, ApResourceAttrInfo resourceInfo)
	{
		// Checks are ordered so each null check guards the dereference after it. The porting
		// indicator must equal PortingIndTP.I.
		return (isPortIn && resourceInfo.getPortingIndAttr() != null
				&& (PortingIndTP.I.getCode()).equals(Utils.strCast(resourceInfo.getPortingIndAttr().getAtrVal())) 
				&&  resourceInfo.getTempNumberAttr()!= null && resourceInfo.getTempNumberAttr().getValue()!= null);
		
	}
	
	/**
	 * Check if the port-out is required for this resource and its a type of number
	 * @param isPortOut true if port-out is required
	 * @param resourceInfo the resource information holder
	 * @return true in case the resource is supposed to be port-out
	 */
	public boolean checkIfPortOutAndResource(boolean isPortOut, ApResourceAttrInfo resourceInfo)
	{
		return (isPortOut && ResourceManagementUtils.getInstance().isNumberResourceType(resourceInfo.getResourceType()));
	}
	
	/**
	 * Check if the ApItem status is changed to CE, used only for Change OA
	 * @param changedApItem The item to check it's status 
	 * @return true if the status is changed FROM AC to CE
	 */
	public boolean checkForCease(ApItem changedApItem)
	{
		// Compares the final status with AC and the item status with CE.
		return (changedApItem.getFinalStatusVal()==APStatusTP.AC && changedApItem.getItemStatusVal()==APStatusTP.CE);
	}

	/**
	 * Get the PO string from domain constants 
	 * @return the String representation of the PO constant
	 */
	public String setPortOut()
	{
		// Returns the decode in the session locale rather than the code, so the activity name
		// depends on the session's locale.
		return (ResourceActivityNameTP.PO.getDecode(IlSession.getSession().getLocale()));
		
	}
	
	/**
	 * Check if a release is required due to cancel OA
	 * @return TRUE if a release is required due to cancel OA
	 */
	protected boolean isReleaseDueToCancel()
	{
		OmOrderAction oa =manageProductResourcesService.getOa();
		return (oa.isCancel() == BooleanValTP._1);
	}

}
