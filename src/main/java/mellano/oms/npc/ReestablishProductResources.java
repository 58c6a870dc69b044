package mellano.oms.npc;

import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.resource.DispResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class aim to Reestablish Product Resources
 */
public class ReestablishProductResources  extends HandleProductResourcesBase {

	protected ProductConfigurationActivity activity;

	public ProductConfigurationActivity getActivity() {
		return activity;
	}

	public void setActivity(ProductConfigurationActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The Resources Reestablishing is done as follows:
	 * For each resource attribute in a component, we get the selected value
	 * The Selected value is sent to the resources interface together with the activity name
	 * For each resource that failed, the selected value is cleared and an informational message is pushed
	 */
	@Override
	public ErrorCode execute(){
		ErrorCode status = ErrorCode.successCN;
		
		List<DispResource> dispResList = new ArrayList<DispResource>();
		
		//do reestablish only for a reestablish OA whose activity is not applied and not in redo mode
		if(isNeedToReserveForReestablish()){
			List<ResourceComponentInfo> resourcesToReestablish = new ArrayList<ResourceComponentInfo>();
			findResources(mainNode, resourcesToReestablish, false);
			
			dispResList = convertToDispResources(resourcesToReestablish);
			// The default hook does nothing, so every converted resource is sent to the interface.
			filterResourcesForReestablish(dispResList, activity, resourcesToReestablish);
			status = callResourcesInterface(dispResList, true);
	
			for (Iterator iter = dispResList.iterator(); iter.hasNext();) {
				DispResource reestablishedResource = (DispResource)iter.next();
				// A manager status code of "-1" marks a failed resource, and null entries are
				// skipped.
				if (reestablishedResource != null && reestablishedResource.getresourceManagerStatus().getcode().equals("-1")){
					ResourceAttributeInfo failedAttrInfo = findFailedResourceAttribute(reestablishedResource, resourcesToReestablish);
					failedAttrInfo.getResourceAttr().setSelectedValue(null);
					List<String> msgParams = new ArrayList<String>();
					msgParams.add(reestablishedResource.getvalueVal());
					msgParams.add(failedAttrInfo.getResourceAttr().getPcItemProperty().getPropertyName());
					IlMessage msg = new IlMessage(1000451,msgParams);
					IlSession.getSession().getMESSAGE_STACK().push(msg);
					// Any failure replaces the interface status with informationalCN, whatever
					// callResourcesInterface returned. The failed value is cleared and reported
					// through the message stack.
					status = ErrorCode.informationalCN;
				}
			}
			
		}
			
		return status;
	}	
	
	protected void filterResourcesForReestablish(List<DispResource> dispResList,ProductConfigurationActivity activity, List<ResourceComponentInfo> resourcesToReestablish ) {
		//do nothing
	}
 
	/**
	 * The method converts A List of ResourceComponentInfo to a list of dispResource <br>
	 * Params to dispResource are set via pure java call <br> 
	 * The activity name is determined by calling the method determineActivityForResource
	 */
	private List<DispResource> convertToDispResources(List<ResourceComponentInfo> resourcesToReestablish) {
		List<DispResource> dispResList = new ArrayList<DispResource>();
		String activityName = null;
		// This flattens to one DispResource per resource attribute, in component order, each
		// carrying the attribute's current selected value. For example, two components with 3 and
		// 1 attributes give 4 entries.
		for (ResourceComponentInfo resCompInfo : resourcesToReestablish) {
			for (ResourceAttributeInfo resAtrinfo : resCompInfo.getResourceAttributes()) {
				activityName = determineActivityForResource(resAtrinfo,resCompInfo);
				DispResource dispResource = (DispResource) Factory.CreateAnon(DispResource.class);
				dispResource.setactivityName(activityName);
				dispResource.setexternalType(resAtrinfo.getResourceType());
				dispResource.setvalueVal(resAtrinfo.getResourceAttr().getSelectedValue());
				dispResList.add(dispResource);
			}
		}
		
		return dispResList;
	}

	

	/**
	 * This method returns the RR activity name decoded in the session locale
	 * It can be overridden to determine the activity name per resource attribute
	 */
	protected String determineActivityForResource(ResourceAttributeInfo resourceAttribute, ResourceComponentInfo component) {
		// By default every resource gets the same RR activity name.
		return ResourceActivityNameTP.RR.getDecode(IlSession.getSession().getLocale());		
	}

	/**
	 * Reservation is needed only for a reestablish OA with an activity
	 * that is not applied and not in redo mode
	 */
	protected boolean isNeedToReserveForReestablish() {
		// A null activity means no reservation, so execute does nothing until an activity is set.
		if(OaNameGroup.getInstance().isReestablishOA(mainNode.getOrderActionType()) && activity != null && !activity.isApplyPressed() && !activity.isInRedoMode()){
			return true;
		}
		return false;
	}
}
