package mellano.oms.npc;

import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApValueChange;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.PortingIndTP;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osact.services.ResourceManagementUtils;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.LocalizedProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Collects reserve and release activities for every main node, appends the explicit release list,
 * drops reserve/release pairs on the same value, and sends everything in one interface call.
 * Failures are traced back to the owning main node.
 */
public class ReleaseAndReserveProposedResources extends HandleProductResourcesBase {

	/**
	 * The list of resources to release, previously set calling 
	 * {@link ReleaseAndReserveProposedResources#setResourceListToRelease(java.util.List)}
	 */
	protected List<DispResource> resourcesListToRelease = new ArrayList<DispResource> ();;
	
	protected List<NPCMainNode> mainNodesList;
	public void setMainNodesList (List<NPCMainNode> mainNodesList) {
		this.mainNodesList = mainNodesList;
	}
	
	/**
	 * In save mode the resources list to release is not sent
	 */
	protected boolean isSaveMode = false;
	public void setSaveMode (boolean isSaveMode) {
		this.isSaveMode = isSaveMode;
	}
	
	protected boolean isResourceReserved = false;
	public boolean isResourceReserved () {
		return isResourceReserved;
	}
		
	/**
	 * Sets the resources list to release.
	 * @param resourcesListToRelease The resources to release
	 */
	public void setResourceListToRelease (List<DispResource> resourcesListToRelease) {
		this.resourcesListToRelease = resourcesListToRelease;
	}
	
	//HandleResources implementation
	@Override
	public ErrorCode execute() {

		List<ResourceComponentInfo> allResourceComponents = new ArrayList<HandleProductResourcesBase.ResourceComponentInfo>();
		List<DispResource> allDispResources = new ArrayList<DispResource>();
		
		//Used in order to know, in failure, to which product the resource belongs to
		Map<String, NPCMainNode> resourceValMainNodeMap = new HashMap<String, NPCMainNode>();
		
		String activityName = null;
		isResourceReserved = false;
		
		// setMainNode is overwritten on each pass of the loop, so the input node is saved here and
		// restored afterwards.
		NPCMainNode tmpInputMainNode = mainNode;
		
		if(mainNodesList == null) {
			mainNodesList = new ArrayList<NPCMainNode>();
		}
		
		// A null list is replaced by a new one, and the input node is appended if absent. The
		// change stays on the stored list and is seen by later calls to execute.
		if(mainNode != null && mainNodesList.contains(mainNode) == false) {	
			mainNodesList.add(mainNode);
		}
		
		List<ResourceComponentInfo> allComponentsForCurrentNode = new ArrayList<ResourceComponentInfo>();
		for (NPCMainNode myMainNode : mainNodesList) {
			setMainNode(myMainNode);
			mainNodeSetBeginHook();
			
			//Find the resource components
			allComponentsForCurrentNode.clear();
			findResources(myMainNode, allComponentsForCurrentNode, true);
			allResourceComponents.addAll(allComponentsForCurrentNode);
			
			//Filter the resource components to get only the DispResources to be sent to the ROL
			List<DispResource> allResourcesOfMainNode = filterResources(allComponentsForCurrentNode);
			allDispResources.addAll(allResourcesOfMainNode);
						
			if(!allResourcesOfMainNode.isEmpty()) {
				myMainNode.setResourceSuccesfullyHandledForThisNode(true);
			}
			
			for (DispResource resource : allResourcesOfMainNode) {
				// The map is keyed by resource value. If two nodes produce the same value, the
				// later node wins.
				resourceValMainNodeMap.put(resource.getvalueVal(), myMainNode);
			}
			
			mainNodeSetEndHook();
		}
		
		setMainNode(tmpInputMainNode);
		
		// This is true whenever any main node produced an activity, reserve or release. A call
		// that carries only the explicit release list therefore never sets isResourceReserved.
		boolean hasResourcesToReserve = !allDispResources.isEmpty(); //Taken before the resources to release are added
						
		//Release the resources specified in the resources list to release
		if(isSaveMode == false && resourcesListToRelease != null && !resourcesListToRelease.isEmpty()) {
			//Change the activity name for this resources
			activityName = getActivityNameForUnlock();
			for (DispResource resource : resourcesListToRelease) {
				resource.setactivityName(activityName);
			}
			allDispResources.addAll(resourcesListToRelease);
		}
		
		// This must run after the release list is appended. Otherwise a value reserved by a node
		// and also released from the list would be sent twice instead of cancelling out.
		handleDuplicateResources(allDispResources);
		
		return callResourcesInterface(allDispResources, allResourceComponents, resourceValMainNodeMap, hasResourcesToReserve); 	  
	   }
	
