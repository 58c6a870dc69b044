/*
 * Consumes a product's resources through the OSS interface, using state held by a
 * ManageProductResources service that must be set before execute runs. execute collects resource
 * attributes, fails early if any value is missing, filters them, and turns each into a
 * DispResource added to the service's to-handle list. It then sends that list to OSS. On failure
 * it pushes an error message built from the first resource; on success it calls postConsumeHook.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.PortingIndTP;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osmediation.OssInterface;

import java.util.ArrayList;
import java.util.List;

public class ConsumeProductResources {

	protected ManageProductResources manageProductResourcesService;

	public ManageProductResources getManageProductResourcesService() {
		return manageProductResourcesService;
	}

	public void setManageProductResourcesService(ManageProductResources val) {
		manageProductResourcesService = val;
	}

	/**
	 * Returns errorCN without contacting OSS when a value is missing. When the to-handle list is
	 * empty it returns successCN without calling OSS or the hook.
	 */
	public ErrorCode execute() {
		ErrorCode status = ErrorCode.successCN;

		List<DispResource> resourcesToHandle = manageProductResourcesService.getResourcesToHandle();
		
		List<ApResourceAttrInfo> resourceInfosToConsume = null;
		resourceInfosToConsume = manageProductResourcesService.collectResources(false);
		/*
		 * validation that no one of the resources has null value
		 */
		boolean resourceValueMissing = manageProductResourcesService.isResourceValueMissing();
		if(resourceValueMissing)
		{
			return ErrorCode.errorCN;
		}
		resourceInfosToConsume = manageProductResourcesService.filterResources(resourceInfosToConsume);		
		convertToDispResource(resourceInfosToConsume);

		if (!resourcesToHandle.isEmpty()) {
			status = OssInterface.getOssInstance().handleResources(resourcesToHandle);
			if (status == ErrorCode.errorCN){
				// The message's two parameters are the first resource's value and the value of the
				// matching attribute found among the filtered infos.
				DispResource failedResource = resourcesToHandle.get(0);
				
				if(failedResource != null){
					ApResourceAttrInfo failedAttrInfo = manageProductResourcesService.findFailedApResourceAttribute(failedResource,resourceInfosToConsume);							
					List<String> errParams = new ArrayList<String>();
					errParams.add(resourcesToHandle.get(0).getvalueVal());
					errParams.add(failedAttrInfo.getRescourceAttr().getValueAsString());
					IlMessage msg = new IlMessage(1000451, errParams);
					IlSession.getSession().getMESSAGE_STACK().push(msg);
				}
				
			}else if (status == ErrorCode.successCN){
				postConsumeHook();	
			}
		}

		return status;
	}

	// Hook for subclasses, called after the resources were consumed successfully
	protected void postConsumeHook() {}

	/**
	 * Each info becomes one DispResource carrying its activity name and type. Ported-in numbers
	 * are valued by setResourceForPortedInNum, and all others take the attribute value as a
	 * string.
	 */
	protected void convertToDispResource(List<ApResourceAttrInfo> resourceInfosToConsume) {
		
		List<DispResource> resourcesToHandle = manageProductResourcesService.getResourcesToHandle();	
		
		for(ApResourceAttrInfo resourceInfo : resourceInfosToConsume)
		{
		
			
			DispResource resource = (DispResource) Factory.CreateAnon(DispResource.class);			
			
			resource.setactivityName(resourceInfo.getResourceActivityName());
			resource.setexternalType(resourceInfo.getResourceType());
			
			// A ported-in number may be sent with the "PI" activity name
			if (isPortedInNumber(resourceInfo))
			{
				setResourceForPortedInNum(resourceInfo, resource);
			}
			else   // General Processing Consume/Release 
			{
				resource.setvalueVal(Utils.strCast(resourceInfo.getRescourceAttr().getValue()));	
			}
			
			resource.setexternalType(resourceInfo.getResourceType());
			resourcesToHandle.add(resource);		
			
		}
	}
	
	/**
	 * For migrate orders, an attribute that would otherwise be valid is rejected when its value
	 * equals the same-named attribute on the migrated-from item.
	 */
	protected boolean isValidFromMoveMigrateConsideration(ApItem item, Apattribute apAttr) {
		
		boolean isValid = manageProductResourcesService.isValidFromMoveMigrateConsideration(item, apAttr);
		
		if(isValid && OaNameGroup.getInstance().isMigrateOA(manageProductResourcesService.getOa().getOrderTypeNameVal()))		
		{
			ApVersion migratedFrom = item.getMIGRATED_ITEMVal();
			if(migratedFrom != null){
				ApItem migratedApItem = (ApItem) migratedFrom; 
				if(Utils.strCast(apAttr.getValue()).equals(migratedApItem.getAttribute(apAttr.getName())))
					return false;				
			}
		}

		return isValid;
	}	
	
	
    /**
     * When port-in is required, the value is set and the activity becomes the locale's decode of
     * PI. Otherwise the value is set only when no temporary number exists, so a resource with a
     * temporary number keeps no value.
     */
    public void setResourceForPortedInNum( ApResourceAttrInfo resourceInfo, DispResource resource)	{
	   
		boolean isPortIn = false;

		isPortIn = manageProductResourcesService.isPortInRequired(resourceInfo.getItem());

	    if(isPortIn)
	    {
			resource.setvalueVal(Utils.strCast(resourceInfo.getRescourceAttr().getValue()));	
			resource.setactivityName(ResourceActivityNameTP.PI.getDecode(IlSession.getSession().getLocale()));	    	
	    }
	    else  // the number is not ported
	    {	
	    	if (resourceInfo.getTempNumberAttr().getValue() == null) // no temporary number was set
	    	{
	    		resource.setvalueVal(Utils.strCast(resourceInfo.getRescourceAttr().getValue()));
	    	}
	    }	    	
		
	}	
    
    public boolean isPortedInNumber(ApResourceAttrInfo resourceInfo)	{
    
    	if ((resourceInfo.getPortingIndAttr() != null) && 
    		(PortingIndTP.I.getCode().equals(Utils.strCast(resourceInfo.getPortingIndAttr().getAtrVal())))) {
    		return true;
    	}
		
		return false;
    }	    
	
}
