package mellano.oms.apcore.rule_services.om;
import mellano.epi.error.AssertionException;
import mellano.epi.util.TypedCollection;
import mellano.oms.apcore.rule_services.builders.CloneRepositoryForRulesBuilder;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AdOnOfferDefinition;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductResponse;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.omsinterface.SelectionGroup;
import mellano.oms.pc.Dates;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.PcSelectionGroup;
import mellano.oms.pc.Relation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductConfigurationServices extends ProductConfigurationServicesDeprecated implements ProductConfigurationConstants{


	protected void updateRepositoryMap(Component parent,Map repositoryMap) throws ProcessingException {
	  updateRepositoryMap(parent, repositoryMap, null);
	}
	
	/**
	 * Maps every non-repository child (recursively) to a list of
	 * [repository component, mandatory quantity, updated flag].
	 * @param parent
	 * @param repositoryMap
	 * @param offerId
	 * @throws ProcessingException
	 */
	protected void updateRepositoryMap(Component parent,Map repositoryMap, String offerId) throws ProcessingException {
		if (repositoryMap==null){
			throw new AssertionException("The repositoryMap is null");			
		}
		List childComp = (List)parent.getComponent();
		if (childComp==null){
			return;
		}
		Component repComp = null;		
		Iterator iter = childComp.iterator();
		while (iter.hasNext()) {
			Component child = (Component) iter.next();			
			//check offer
			if (!_isSuitableByOffer(child, offerId)){
				continue;
			}
			//Skip the components marked for removal
			if (_isActionRemove(child)){
			  continue;			  
			}
			repComp = null;
			if (_isRepositoryElement(child)) {
			  repComp = child;
			} else { //research
			  if (!isTemporaryComponent(parent)) { //Usual case - regular Product passed and search in the regular repository
			    repComp = getRepositoryElement(parent,child.getrelationID(), offerId);
			  }
			  else if (isTemporaryComponent(child) && isTemporaryComponent(parent)) { //Research in temporary repository	                  
				// When reached by recursion the parent was put into the map before this call, so
				// its first slot gives the repository to search in.
				List l = (List) repositoryMap.get(parent);
				if (l!=null && !l.isEmpty()){
				    repComp = getRepositoryElement((Component) l.get(0),child.getrelationID(), offerId);
				}			
			  }
			}
			
			// This also throws when the parent is temporary but the child is not, since neither
			// branch searches then.
			if (repComp==null) {
				throw new ProcessingException("Repository component not found");
			}
			
			// Slot layout relied on by updateRepositoryFromComponent and updateRepositoryFromTree:
			// 0 is the repository component, 1 the mandatory count so far, 2 whether the
			// repository was already filled from this component.
			List value = new ArrayList(3);
			value.add(repComp); //add repository comp
			value.add(new Integer(0));	//repository comp quantity a mandatory
			value.add(Boolean.FALSE); //updated	

			repositoryMap.put(child, value);
			if (!_isRepositoryElement(child)){				     
			   updateRepositoryMap(child, repositoryMap, offerId);				
			}
		}
	}
	
	
	protected Component getRepositoryElement(Component parent, String relationId) {
	  return getRepositoryElement(parent, relationId, null);
	}
	
	/**
	 * Finds the repository child of the parent with the given relation id that suits the offer
	 * @param parent
	 * @param relationId
	 * @param offerId
	 * @return the repository child or null
	 */
	protected Component getRepositoryElement(Component parent, String relationId, String offerId) {
		// The parent must have a non-null child list. The first matching repository child is
		// returned.
		List childComp = (List)parent.getComponent();		
		Iterator iter = childComp.iterator();
		while (iter.hasNext()) {
			Component child = (Component) iter.next();							
			if (_isRepositoryElement(child) && _getRelationId(child).equals(relationId) && _isSuitableByOffer(child, offerId)){
				return child;
			}
		}	
		return null;
	}
	
	protected boolean _isSuitableByOffer(Component child, String offerId) {
	  if (child==null){
	    return false;	  
	  }
	  AdOnOfferDefinition child_aod = child.getAdOnOfferDefinition();

	  // A null or empty offerId selects only components without an add-on offer definition.
	  if (
	   ((offerId==null || "".equals(offerId))  && child_aod == null)
		   ){
		  return true;
	  }
		  
	  if ( 
	    (offerId!=null && child_aod == null)
	    || (offerId==null && child_aod != null)
	    ) {
		  return false;
	  }
		  
	  // Reached only when offerId is non-null and the child has an offer definition. An empty
	  // offerId is compared here as it stands.
	  return offerId.equals(child_aod.getCatalogItem().getcatalogID());
	}

	protected void updateRepositoryFromTree(Component parent, Map repositoryMap, Map refParents) throws ProcessingException {
	  updateRepositoryFromTree(parent, repositoryMap, refParents, null, null);
	}
	
	
	protected void updateRepositoryFromTree(Component parent, Map repositoryMap,Map refParents, List flags, String offerId) throws ProcessingException {
		if (repositoryMap==null){
			throw new AssertionException("The repositoryMap is null");
		}
		
		List childComp = (List)parent.getComponent();
		if (childComp==null){
			return;
		}
		boolean convertTempToAdd = false;
		 if (flags!=null && isConvertTemporaryToAdded(flags)) convertTempToAdd = true;
		 
		Iterator iter = childComp.iterator();
		while (iter.hasNext()) {
			Component child = (Component) iter.next();
			//check offer
			if (!_isSuitableByOffer(child, offerId)){
				continue;
			}		
				if (_isRepositoryElement(child)) {
				  // Repository subtrees are never mapped. Nested repositories are walked only to
				  // drop or convert their temporary children.
				  if (child.getComponent()!=null){
				    for (Iterator itr_tmp = child.getComponent().iterator(); itr_tmp.hasNext();) {
					  Component repChild = (Component) itr_tmp.next();
					  if (_isRepositoryElement(repChild)){
					  		updateRepositoryFromTree(repChild, repositoryMap, refParents, flags, offerId);
					  } else if (isTemporaryComponent(repChild)){
					  	if (convertTempToAdd) {
				  			boolean isConverted = setTemporaryNodeAsAdded(repChild, flags);
				  			if (!isConverted)
				  				itr_tmp.remove();
				  		} else {
				        	itr_tmp.remove();
				  		}
					  }
					}
				  }				  	
					continue;
				} else { //If child is not repository comp
					// Temporary children placed directly under a repository are neither mapped nor
					// removed here.
					if (isTemporaryComponent(child) && _isRepositoryElement(parent)){
						//Ignore the components with temporary ids
						continue;
					}
					
					List list = (List) repositoryMap.get(child);
					if (list!=null){
						// Runs before slot 2 is set, so the first call copies display view,
						// relation definition and properties. Later calls for the same entry only
						// count the mandatory quantity.
						updateRepositoryFromComponent(child, list, refParents);
						updateRepositoryFromTree(child, repositoryMap, refParents, flags, offerId);
						list.set(2, Boolean.TRUE); //mark as updated	

						boolean isUpdatedTemporary = isTemporaryComponent(child) && _isActionUpdate(child);
						// Removal happens only after the subtree and the repository have been
						// updated, so data of a dropped unassigned component still reaches its
						// repository.
						if (
							child.getassignedAsInt() == 0 && 
							(_isActionRemove(child) || _isActionNone(child) || isUpdatedTemporary)
						) {
							// With conversion requested, a temporary node stays in the tree only
							// if setTemporaryNodeAsAdded reports success.
							if (convertTempToAdd && isTemporaryComponent(child)) {
								boolean isConverted = setTemporaryNodeAsAdded(child, flags);
								if (!isConverted)
									iter.remove();
							} else {
								iter.remove();
							}
						}
					}
				}
			
		}		
	} //updateRepositoryFromTree
	
	/**
	 * Update repository element by data from non-repository
	 * @param comp
	 * @param repositoryList
	 * @throws ProcessingException
	 */
	protected void updateRepositoryFromComponent(Component comp, List repositoryList, Map refParents) throws ProcessingException{
	  
	  Component repositoryComp = (Component)repositoryList.get(0);
	  // Read before updateRepositoryRelationDefinition below replaces the repository's relation
	  // definition with that of comp.
	  RelationDefinition rel = repositoryComp.getRelationDefinition();
		if ("True".equals(comp.getCatalogItem().getDisplayView().getmandatory())){					
				if (comp.getinstanceId().startsWith("Temporary_") &&
					!comp.getRelationDefinition().getisMandatoryAsBoolean()) {
					//a temporary component of a non-mandatory relation is not shown as mandatory
					comp.getCatalogItem().getDisplayView().setmandatory("False");
				}
				//Update minimum quantity		
        int mandatoryQuantity = (Integer)repositoryList.get(1);
        mandatoryQuantity++;					
        
        //raise the minimum quantity of the repository element when the input requires more
        int compQuantity = comp.getRelationDefinition().getminimumQuantityAsInt();
        // The repository minimum is only raised, never lowered. For example, a count of 1 against
        // a component relation minimum of 0 sets the repository minimum to 1.
        if (compQuantity<mandatoryQuantity){
          rel.setminimumQuantityAsInt(mandatoryQuantity);
        }					
        repositoryList.set(1, mandatoryQuantity);	//update mandatory quantity
		}
		
		
		// Compared by identity. Slot 2 is only ever set to the Boolean.FALSE or Boolean.TRUE
		// constants in this class.
		if (Boolean.TRUE == repositoryList.get(2)){
		  return; //already updated
		}
		
		//update fields in repository comp from personalized product (non-repository)comp
		repositoryComp.getCatalogItem().setDisplayView(comp.getCatalogItem().getDisplayView());
		updateRepositoryRelationDefinition(comp, repositoryComp, refParents);				
		updateRepositoryItemProperties(comp, repositoryComp);
		
		//Status
		if (isTemporaryComponent(comp)) { // its possible that the eligibility for temporary was modified, so update(!) it 		  
		  repositoryComp.setavailableQuantity(comp.getavailableQuantity());
		}
	}
	
	
	protected void updateRepositoryItemProperties(Component comp, Component repositoryComp) throws ProcessingException {
	  	Map comp_itemHash = new HashMap();
	  	Iterator _comp_itr = comp.getItemProperty().iterator();
	  	while (_comp_itr.hasNext()){
	  	  ItemProperty prop = (ItemProperty)_comp_itr.next();
	  	  // Keyed by property id, so a duplicated id keeps the last definition.
	  	  comp_itemHash.put(prop.getpropertyID(), prop.getPropertyDefinition());
	  	}
	  	
	  	Iterator _rep_itr = repositoryComp.getItemProperty().iterator();
	  	while (_rep_itr.hasNext()){
		  	  ItemProperty prop = (ItemProperty)_rep_itr.next();
		  	  // Repository properties with no counterpart in comp keep their own definition.
		  	  PropertyDefinition def = (PropertyDefinition)comp_itemHash.get(prop.getpropertyID());
		  	  if (def!=null){
		  	    prop.setPropertyDefinition(def);
		  	  }
		  	}
			
	}

	
	public Component _getComponentByApId(Component comp, String apID){
		if (comp.getassignedAsInt() == 1 && comp.getAPID().equals(apID)) {			
		  return comp;
		} else {			
			List children = new ArrayList();
			children = (List)comp.getComponent();
			if (children != null && children.isEmpty()==false) {
				for(Iterator itr_c=children.iterator();itr_c.hasNext();){
					Component subComp = (Component)itr_c.next();
					return _getComponentByApId(subComp, apID);
				}
				return null;
			}
		}
		return comp;
	}

	
	protected void updateRepositoryRelationDefinition(Component comp, Component repositoryComp, Map refParents){
    	repositoryComp.setRelationDefinition(comp.getRelationDefinition());
	}
	
	
	protected SelectionGroup _createSelectionGroup(PcSelectionGroup pcSelGroup){		
		try {
			SelectionGroup sg  = new SelectionGroup();
			sg.setCatalogItem(_createCatalogItem(pcSelGroup, null,0,null));										
			sg.setminQuantityAsInt(pcSelGroup.getMinimumVal());
			sg.setmaxQuantityAsInt(pcSelGroup.getMaximumVal());
			sg.setmandatoryIndAsInt(pcSelGroup.getisMandatoryVal()?1:0);
			sg.setmExclusiveIndAsInt(pcSelGroup.getisMutualExclusiveVal()?1:0);
			sg.setparentSgID(pcSelGroup.getparentIdVal());
			sg.setsortOrderAsInt(pcSelGroup.getDisplaySequenceVal());
			
			List pcSubSelGroups = pcSelGroup.getSUB_SELECTION_GROUPsVal();
			if (pcSubSelGroups!=null && !pcSubSelGroups.isEmpty()) {
				PcSelectionGroup pcSubGroup = null;
				Iterator iter = pcSubSelGroups.iterator();
				while (iter.hasNext()){
					pcSubGroup = (PcSelectionGroup) iter.next();							
					sg.getSelectionGroup().add(_createSelectionGroup(pcSubGroup));
				}
			}			
			return sg;
		} catch (Exception e) {
			// Any failure is pushed to the session message stack and null is returned, so callers
			// get null instead of an exception.
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	protected List _getSelGroupRelsRecursively(PcSelectionGroup pcSelGroup, Map refParents) {
		
		List relations = pcSelGroup.getRelevSubRelByDate(
				_getRootRelation(getProduct(refParents), refParents),
				null,
				null, 
				Dates.dateContextSalesCN, 
				BooleanValTP._1
				);			
		List subSelGroups = pcSelGroup.getSUB_SELECTION_GROUPsVal();
		PcSelectionGroup pcSubSelGroup = null;
		if (subSelGroups!=null && !subSelGroups.isEmpty()) {
			Iterator iter = subSelGroups.iterator();
			while(iter.hasNext()) {
				pcSubSelGroup = (PcSelectionGroup) iter.next();
				// The list returned for this group is extended in place with the relations of
				// every nested sub-group.
				relations.addAll(_getSelGroupRelsRecursively(pcSubSelGroup, refParents));
			}
		}	
		return relations;
	}
	
	
	

	public GetNegotiatedAssignedProductResponse getAssignedProductTree(GetNegotiatedAssignedProductRequest requestAP, Context ctx, OmOrderAction orderAction,List flags) throws DynamicProductCreationException{
		String dynPrMessage = "Problem occured while creation the Product Configuration Tree";
		try {
			GetNegotiatedAssignedProductResponse resp = new GetNegotiatedAssignedProductResponse();
			if (Ilinitializer.fullQuotationMode) {
				// flags is modified here and must be non-null in full quotation mode.
				flags.add(convertAllTempNodesToNotSelected);
			}
			resp = getInstance().getNegotiatedAssignedProduct(requestAP,ctx,orderAction, flags);
			return resp;
		} catch (Exception e) {
			// Every exception is wrapped in DynamicProductCreationException.
			throw new DynamicProductCreationException(dynPrMessage,e);
		}
	}
	

	protected void setActions(Component comp, ItemActionTP.ItemAction actionValue) {
	    // Repository nodes and everything below them keep their action. Only non-repository price
	    // plans and components get the new code.
	    if (!_isRepositoryElement(comp)){
	      String action = actionValue.getCode();	      
		  comp.setaction(action);
		  
		  TypedCollection ccs = comp.getComponent();
		  TypedCollection pps = comp.getPricePlan();
		  
		  //Update Price Plans
		  Iterator iter = pps.iterator();
		  while(iter.hasNext()){
			  PricePlan pp = (PricePlan)iter.next();
			  if (!_isRepositoryElement(pp)){
			    pp.setaction(action);		        
		      }
		  }
		  
		  //update subcomponents
		  Iterator iter1 = ccs.iterator();
		  while(iter1.hasNext()){
			  Component cc = (Component)iter1.next();
			  if (!_isRepositoryElement(cc)){
				  setActions(cc,actionValue);
			  }
		  }
	    }
	}
	
	
	public static void  removeAllRepositories(Component comp) {    
		getInstance()._removeAllRepositories(comp);
	}
	
	
	public static HashMap removeAndRetrieveAllRepositories(Component comp) {
	  HashMap repositoryComponentsByParentMap = new HashMap();
	  getInstance()._removeAndRetrieveAllRepositories(comp, repositoryComponentsByParentMap);
	  return repositoryComponentsByParentMap;
	}
	
	protected void _removeAndRetrieveAllRepositories(Component comp, HashMap oRepositoryComponentsByParentMap) {	    
	  List children = (List)comp.getComponent();
	  if (children!=null && !children.isEmpty()) {
	    List parentRepositories =null;
	    if (oRepositoryComponentsByParentMap!=null){ //User wants to retreive repositories
	      parentRepositories = new ArrayList();
	      // Every visited parent with children gets an entry keyed by the parent object, even if
	      // it ends up an empty list.
	      oRepositoryComponentsByParentMap.put(comp, parentRepositories);
	    }
	    for(Iterator itr_ch =children.iterator();itr_ch.hasNext();) {
	      Component child = (Component)itr_ch.next();
	      if (_isRepositoryElement(child)) { //repository element
	        //remove
	        itr_ch.remove();
	        if (parentRepositories!=null){
	          parentRepositories.add(child);
	        }
		  } else { //regular
		    _removeAndRetrieveAllRepositories(child, oRepositoryComponentsByParentMap);
		  }
		} //for
	  } //if
	} //_removeAndRetrieveAllRepositories
	
	
	protected void _removeAllRepositories(Component comp) {    
	  _removeAndRetrieveAllRepositories(comp, null);
	}
	
	/**
	 * Restore all repositories in the tree in childs
	 * 
	 * @param comp
	 */
	public static void restoreAllRepositories(Component comp, HashMap repositoryComponentsByParentMap) {		
		getInstance()._restoreAllRepositories(comp, repositoryComponentsByParentMap);
	}
	
	/**
	 * Restore all repositories in the tree in childs
	 * 
	 * @param comp
	 */
	protected void _restoreAllRepositories(Component comp, HashMap repositoryComponentsByParentMap) {		
		List reps = (List)repositoryComponentsByParentMap.get(comp);
		if (reps!=null && !reps.isEmpty()){
		   for(Iterator it = reps.iterator();it.hasNext();) {
			 Component childRep = (Component)it.next();
			 // Restored repositories are appended after the remaining children, so the original
			 // child order is not kept.
			 comp.addComponent(childRep);
		   } //end-for   		
		}//end-if  
		//process children
		for(Iterator it = comp.getComponent().iterator();it.hasNext();) {
			 Component childComp = (Component)it.next(); 
			 _restoreAllRepositories(childComp, repositoryComponentsByParentMap);
		}
	} //_restoreAllRepositories
	
	
	
	/**
	 * Corrects the input dynamic product configuration; on failure a rule message is added to the result.
	 * 
	 * @param inputDP
	 * @param oaType
	 * @param refParents
	 * @param flags "doNotFixProvidedNode"
	 */
	protected boolean _correctInputConfiguration(
			boolean retrieveAll, boolean collectAllMessages, DynamicProduct inputDP, Date iRequiredDate, Map refParents,
			Map existingTrees,
			ActionTypeTP.ActionType oaType, String salesChannel,
			List flags,
			ProductResult result) {
		try {				
				if(inputDP==null || inputDP.getComponent()==null){
					result.getRuleMessage().add(_createRuleMessage(null, "Error : request is null", ErrorCode.errorCN));
					return false;
				}
				if (refParents==null) {
					// A map created here lives only inside this call, so a caller passing null
					// never sees the entries put below.
					refParents = new HashMap();
				}
				// The caller's map is changed in place with these entries.
				refParents.put("Product", inputDP);
				refParents.put("MainComponent", inputDP);
				refParents.put("oaType", oaType);
				
				//put the relation to main component as a variable
				String cId = inputDP.getProductDefinition().getCatalogItem().getcatalogID();
				PcProductDefinition pd = (PcProductDefinition)getCatalogItemByKey(cId, refParents);
				Relation relToMainComponent= pd.getRelationToMainComponent();				
				refParents.put("relToMC", relToMainComponent);
												
				_handleParents(_getMainComponent(inputDP), refParents);		
				
				if(existingTrees == null )
					existingTrees = new HashMap();
				
				// flags must be non-null.
				boolean doNotFix = flags.contains(doNotFixProvidedNode);
				if (!doNotFix){
					if (_fixECareNode(inputDP, refParents)!=ErrorCode.successCN) {
					  	 result.getRuleMessage().add(_createRuleMessage(null,
					  			 "Error : input dynamic product is not correct",
					  			 ErrorCode.errorCN
					  	 ));
					  	 return false;					
					}
				}
				if (_getCorrectedDynamicProduct(retrieveAll, collectAllMessages, inputDP,null,
						iRequiredDate,refParents,result, salesChannel,
						existingTrees, flags) == ErrorCode.successCN){
					return true;
				} 
				return false;
			} catch (Exception e){
				// Exceptions return false without adding a rule message to result.
				return false;
			}
	}

	
	public static boolean correctInputConfiguration(
			boolean retrieveAll, boolean collectAllMessages, DynamicProduct inputDP, Date iRequiredDate,
			Map refParents,Map existingTrees, ActionTypeTP.ActionType oaType, String salesChannel, List flags,
			ProductResult result
			) {		
		return getInstance()._correctInputConfiguration(
				retrieveAll, collectAllMessages, inputDP, iRequiredDate, refParents, existingTrees, oaType, salesChannel, flags,
				result
		);
	}
	
	
	/**
	 * Clones the Repository element for further usage into provided component
	 * 
	 * @param node - in which component need to put
	 * @param child - Repository element child for clone
	 * @param pcRelation - PCRelation of the repository ,necessary to determine the quantity
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws ProcessingException 
	 */
	protected void _cloneRepositoryForRules(Component node, Component child, Relation pcRelation, Map refParents) throws IOException, ClassNotFoundException, DynamicProductCreationException, ProcessingException{
		CloneRepositoryForRulesBuilder builder = new CloneRepositoryForRulesBuilder(node, child, pcRelation, refParents, true);
		_cloneRepositoryForRules(builder);
	} //_cloneRepositoryForRules
	
	/**
	 * Clones the Repository element for further usage into provided component
	 * @param builder - {@link CloneRepositoryForRulesBuilder} builder object that hold all parameters  
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws DynamicProductCreationException
	 * @throws ProcessingException
	 */
	@SuppressWarnings("unchecked")
	protected void _cloneRepositoryForRules(CloneRepositoryForRulesBuilder builder) throws IOException, ClassNotFoundException, DynamicProductCreationException, ProcessingException{
		Component node= builder.getNode();
		Component child= builder.getChild();
		Relation pcRelation= builder.getPcRelation();
		Map refParents= builder.getRefParents();
		boolean doCreateNonDefaultComponents= builder.isCreateNonDefaultComponents();
		int minQuantity = pcRelation.getMinimumQuantityVal(); 
		int quantity2create=0; //quantity of components to be created
		if (pcRelation.getIsBulkVal()==true){ //BULK handling takes place here
		  quantity2create=minQuantity;
		  if (minQuantity == 0 && pcRelation.getDefaultQuantityVal() == 0) {
			  quantity2create=(doCreateNonDefaultComponents?1:0);
		  } else {	  
		    quantity2create=pcRelation.getDefaultQuantityVal() - minQuantity;
		  }
		  // Adding minQuantity back makes the bulk quantity equal the default quantity. For
		  // example, minimum 2 and default 5 give 3 + 2 = 5. When both are zero the result is 1 if
		  // non-default components are requested, else 0.
		  quantity2create=quantity2create+minQuantity;
		  //case when repelem
		  if (isRepositoryElement(child)){
		    Component cloned = (Component)CloneConfiguration.cloneSerializable(child);
            setIntanceIDOnCloned(cloned);
			cloned.setbulkQuantityAsInt(quantity2create);
			cloned.getCatalogItem().getDisplayView().setmandatory("True");						
			node.addComponent(cloned);
			refParents.put(cloned, node);
			// The available quantity drops by the whole bulk quantity, though only one clone is
			// added.
			child.setavailableQuantityAsInt(child.getavailableQuantityAsInt()-quantity2create);
		    return;
		  }//end if for isRepositoryElement	
		  //case when tempElem
		  else{
		    child.setbulkQuantityAsInt(quantity2create);
		    // The bulk quantity is still written to the non-repository child before the exception
		    // leaves.
		    throw new DynamicProductCreationException("Clone for not repository Bulk elements is not implemented");
		  } //end else for isRepositoryElement
		 }//end if for getIsBulk	 
		  
		  int addedQuantity = minQuantity;
		  int quantity=0;		 
		  for (quantity = 0; quantity < addedQuantity; quantity++) {
			Component cloned = (Component)CloneConfiguration.cloneSerializable(child);			
			setIntanceIDOnCloned(cloned);
			updateComponentStatus(cloned);
			cloned.getCatalogItem().getDisplayView().setmandatory("True");						
			node.addComponent(cloned);
			refParents.put(cloned, node);
		  }
		
		  if (addedQuantity==0 && pcRelation.getDefaultQuantityVal() == 0) {
			  quantity = doCreateNonDefaultComponents?1:0;
		  } else {
			  // After the first loop quantity equals minQuantity, so the total number of clones
			  // reaches the default quantity. For example, minimum 1 and default 3 give 1 + 2 = 3.
			  // When the default is below the minimum this is negative, the loop below does not
			  // run, and only the minimum is created.
			  quantity = pcRelation.getDefaultQuantityVal() - quantity;
		  }
			
		  for (int i = 0; i < quantity; i++) {
			Component cloned = (Component) CloneConfiguration.cloneSerializable(child);
	        setIntanceIDOnCloned(cloned);
	        updateComponentStatus(cloned);
	  		cloned.getCatalogItem().getDisplayView().setmandatory("True");						
	        node.addComponent(cloned);
	  		refParents.put(cloned, node);  		
	  		addedQuantity++;
		  }
		
		  // The repository's available quantity drops by every clone made above, mandatory ones
		  // included.
		  child.setavailableQuantityAsInt(child.getavailableQuantityAsInt() - addedQuantity);
		

	} //_cloneRepositoryForRules
	
	private void setIntanceIDOnCloned(Component cloned) {
      String instanceID = cloned.getinstanceId();
	  // A non-null instance id loses its first "Repository_".length() characters whatever they
	  // are, and a shorter id throws StringIndexOutOfBoundsException. "Repository_X" becomes
	  // "Temporary_X". Without an id the relation id is used.
	  String instanceIDPostFix = instanceID!=null?instanceID.substring("Repository_".length()):cloned.getrelationID();
	  cloned.setinstanceId("Temporary_"+instanceIDPostFix);
	}

	protected void updateComponentStatus(Component cmp) {
		ItemDetails id = cmp.getItemDetails();
		if(id==null){
			id = _createItemDetails(APStatusTP.AC);
			cmp.setItemDetails(id);
		}					
	}	
	
	
	
	protected boolean _isExistRepositoryElement(Component parent,Component repository){
		List comps = (List)parent.getComponent();
		if (comps != null && comps.isEmpty()==false) {			
			Iterator c_itr = comps.iterator();			
			while(c_itr.hasNext()){
				Component c = (Component)c_itr.next();
				// Only relation ids are compared, so any repository child with the same relation
				// id counts as existing.
				if(_isRepositoryElement(c) && c.getrelationID().equals(repository.getrelationID())){
					return true;
				}
			}
		}
		
		return false;
	}

	public static ProcessingException createProcessingExceptionFromProductResult(ProductResult pr){
		RuleMessage rm = null;
		if (pr==null){			
			return new ProcessingException("Udefined Error : ???");
		}
		List msgs = (List)pr.getRuleMessage();
		if (msgs!=null && !msgs.isEmpty()){
		  // Only the first rule message becomes the exception text.
		  rm = (RuleMessage)msgs.get(0);
		}
		return new ProcessingException(rm!=null?rm.getmessege():"Udefined Error : ???");		
	}
	
	public static IlMessage createIlMessage(RuleMessage rm) {		
		return getInstance()._createIlMessage(rm);
	}
	
	
	
} //ProductConfigurationServices