	/**
	 * Calls the resources interface for the ROL with the given DispResource, and handles the ESB response.
	 * @param resourcesToBeSent The list of DispResource to be sent to the ROL
	 * @param allResourceComponents All the resource components found in the order
	 * @param resourcesMainNodeMap A map between the DispResource value to the corresponding NPCMainNode
	 * @param hasResourcesToReserve Whether resources of the main nodes are being sent
	 * @return ErrorCode success, if successful, error otherwise
	 */
	public ErrorCode callResourcesInterface(List<DispResource> resourcesToBeSent, 
											List<ResourceComponentInfo> allResourceComponents,
											Map<String, NPCMainNode> resourcesMainNodeMap,
											boolean hasResourcesToReserve) {
		ErrorCode status = ErrorCode.successCN;
		// With an empty list no interface call is made, success is returned and isResourceReserved
		// stays false.
		if (!resourcesToBeSent.isEmpty()) {
		   // call ESB interface
		   status = callResourcesInterface( resourcesToBeSent, false);

		   // The flag is raised before the per-resource check below, which clears it again if any
		   // single resource failed.
		   if (status == ErrorCode.successCN && hasResourcesToReserve) {
		      // Reserve resources
			   isResourceReserved = true;
			   status = handleErrorMessageForHandleResource(resourcesToBeSent, resourcesMainNodeMap);
		   }
		   
		   boolean isSimilarMsgPushedAlready = false; //If the ROL returns an error, we print only once the message saying we cant reserve the resource
		   boolean isStackAlreadyFlushed = false; //The stack should be flushed only once
		   for (DispResource resource : resourcesToBeSent) {						   
			   // A null status or code "-1" counts as failure. This check runs over every
			   // resource, including releases, even when the call itself returned an error.
			   if (resource != null && (resource.getresourceManagerStatus() == null || resource.getresourceManagerStatus().getcode().equals("-1"))) {
				   //ESB error
				   ResourceAttributeInfo failedAttrInfo = findFailedResourceAttribute(resource, allResourceComponents);
				   // The message stack is flushed at most once, just before the first failure
				   // message, and only when the hook allows it.
				   if(OmHooks.isMessageFlushingAllowed() && !isStackAlreadyFlushed) {
					   IlSession.getSession().getMESSAGE_STACKVal().flush();
					   isStackAlreadyFlushed = true;
				   }
				   if (failedAttrInfo != null) {
				       //ROL operation failed, with specific attribute returned
					   //Set the interface attribute as null
					   failedAttrInfo.getResourceAttr().setSelectedValue(null);
					   LanguageTP.Language lang = IlSession.getCorrectLanguage();
					   LocalizedProp lp = failedAttrInfo.getResourceAttr().getPcItemProperty().getPROPERTYVal().getLocalizedPropByLanguage(lang);
					   String name = lp.getNameValueVal();
				       //Push the message with the resource value and the attribute name
					   List<String> msgParams = new ArrayList<String>();
					   msgParams.add(resource.getvalueVal());
					   msgParams.add(name);
					   IlMessage msg = new IlMessage(1000451, msgParams);
					   IlSession.getSession().getMESSAGE_STACK().push(msg);
				   }
				   else if ( isSimilarMsgPushedAlready == false ) {
				       //ROL operation failed, with no specific attribute returned
				       //push the message with the resource value
					   IlMessage msg = new IlMessage(1000507, resource.getvalueVal());
					   IlSession.getSession().getMESSAGE_STACK().push(msg);
					   IlMessage UserMsg = new IlMessage(1000662);
					   IlSession.getSession().getMESSAGE_STACK().push(UserMsg); //display an additional message for the user
					   isSimilarMsgPushedAlready = true;
				   }
		    	   //Mark the main node of the resource as not successfully handled
				   NPCMainNode mainNodeForResource = resourcesMainNodeMap.get(resource.getvalueVal());
				   if(mainNodeForResource != null) {
					   mainNodeForResource.setResourceSuccesfullyHandledForThisNode(false);
				   }
		    	   // One failed resource turns the whole call into an error.
		    	   isResourceReserved = false;
		    	   status = ErrorCode.errorCN;
			   }
		   } 		      
		}
		return status;
	}

