package mellano.oms.customerview.validators;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.customerview.ComponentView;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ProductConfigurationModeTP;
import mellano.oms.npc.NPCNode;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.LocalizedProp;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.QuickActionType;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuickActionValidationUtility {

	/**
	 * Not a regex metacharacter, so split("/") turns "M/A/B" into three elements.
	 */
	public static final String elementsDelimiter 			= "/";
	public static final String emptyStringCN 				= "";
	/**
	 * Regex quoting makes "+" literal. "color+red" splits into "color" and "red".
	 */
	public static final String attributeValueDelimiter 		= "\\Q+\\E";
	
	public static final String noArgsProvidedCN  			= "No arguments provided for this activity.";
	public static final String apIDCN  						= "ApID";
	public static final String addPathCN 		    		= "addPath";
	public static final String removePathCN  				= "removePath";
	public static final String pathCN    					= "path";
	public static final String setAttributeCN  				= "setAttribute";
	public static final String suspendPathCN  				= "suspendPath";
	public static final String updateComponentPathCN  				= "updateComponentPath"; 
	public static final String resumePathCN  				= "resumePath";
	
	private static volatile QuickActionValidationUtility utl = null;
	
	/**
	 * The instance is created through Factory.CreateAnon on first use. createInstance rechecks
	 * under the class lock so callers racing past the first null test do not both create one.
	 */
	public static QuickActionValidationUtility getInstance() {
		if (utl == null) {
			createInstance();
			return utl;
		}
		return utl;
	}
	
	private static synchronized void createInstance() {
		if (utl == null) {
			utl =(QuickActionValidationUtility)Factory.CreateAnon(QuickActionValidationUtility.class);
		}
	}
	
	
  /**
   * Extract and return the component path from the args.
   * If exactly one path is given, it is returned split into its elements.
   * Otherwise a message that the arguments are invalid will be written to the msgHolder and null is returned.
   * @param qaArgs The arguments given by the quick action. 
   * @param name The name of the argument we want to extract. 
   * @param quickAction the quick action using this path.
   * @param msgHolder where we write error message.
   * @return the component path.
   */
	public String[] validateSinglePathArg(Map<String, List<String>> qaArgs, String name, QuickAction quickAction, AnyObjectHolder msgHolder){
		// Zero paths and more than one path are both reported with the same message.
		List<String> pathList = qaArgs.get(name);
		String [] cidPath = null;
		if (pathList != null && pathList.size() == 1) {
			String componentPath = pathList.get(0);
			cidPath = componentPath.split(elementsDelimiter);
		}
		else {  // no path or more than one path given
			String qaName = quickAction.getQuickActionLocalizedByLanguage(IlSession.getCorrectLanguage()).getQuickActionName();
			msgHolder.value = createInfoMessage(1000632, new String[]{qaName});
		}
		
		return cidPath;
	}
	
   /**
   * Extract and return the component by requested location in path.
   * @param mainComp: will be used in case reference comp is null, getComponentByPath method.
   * @param cidPath: path to go on if no hint is given.
   * @param hintComponent: component used as a starting point to find the component in path
   * @param location: in path NOT ABSOLUTE location in tree.
   * @param cidHolder if there are more then 1 comp of the same type, there we will return the id
   * @return ComponentViewInterface component.
   */
	public ComponentViewInterface getComponentInPathByLocation(ComponentViewInterface mainComp, String[] cidPath, ComponentViewInterface hintComponent, int location, StringHolder cidHolder){
		
		if ( location > cidPath.length)
			return null;
		int compLocationInPath = 0;
		ComponentViewInterface referenceComponent = hintComponent;
		
		if (referenceComponent != null){
			String mainAPID = referenceComponent.getMainItemID();			
			List<String> pathList = new ArrayList<String>();
		
			// The hint must lie under its own main item. This loop stops only at the component
			// whose ApID equals getMainItemID, collecting catalog IDs from the hint upwards.
			while (referenceComponent.getApID().equals(mainAPID) == false){
				String catalogID = referenceComponent.getCatalogID();
				pathList.add(catalogID);   
				referenceComponent = referenceComponent.getParentComponent();
			}
			pathList.add(referenceComponent.getCatalogID());   			
			// Reversed so the list reads from the main item down to the hint, the same order as
			// cidPath.
			Collections.reverse(pathList);			
			Iterator<String> pathListIt = pathList.iterator();
			int minPathSize = (pathList.size() > cidPath.length ? cidPath.length : pathList.size());
			
			// Counts how many leading elements the hint's own path shares with cidPath. For a hint
			// path M/A/B/C and cidPath M/A/X/Y the count stops at 2.
			while (minPathSize > compLocationInPath  && (pathListIt.next().equals(cidPath[compLocationInPath]))){
				compLocationInPath++;
			}					
			referenceComponent = hintComponent;
			// Climbs from the hint to the deepest component that still matches the shared prefix.
			// In the M/A/B/C against M/A/X/Y example, mismatch is 4 - 2 = 2, so it climbs from C
			// to A.
			int mismatch = pathList.size() - compLocationInPath;
			while (mismatch > 0 ){
				referenceComponent = referenceComponent.getParentComponent();
				mismatch --;
			}
			// If the shared prefix reaches past the requested location, climbs further so the walk
			// starts no deeper than the component wanted.
			while (compLocationInPath > location){
				referenceComponent = referenceComponent.getParentComponent();
				compLocationInPath --;
			}
			
		}
		return getComponentByPath(mainComp, cidPath, referenceComponent, location, compLocationInPath, cidHolder);
	}
	
	private  ComponentViewInterface getComponentByPath(ComponentViewInterface mainComp, String[] cidPath, ComponentViewInterface matchComp, int location, int startLocation, StringHolder cidHolder){
		
		ComponentViewInterface currComp = null;
		
		if (matchComp != null){
			currComp = matchComp;
		}
		else{
			currComp = mainComp;
			// Without a starting component, cidPath[0] is taken to be the main item itself and is
			// never compared, so descent begins at index 1.
			startLocation = 1;
		}
		
		if (location > cidPath.length) 
			return null;
	
		// Descends one level per path element from startLocation up to location-1. If
		// startLocation is already at location, the start component itself is returned.
		for(int i = startLocation; i< location ; i++) {
			String componentCid = cidPath[i];
			List<ComponentViewInterface> childComponents = currComp.getChildrenComponents();	
			boolean matchFound = false;		
			currComp = null;
			
			for(ComponentViewInterface component: childComponents){
				if (component.getCatalogID().equals(componentCid)){
					// A second child with the same catalog ID makes the path ambiguous. Its
					// catalog ID goes into cidHolder and null is returned, so callers can tell
					// "ambiguous" (holder set) from "not found" (holder untouched).
					if (matchFound){ 
						cidHolder.setValue(currComp.getCatalogID());
						currComp = null;
						break;
					}
					else{
						currComp = component;
						matchFound = true;
					}
				}
			}
			if (currComp == null)
				return currComp;
		}		

		return currComp;
	}
	
	
   /**
   * Find the single relation from the parent node to a component with the given catalog id.
   * If no such relation or more than one is found, null is returned.
   * @param compCID: the record key of the component. 
   * @param parentNode: the parent node 
   * @param mainNode: the root of the  the component graph
   * @param  relationToOffer: the relation offered to us 
   * @return the relation; Otherwise null is returned.
  */
	public Relation getRelationToComponent(String compCID, ComponentViewInterface parentNode, ComponentViewInterface mainNode, Relation relationToOffer) {
		 	
		 	List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		 	itemTypes.add(CatalogItemTypeTP.CO);
		 	Relation parentRelation = null;
		 	boolean isSubGroupingComp = false;
		 	boolean relationFound = false;
		 	
		 	if (mainNode instanceof ComponentView){
		 		ComponentView mainComp = ((ComponentView)mainNode);
		 		// Sub-grouping data is keyed by the parent's ApID. For a group component, the
		 		// relation is looked up by the parent's relation ID instead of its relation to its
		 		// parent.
		 		if (mainComp.getSubGroupingData() != null && mainComp.getSubGroupingData().get(parentNode.getApID()) != null){
		 			 isSubGroupingComp = mainComp.getSubGroupingData().get(parentNode.getApID()).isGroupComponent(); 
		 		}
		 		
		 	}
		 	if (isSubGroupingComp)
		 		parentRelation = Relation.getRelationByKey(parentNode.getRelationID()); 
		 	else 
		 		parentRelation = parentNode.getRelationToParent();
		 	
		 	// Only relations to CO catalog items are considered.
		 	List<Relation> subRelations = NPCNode.getRelevantRelations(null, itemTypes, parentRelation , relationToOffer);
		 	Relation matchRelation = null;
		 	for ( Relation subRelation : subRelations){
		 		PcCatalogItem pcCatalogItem = subRelation.getCHILD();
		 		if (pcCatalogItem.getCIdVal().equals(compCID)){
		 			// A second relation to the same catalog ID makes the choice ambiguous, so null
		 			// is returned just as when none is found.
		 			if (relationFound) {
		 				relationFound = false;
		 				matchRelation = null;
		 				break;
		 			}
		 			else {
		 				relationFound = true;
		 				matchRelation = subRelation;
		 			}
		 		}
		 	}
		 	return matchRelation;
	}
	
  /**
   * checks that the number of components from parentinstat doesn't excceeds the input max Quantity 
   * @param relation
   * @param childComponents
   * @return true if valid (doesn't excceeds) otherwise false. 
   */
	 
    public boolean isMaxQunatityValid(Relation relation, List<ComponentViewInterface> childComponents){
		
    	int maxQuantity = relation.getMaximumQuantityVal();
    	int childernFound = 0;
    	
    	for (ComponentViewInterface component : childComponents){
    		// Only siblings attached through this same relation ID count toward the quantity.
    		if (component.getRelationID().equals(relation.getRelationIdVal()))
    			childernFound++;
    	}
    	
    	// True only while there is room for one more child on this relation. Example: max 2 with 2
    	// existing children gives false.
    	if (maxQuantity > childernFound)
    		return true;
    	else
    		return false;
    }

  /**
   * Validates that the add operation can be perform on the given path. 
   * If add operation can be performed, the parent component will be returned.
   * Otherwise null is returned.
   * @param cidAddPath: the path to the component. 
   * @param mainItem: the root of the  the component graph
   * @param quickAction: the quick action using this path.
   * @param msgHolder: where we write error message.
   * @return the parent component; Otherwise null is returned.
   */
	public ComponentViewInterface validateAdd(ComponentViewInterface hintComponent, String[] cidAddPath, ComponentViewInterface mainItem, Relation relationToOffer, QuickAction quickAction, AnyObjectHolder msgHolder) {
		
		String qaName = quickAction.getQuickActionLocalizedByLanguage(IlSession.getCorrectLanguage()).getQuickActionName();
		// The parent is resolved from the path without its last element; the last element is the
		// catalog ID of the component to be added.
		ComponentViewInterface directParent = getComponentInPathByLocation(mainItem, cidAddPath, hintComponent, cidAddPath.length -1 , new StringHolder());
		
		if (directParent == null){
			msgHolder.value = createInfoMessage(1000639, new String[]{qaName, getCidPath(cidAddPath)});
			return null;
		}
			
		String lastCID = cidAddPath[cidAddPath.length -1];
    	int catalogVersionID = mainItem.getCatalogVersionID();
    	// The catalog item is looked up in the catalog version of the main item.
    	PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(lastCID, -2147483647, catalogVersionID);
    
    	// Checks run in order: parent, date validity, relation, then quantity. The first failure
    	// writes its message and returns null.
    	if (! catalogItem.isValidOnDate(DateContextTP.SL, null)) {
    		msgHolder.value = createInfoMessage(1000644, new String[]{qaName, catalogItem.getNameForGUIVal()});
    		return null;
    	}
    	
		Relation lastRelation = getRelationToComponent(lastCID, directParent,mainItem, relationToOffer);
		if (lastRelation == null){
			msgHolder.value = createInfoMessage(1000639, new String[]{qaName, getCidPath(cidAddPath)});		
			return null;
		}	
			
		if (! isMaxQunatityValid(lastRelation, directParent.getChildrenComponents())){
			msgHolder.value = createInfoMessage(1000641, new String[]{catalogItem.getNameForGUIVal(), "Component", "", Integer.toString(lastRelation.getMaximumQuantityVal())});		
			return null;
		}	
		
		return directParent;
	}

	  /**
	   * Validates that the remove operation can be perform on the given path. 
	   * If remove operation can be performed, the last component will be returned.
	   * otherwise null is returned.
	   * @param cidRemovePath: the path to the component. 
	   * @param mainItem: the root of the  the component graph
	   * @param quickAction: the quick action using this path.
	   * @param msgHolder: where we write error message.
	   * @return the component; Otherwise null is returned.
	   */

		public ComponentViewInterface validateRemove(ComponentViewInterface hintComponent, String[] cidRemovePath, ComponentViewInterface mainItem, QuickAction quickAction, AnyObjectHolder msgHolder) {
				
			String qaName = quickAction.getQuickActionLocalizedByLanguage(IlSession.getCorrectLanguage()).getQuickActionName();
			// The full path length resolves the component itself rather than its parent.
			ComponentViewInterface component = getComponentInPathByLocation(mainItem, cidRemovePath, hintComponent, cidRemovePath.length, new StringHolder());
		
			if (component == null){			
				msgHolder.value = createInfoMessage(1000639, new String[]{qaName, getCidPath(cidRemovePath)});
				return null;
			}	
			else{ 
				List<ComponentViewInterface> childComponents	= component.getParentComponent().getChildrenComponents();	
				Relation relationToParent = component.getRelationToParent();
				if (isMinQunatityViolated(relationToParent, childComponents)){
					PcCatalogItem catalogItem = relationToParent.getCHILDVal();;
					PcCatalogItem mainProduct = component.getMainNode().getRelationToParent().getPARENT();
					msgHolder.value = createInfoMessage(1000656, new String[]{qaName, catalogItem.getNameForGUIVal(), mainProduct.getNameForGUIVal()});
					return null;
				}
				
				}	
			return component;
	}
 
    public boolean isMinQunatityViolated(Relation relation, List<ComponentViewInterface> childComponents){
		
    	int minQuantity = relation.getMinimumQuantityVal();
    	int childernFound = 0;
    	
    	for (ComponentViewInterface component : childComponents){
    		if (component.getRelationID().equals(relation.getRelationIdVal()) )
    			childernFound++;
    	}
    	
    	// Removing one leaves count-1 children, so the minimum is violated when count <= min.
    	// Example: min 1 with 1 child is violated, with 2 children it is not.
    	if (minQuantity >= childernFound )
    		return true; // removing would go below the minimum quantity of the relation
    	else if (relation.getIsMandatoryVal() == BooleanValTP.TRUE && childComponents.size() == 1)
    		return true; //tests if user tries to remove component that is mandatory.
    	else
    		return false;
    }

  /**
   * Validates that the swap operation can be perform on the given paths. 
   * If swap operation can be performed, the path of the component to remove will be returned.
   * Otherwise null is returned.
   * @param cidAddPath: the path to the add component. 
   * @param cidRemovePathList: the paths to the remove components. 
   * @param mainItem: the root of the  the component graph
   * @param relationToOffer: the relation offered to us 
   * @param quickAction: the quick action using this path.
   * @param msgHolder: where we write error message.
   * @return the path of the component to remove; Otherwise null is returned.
   */
	public String[] validateSwap(ComponentViewInterface hintComponent, String []cidAddPath, List<String[]> cidRemovePathList, ComponentViewInterface mainItem, Relation relationToOffer, QuickAction quickAction, AnyObjectHolder msgHolder) {
				
		// The add side is checked first. If it fails, its message stays in msgHolder and no remove
		// path is examined.
		ComponentViewInterface directParent = validateAdd(hintComponent, cidAddPath, mainItem, relationToOffer, quickAction, msgHolder);
		if (directParent == null){			
			return null;
		}	
		
    	
		String cidRemovePath[] = null;
		String foundCidRemovePath[] = null; 
		ComponentViewInterface componentToRemove = null;
		List<String[]>compsToRemoveList = new ArrayList<String[]>();
		List<String[]>compsCantBeRemoveList = new ArrayList<String[]>();;
		PcCatalogItem catalogItem = null;
    	int catalogVersionID = mainItem.getCatalogVersionID();
		
		for(String []cidPath : cidRemovePathList){
			componentToRemove = validateRemove(hintComponent, cidPath, mainItem, quickAction , msgHolder);
			if (componentToRemove != null ){
				compsToRemoveList.add(cidPath);
			}else{
				compsCantBeRemoveList.add(cidPath);
			}
		}
		
		// Exactly one removable path is required. Clearing msgHolder discards the messages
		// validateRemove wrote for the paths that failed.
		if (compsToRemoveList.size() == 1) {
			msgHolder.value = null;
			foundCidRemovePath = compsToRemoveList.get(0);
		}else{	
			// With zero removable paths the first failing path names the item; with several
			// removable paths the first of them does. cidRemovePathList must not be empty, since
			// get(0) is called on one of the two lists.
			if ( compsCantBeRemoveList.isEmpty() ){
				cidRemovePath = compsToRemoveList.get(0);
			}else{
				cidRemovePath = compsCantBeRemoveList.get(0);
			}
			String cid = cidRemovePath[cidRemovePath.length -1];
			catalogItem = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(cid, -2147483647, catalogVersionID);
			String qaName = quickAction.getQuickActionLocalizedByLanguage(IlSession.getCorrectLanguage()).getQuickActionName();
			
			msgHolder.value = createInfoMessage(1000638, new String[]{qaName, QuickActionType.SWAP.getValue(), catalogItem.getNameForGUIVal()});
		}		
		
		return foundCidRemovePath;
	}
	
	
	  /**
	   * Extract the component paths given under the named argument and split each into its elements. 
	   * If no path is given, a message is written to the msgHolder and null is returned.
	   * @param qaArgs: The arguments given by the quick action. 
	   * @param name: The name of the argument we want to extract. 
	   * @param quickAction: the quick action using this path.
	   * @param msgHolder: where we write error message.
	   * @return the list of paths; Otherwise null is returned.
	   */

		public List<String[]> validateMultiPathArgs(Map<String, List<String>> qaArgs, String name, QuickAction quickAction, AnyObjectHolder msgHolder){
			
			List<String[]> returnedPathList = null;
			List<String> pathList = (qaArgs).get(name);
			
			// A null or empty list is reported; otherwise every path is split on "/".
			if (pathList != null && pathList.size() != 0 ) {
				returnedPathList = new ArrayList<String[]>();
				for ( String path : pathList ){
					String[] cidPath = path.split(elementsDelimiter);
					returnedPathList.add(cidPath);
				}
			}
			else{
				String qaName = quickAction.getQuickActionLocalizedByLanguage(IlSession.getCorrectLanguage()).getQuickActionName();
				msgHolder.value = createInfoMessage(1000632, new String[]{qaName});
			}

			return returnedPathList;
		}
		
		/**
		   * Validates that the suspend operation can be perform on the given path. 
		   * If suspend operation can be performed, the last component will be returned.
		   * otherwise null is returned.
		   * @param cidSuspendPath: the path to the component. 
		   * @param mainItem: the root of the  the component graph
		   * @param quickAction: the quick action using this path.
		   * @param msgHolder: where we write error message.
		   * @return the component; Otherwise null is returned.
		   */

			public ComponentViewInterface validateSuspend(ComponentViewInterface hintComponent, String[] cidSuspendPath, ComponentViewInterface mainItem, QuickAction quickAction, AnyObjectHolder msgHolder) {
				
				String qaName = quickAction.getQuickActionLocalizedByLanguage(IlSession.getCorrectLanguage()).getQuickActionName();
				ComponentViewInterface componentInt = getComponentInPathByLocation(mainItem, cidSuspendPath, hintComponent, cidSuspendPath.length, new StringHolder());
				if (componentInt == null){
					msgHolder.value = createInfoMessage(1000639, new String[]{qaName, getCidPath(cidSuspendPath)});
					return null;
				}
				// A component that is already suspended is rejected before checking whether its
				// definition allows suspension.
				if (componentInt.getItemStatus() == APStatusTP.SU){
					msgHolder.value = createInfoMessage(1000652, new String[0]);
					return null;
				}
				// Suspension needs a component definition on the relation to the parent with
				// suspend allowed; otherwise message 100003 is written.
				PcComponentDefinition componentDefinition = (PcComponentDefinition)componentInt.getRelationToParent().getCHILDVal();
				if (componentDefinition != null && componentDefinition.getisSuspendAllowedVal()){
					return componentInt;
				}
				msgHolder.value = createInfoMessage(100003, new String[0]);
				return null;
			}
			
		/**
		   * Validates that the update operation can be perform on the given path and the requested attributes. 
		   * If update operation can be performed, the last component will be returned.
		   * otherwise null is returned.
		   * @param cidUpdatePath: the path to the component. 
		   * @param mainItem: the root of the  the component graph
		   * @param requestedAttributeChangeList: attributes name and values
		   * @param quickAction: the quick action using this path.
		   * @param msgHolder: where we write error message.
		   * @return the component; Otherwise null is returned.
		   */

			public ComponentViewInterface validateUpdateComponent(ComponentViewInterface hintComponent, String[] cidUpdatePath, ComponentViewInterface mainItem, List<String> requestedAttributeChangeList, QuickAction quickAction, AnyObjectHolder msgHolder) {
				
				String qaName = quickAction.getQuickActionLocalizedByLanguage(IlSession.getCorrectLanguage()).getQuickActionName();
				StringHolder cidHolder = new StringHolder();
				ComponentViewInterface updatedComponent = getComponentInPathByLocation(mainItem, cidUpdatePath, hintComponent, cidUpdatePath.length, cidHolder);
				PcCatalogItem catalogItem, mainProduct;
				if (updatedComponent == null){
					// cidHolder is filled only when a path level matched more than one child. An
					// empty holder therefore means the path simply did not resolve.
					if (cidHolder.getValue() == null){
						msgHolder.value = createInfoMessage(1000639, new String[]{qaName, getCidPath(cidUpdatePath)});
						return null;
					}
					// more than one component of the same type was found in the path
					catalogItem = PcCatalogItem.getCatalogItemByKey((String)cidHolder.getValue());
					mainProduct = mainItem.getMainNode().getRelationToParent().getPARENT();
					msgHolder.value = createInfoMessage(1000631, new String[]{qaName, catalogItem.getNameForGUIVal(), mainProduct.getNameForGUIVal()});
					return null;
				}
				if (! isUpdateAttributeAllowed(updatedComponent, quickAction.getOrderActionType())){
					catalogItem = PcCatalogItem.getCatalogItemByKey(updatedComponent.getCatalogID());
					mainProduct = mainItem.getMainNode().getRelationToParent().getPARENT();
					msgHolder.value = createInfoMessage(1000631, new String[]{qaName, catalogItem.getNameForGUIVal(), mainProduct.getNameForGUIVal()});
					return null;
				}
				// With no attribute list, the update passes only in LightMode configuration.
				if (requestedAttributeChangeList != null){
					if (! compareRequestedAndCurrentAttributeValues(updatedComponent, requestedAttributeChangeList, qaName, msgHolder))
						return null;
				}
				else if (quickAction.getProductConfigurationMode() != ProductConfigurationModeTP.LightMode){
					msgHolder.value = createInfoMessage(1000658, new String[]{qaName});
					return null;
				}
				return updatedComponent;
			}
		
		  /**
		   * Validates the given reason code against the valid reasons of the order action type. 
		   * If it is valid, it is returned; otherwise the message id is written to the msgHolder and null is returned.
		   * @param reasonCodeVal: the requested reason codes
		   * @param isReasonMandatory: is a reason mandatory
		   * @param oaActionType: order action type
		   * @param msgHolder: where we write the message id.
		   * @return reasonCode -valid reason code from system
		   */
			public String validateReasonCode(List<String> reasonCodeVal, boolean isReasonMandatory, ActionTypeTP.ActionType oaActionType, IntegerHolder msgHolder) { 
								
				String reasonCode = null;
				// A code is returned only when exactly one is given and it matches a valid reason
				// for the action type. If no list is given and no reason is mandatory, null is
				// returned with msgHolder untouched.
				if (reasonCodeVal != null) {
					if (reasonCodeVal.size() == 1){
						reasonCode = reasonCodeVal.get(0);						
						List <OmorderActionReason> validReasonsList = OmorderActionReason.getReasons(oaActionType);
						String validReasonCode;
						for (OmorderActionReason reasonValue : validReasonsList){
							validReasonCode = reasonValue.getOrderActionReasonId();
							if(validReasonCode.equals(reasonCode)){
									return reasonCode;
							}
						}
						
						msgHolder.value = 1000636; // invalid reason code.
					}
					else
						msgHolder.value = 1000635; //more then one reason code. 	
				}
				else if ( isReasonMandatory )
					msgHolder.value = 1000634; // no reason and mandatory
				
				
				return null;
				}
		
	  /**
		 * validate if requested attribute change allowed by suspend status
		 * @param updatedComponent: updated Component
		 *   if the requested component in suspended state, during order we not allowed to modify its attribute 
		 *   but during revise order we can
		 */
		protected boolean isUpdateAttributeAllowed(ComponentViewInterface updatedComponent, ActionTypeTP.ActionType actionType){
			APStatusTP.APStatus status = updatedComponent.getItemStatus();
			
			// A suspended component may be updated in an RS action, or when the hook lists UA
			// among the actions allowed for suspended subproducts. Active components always may.
			// Any other status is refused.
			if (status == APStatusTP.SU){
				if (actionType.equals(ActionTypeTP.RS))
					return true;
				Set <ItemUserActionEnum> actionsAllowedforSuspendSubproductSet = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
				if (actionsAllowedforSuspendSubproductSet.contains(ItemUserActionEnum.UA))
					return true;
			}
			else if (status == APStatusTP.AC){
				return true;
			}
			return false;
		}
		
		/**
		   * Validates that the resume operation can be perform on the given path. 
		   * If resume operation can be performed, the last component will be returned.
		   * otherwise null is returned.
		   * @param cidResumePath: the path to the component. 
		   * @param mainItem: the root of the  the component graph
		   * @param quickAction: the quick action using this path.
		   * @param msgHolder: where we write error message.
		   * @return the component; Otherwise null is returned.
		   */

			public ComponentViewInterface validateResume(ComponentViewInterface hintComponent, String[] cidResumePath, ComponentViewInterface mainItem, QuickAction quickAction, AnyObjectHolder msgHolder) {
					
				String qaName = quickAction.getQuickActionLocalizedByLanguage(IlSession.getCorrectLanguage()).getQuickActionName();
				ComponentViewInterface componentInt = getComponentInPathByLocation(mainItem, cidResumePath, hintComponent, cidResumePath.length, new StringHolder());
				PcCatalogItem catalogItem, mainProduct;
				if (componentInt == null){
					msgHolder.value = createInfoMessage(1000639, new String[]{qaName, getCidPath(cidResumePath)});
					return null;
				}else{ 
					if (componentInt.getItemStatus() != APStatusTP.SU){
						catalogItem = PcCatalogItem.getCatalogItemByKey(componentInt.getCatalogID());
						mainProduct = mainItem.getMainNode().getRelationToParent().getPARENT();
						msgHolder.value = createInfoMessage(1000654, new String[]{qaName, catalogItem.getNameForGUIVal(), mainProduct.getNameForGUIVal()});
						return null;
					}
					// The main item itself cannot be resumed.
					if ( mainItem.getApID().equals(componentInt.getApID()) ){
						msgHolder.value = createInfoMessage(1000632, new String[]{qaName});
						return null;
					}
					// The parent of the resumed component must be active, so the path is resolved
					// once more without its last element.
					ComponentViewInterface cParent = getComponentInPathByLocation(mainItem, cidResumePath, hintComponent, cidResumePath.length -1, new StringHolder());
					if (cParent == null){
						msgHolder.value = createInfoMessage(1000639, new String[]{qaName, getCidPath(cidResumePath)});
						return null;
					}
					if (cParent.getItemStatus() != APStatusTP.AC){
						catalogItem = PcCatalogItem.getCatalogItemByKey(componentInt.getCatalogID());
						msgHolder.value = createInfoMessage(1000655, new String[]{catalogItem.getNameForGUIVal()});
						return null;
					}
					}	
				return componentInt;
		}
		
		protected boolean compareRequestedAndCurrentAttributeValues(ComponentViewInterface updatedComponent, List<String> requestedAttributeChangeList, String qaName, AnyObjectHolder msgHolder){
			String[] attributeSplitCouple;
			String attributeName, attributeValue , currentValue;
			String attrLocalName;
			
			for (String attributeCouple : requestedAttributeChangeList){
				// Each entry must be exactly name+value. "a+b+c" gives three parts and "name+"
				// gives one, since split drops the trailing empty string; both are rejected.
				attributeSplitCouple = attributeCouple.split(attributeValueDelimiter); 
				if (attributeSplitCouple.length!=2 && attributeCouple != null ){ 
					msgHolder.value = createInfoMessage(1000632, new String[]{qaName});
					return false;
				}
					attributeName = attributeSplitCouple[0];
					attributeValue = attributeSplitCouple[1];

					attrLocalName = getAttrLocalizedName(updatedComponent.getCatalogID(), attributeName);
					if (Utils.isNullOrEmpty(attributeName) || Utils.isNullOrEmpty(attributeValue) ) {
						msgHolder.value = createInfoMessage(1000632, new String[]{qaName});
						return false;
					}
					currentValue = updatedComponent.getAttribute(attributeName);
	
					// A value equal to the current one only records an info message and does not
					// fail the check. That message remains in msgHolder if true is returned and no
					// later message replaces it.
					if (attributeValue.equals(currentValue))
						msgHolder.value = createInfoMessage(1000653 ,new String[]{qaName, attrLocalName, attributeValue});
					if (! isValidAttrValue(updatedComponent.getCatalogID(), attributeName, attributeValue)){ 
						msgHolder.value = createInfoMessage(1000632, new String[]{qaName});
						return false;
					}
					
				}	

			return true;
		}
		
		protected String getAttrLocalizedName(String compCid, String attrName){
					
			String localizedName = attrName;
			
			PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(compCid);
			
			// If no localized property exists for the session language, the raw attribute name is
			// returned.
			PcItemProperty attr = catalogItem.getPropertyByName(attrName);
			if (attr == null)
				return localizedName;
			
			LocalizedProp prop = (attr.getPROPERTYVal()).getLocalizedPropByLanguage(IlSession.getCorrectLanguage());
			
			if(prop != null){
				localizedName = prop.getNameValueVal();
				}
		return localizedName;	
		}

		protected boolean isValidAttrValue(String compCid, String attributeName, String attributeValue){
	     				
				PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(compCid);
				PcItemProperty attr = null;
				 
				for (int i =0; i< (catalogItem.getAllItemPropertys()).size(); i++ ){
					attr  = (PcItemProperty)catalogItem.getAllItemPropertys().get(i);				
					if((attributeName.equals(attr.getPropertyName()))){
						// A GE domain accepts any value for the attribute.
						if ( attr.getDYNAMIC_DOMAINVal().getDomainTypeVal() == DomainTypeTP.GE)
							return true;
						else {
							List attrValidValues = attr.getDYNAMIC_DOMAINVal().getDdsValues();
							// A domain with no values does not accept the value here. The loop
							// goes on, and unless another property of the same name accepts it,
							// false is returned.
							if(attrValidValues == null || attrValidValues.isEmpty()){
								 
								//the domain has no values to check against
							}else {
								Iterator itr = attrValidValues.iterator();
								while (itr.hasNext()){
									DdsValue ddsVal =(DdsValue)(itr.next());	
									if ((ddsVal.getCodeVal()).equals(attributeValue)){
										return true;									
									}
								}
								return false;
							}
						}
					}				
					
				}
				// Also reached when no property carries the given name.
				return false;
				
		}

		
		
	/**
	   * Create Il message based on message id and params.
	   * @param messageId: the message id i want to get
	   * @param msgParams[]: the list of parameter for the message.
	   * @return IlMessage: the message.
	   */
		protected IlMessage createInfoMessage(int messageId , String msgParams[]){
			
			IlMessage msg;
			// Parameters are copied into a list. A null or empty array produces a message without
			// parameters.
			if (msgParams != null && msgParams.length > 0){
				List<String> paramList = new ArrayList<String>();
				for(int i = 0; i < msgParams.length; i++) {
					paramList.add(msgParams[i]);
				}
				msg = new IlMessage(messageId, paramList);
			}
			else{
				msg = new IlMessage(messageId);
			}
			return msg;
		}
		
		
		protected String getCidPath(String[] cidPath){
			String componentPath = emptyStringCN;
			if (cidPath != null){
				for (int i = 0; i < cidPath.length; i++) {
					// Joins elements with "/": {"M","A","B"} gives "M/A/B" and null gives "". The
					// test is on the text built so far, so an empty first element is followed by
					// no delimiter.
					if ( componentPath.equals(emptyStringCN))
						componentPath += cidPath[i];
					else
						componentPath += (elementsDelimiter + cidPath[i]); 
				}	
			}
			
			return componentPath;
		}
}