	/**
	 * Handles the information returned by the ROL regarding its reservation/release.
	 * Can be overridden and customized.
	 * @param resourcesToBeSent The list of DispResource to be sent to the ROL
	 * @param resourcesMainNodeMap A map between the DispResource value to the corresponding NPCMainNode
	 * @return ErrorCode success, if successful, error otherwise
	 */
	protected ErrorCode handleErrorMessageForHandleResource(List<DispResource> resourcesToBeSent, Map<String, NPCMainNode> resourcesMainNodeMap) {
		return ErrorCode.successCN;
	}

	/**
	 * Handles duplicate resources which are both reserved and released
	 * @param allDispResources The list of all the DispResources
	 */
	protected void handleDuplicateResources(List<DispResource> allDispResources) {
		Locale currentLocale = IlSession.getSession().getLocale();
		Map<String, DispResource> resourcesActivityMap = new HashMap<String, DispResource>();
		List<DispResource> duplicateResources = new ArrayList<DispResource>();
		for (DispResource currentResource : allDispResources) {
			DispResource alreadyVistiedResource = resourcesActivityMap.get(currentResource.getvalueVal());
			if(alreadyVistiedResource == null) {
				resourcesActivityMap.put(currentResource.getvalueVal(), currentResource);
			} else { // We found the resource more than once
				//Check if duplicated activities (RS and RE) --> we skip reserve+release
				boolean isCurrentResourceToBeRESERVED = currentResource.getactivityName().equals(ResourceActivityNameTP.RS.getDecode(currentLocale));
				boolean isVistiedResourceToBeRELEASED = alreadyVistiedResource.getactivityName().equals(ResourceActivityNameTP.RE.getDecode(currentLocale));
				boolean isCurrentResourceToBeRELEASED = currentResource.getactivityName().equals(ResourceActivityNameTP.RE.getDecode(currentLocale));
				boolean isVistiedResourceToBeRESERVED = alreadyVistiedResource.getactivityName().equals(ResourceActivityNameTP.RS.getDecode(currentLocale));
				
				if( 	(isCurrentResourceToBeRESERVED && isVistiedResourceToBeRELEASED)
				    ||	(isCurrentResourceToBeRELEASED && isVistiedResourceToBeRESERVED)) {
					duplicateResources.add(currentResource); 
					duplicateResources.add(alreadyVistiedResource);
				}
			}
		}
		
		//Handle duplicated resources
		for (DispResource handledResource : duplicateResources) {
			// Removal happens after the scan, because removing while iterating allDispResources
			// would throw ConcurrentModificationException.
			allDispResources.remove(handledResource);
		}
	}
	
	/**
	 * Provides the activity name set on the resources of the resources list to release.
	 * Can be overridden.
	 * @return String
	 */
	protected String getActivityNameForUnlock(){
		return ResourceActivityNameTP.RE.getDecode(IlSession.getSession().getLocale());	
	}
	     
	/**
	 * Filters the resource components to get the DispResources which are to be sent to the ROL
	 * @param resourceComponentInfoList The list of ResourceComponentInfo objects
	 * @return List of DispResources to reserve or release.
	 */
	protected List<DispResource> filterResources(List<ResourceComponentInfo> resourceComponentInfoList) {
		String atrName = null;
		List<String> changedAttributesNameList = new ArrayList<String>();
		ApItem savedItem = null;
		NPCComponentNode resComp = null;
		List<DispResource> dispResourcesList = new ArrayList<DispResource>();		
		for (ResourceComponentInfo rscCompInfo : resourceComponentInfoList) {
			resComp = rscCompInfo.getResourceComp();
			savedItem = resComp.getItemVal();
			boolean isRemoved = resComp.isRemoved();
			if(savedItem != null) {
				changedAttributesNameList = getChangedAttributesNameList(savedItem.getValueChanges(), savedItem, resComp.getOrderActionType());
			}
			
			List<ResourceAttributeInfo> resAttrInfoList = rscCompInfo.getResourceAttributes();
			for (ResourceAttributeInfo resAttrInfo : resAttrInfoList) {
			    //Init the current cached value from the new NPCAttribute
				String currentResourceVal = resAttrInfo.getResourceAttr().getSelectedValue();				
				
			    // There are three cases: a new component not created by migration, an existing
			    // saved component, and a component created by migration.
			    if(savedItem == null  && resComp.getMigratedFromApID() == null) {//New component, not created due to migration
			    	if (Utils.isNullOrEmpty(currentResourceVal)) { //in order to not create empty activity with no resource
						continue;
			    	}//if
			    	//The hook may skip the reservation
			    	if(reserveResourcesHook(rscCompInfo)){ 
						//Add new activity to the ESB interface
						resAttrInfo.setActivityName(ResourceActivityNameTP.RS);
						dispResourcesList.add(convertToDispResources(resAttrInfo, currentResourceVal));		    	
			    	}
			    	continue;
			    	
			    }else if(savedItem != null){
				    //This is the case of an existing component (populated during init)
				    String previousResourceVal = getPreviousValueOfResource(resComp, resAttrInfo);
				    
					atrName = resAttrInfo.getResourceAttr().getPcItemProperty().getPropertyName();
					// A release is built only when the previous value is known (not the "unknown"
					// marker), is non-empty, and the saved item's order action is the same object
					// as the current main node's. This relies on execute having called setMainNode
					// for this node.
					if (!"unknown".equals(previousResourceVal) && !Utils.isNullOrEmpty(previousResourceVal) && savedItem.getOrderActionVal() == mainNode.getOrderActionVal()) {
						//Release only if orderAction of the saved item is the same as the main node order action.
						
						//Filter the attributes being changed from previous value
						if(changedAttributesNameList.contains(atrName) && (!previousResourceVal.equals(currentResourceVal) || isRemoved) ) {
						    //Add 'release' activity of previous value to the ESB interface
							if(shouldResourceBeReleased(previousResourceVal, resAttrInfo.getResourceType()) && releaseResourcesHook(rscCompInfo)) {
								resAttrInfo.setActivityName(ResourceActivityNameTP.RE);
								dispResourcesList.add(convertToDispResources(resAttrInfo, previousResourceVal));
							}
						}
					}
					//Only if ROL operation, add new activity to the ESB interface
					if(!Utils.isNullOrEmpty(currentResourceVal) && !currentResourceVal.equals(previousResourceVal)) {
						//The hook may skip the reservation
						if(reserveResourcesHook(rscCompInfo)) {
							resAttrInfo.setActivityName(ResourceActivityNameTP.RS);
							dispResourcesList.add(convertToDispResources(resAttrInfo, currentResourceVal));
						}//if
					}
				} else {//component created due to migration
					// The previous value comes from the migrated-from item, so a value carried
					// over unchanged by migration is not reserved again.
					String previousResourceVal = getPreviousValueOfResource(resComp, resAttrInfo); //get the resource value of the migrated-from item
					//Only if ROL operation, add new activity to the ESB interface
					if(!Utils.isNullOrEmpty(currentResourceVal) && !currentResourceVal.equals(previousResourceVal)) {
						//The hook may skip the reservation
						if(reserveResourcesHook(rscCompInfo)) {
							resAttrInfo.setActivityName(ResourceActivityNameTP.RS);
							dispResourcesList.add(convertToDispResources(resAttrInfo, currentResourceVal));
						}//if
					}
				}
			}//for
		}//for
		return dispResourcesList;
	}//filterResources
	
	/**
	 * Hook for releasing the given resource
	 * @param resourceComponentInfo The ResourceComponentInfo object containing the resource to be released
	 * @return boolean True will release the resource, false otherwise
	 */
	public boolean releaseResourcesHook(ResourceComponentInfo resourceComponentInfo) {
		return true;
	}
	
	/**
	 * Hook for reserving the given resource
	 * @param resourceComponentInfo The ResourceComponentInfo object containing the resource to be reserved
	 * @return boolean True will reserve the resource, false otherwise
	 */
	public boolean reserveResourcesHook(ResourceComponentInfo resourceComponentInfo) {
		return true;
	}
	
	/**
	 * Resources of a non-number type are always released. A number is skipped when it already
	 * appears in the explicit release list, which releases it itself.
	 */
	private boolean shouldResourceBeReleased(String resourceVal, String resourceType) {
		if(!(ResourceManagementUtils.getInstance().isNumberResourceType(resourceType))){
			return true;
		}
		
		if(resourcesListToRelease != null && !resourcesListToRelease.isEmpty()) {
			for (DispResource resToRelease : resourcesListToRelease) {
				if(resToRelease.getvalueVal().equals(resourceVal)) {
					return false;
				}
			}
		}
		return true;
	}	

	/**
	 * For a provide order action valueChanges is ignored and every attribute name of the item is
	 * returned. Names may repeat.
	 */
	private List<String> getChangedAttributesNameList (ListSet valueChanges, ApItem savedItem, ActionTypeTP.ActionType oaType){
		List<String> atrNameList = new ArrayList<String>();
			
		//If the orderAction is provide, then fetch attribute name of all atributes of the product
		if(OaNameGroup.getInstance().isProvideOA(oaType)) {
			List<Apattribute> itemAttrList = savedItem.getItemAttributeList();
			for (Apattribute atr : itemAttrList) {
				atrNameList.add(atr.getName());
			}
			return atrNameList;
		}
		
		for (Object valueChangeObj : valueChanges) {
			ApValueChange valueChange = (ApValueChange)valueChangeObj;
			atrNameList.add(valueChange.getAttributeNameVal());
		}
		
		return atrNameList;
	}

	private String getPreviousValueOfResource (NPCComponentNode rscComp, ResourceAttributeInfo resAttrInfo) {
		ApItem savedComp = rscComp.getItemVal();
		if(savedComp == null && rscComp.getMigratedFromApID() != null) {
			String migratedFromAPId = rscComp.getMigratedFromApID(); 
			// The migrated-from item is looked up at DateTime.getMaxTime(), and the error holder
			// is not examined.
			savedComp = ApController.getItemByDate(migratedFromAPId, DateTime.getMaxTime(), new ErrorCodeHolder());			
		}//if 
		 if(savedComp != null) {
			Apattribute savedAttr = savedComp.getItemAttribute(resAttrInfo.getResourceAttr().getPcItemProperty().getPropertyName());
			if(savedAttr != null) {
				return (String)Utils.strCast(savedAttr.getValue()); 
			}
		} 
		
		// This marker value means no saved item or attribute was found, and filterResources tests
		// for it.
		return "unknown";
	}
	
	/**
	 * Converts a resource attribute into the corresponding DispResources
	 * @param resAttrInfo The resource attribute
	 * @param resourceVal The resource value
	 * @return The corresponding DispResources
	 */
	private DispResource convertToDispResources(ResourceAttributeInfo resAttrInfo, String resourceVal) {
		//check if the given resource value is valid
   		if(resourceVal != null){
			// Null is returned whenever resourceVal is null, even if the attribute's
			// selected value is set.
			DispResource dispResource = (DispResource) Factory.CreateAnon(DispResource.class);
			dispResource.setactivityName(resAttrInfo.getActivityName().getDecode(IlSession.getSession().getLocale()));
			dispResource.setexternalType(resAttrInfo.getResourceType());
			//Number porting, we send the value of the temporary resource attribute when present
			if(resAttrInfo.getPortInIndicator() == PortingIndTP.I){
				if(resAttrInfo.getTempResourceAttr() != null && resAttrInfo.getTempResourceAttr().getSelectedValue() != null){
					dispResource.setvalueVal(resAttrInfo.getTempResourceAttr().getSelectedValue());
				}else{//no temporary resource value, we send the given resource value
					dispResource.setvalueVal(resourceVal);
				}//else
			}//if
			else{
				dispResource.setvalueVal(resourceVal);
			}//else			
			return dispResource;
		}//if  
		 
		return null;
   }

	/**
	 * Hook that will be called before running the HandleResources for each NodeMain
	 * Subclass should override and implement
	 */
	protected void mainNodeSetBeginHook() {}
	
	/**
	 * Hook that will be called after running the HandleResources for each NodeMain
	 * Subclass should override and implement
	 */
	protected void mainNodeSetEndHook() {}
}//class
