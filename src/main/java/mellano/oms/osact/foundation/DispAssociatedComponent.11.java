package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.ocs.CancelDependency;
import mellano.oms.ocs.UpdateRendezvousParticipants;
import mellano.oms.ocs.UpdateRendezvousParticipantsHolder;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DispAssociatedComponent extends Displayable implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb
{
	/**
	 * The association removed when a replaced association is converted to ceased and new
	 */
	protected ApAssociation REMOVED_ASSOCIATION;
	
	public ErrorCode isCreateConstraintPermitted(OmOrderAction dependentOA, OmOrderAction enablingOA)
	{
		ApItem enablingItem = null, nextVersion = null, prevVersion = null;
		OmOrderAction nextVerOA = null, prevVerOA = null;
		List msgParams = new TypedList(String.class);
		int compResult = 0;
		
		//First check is parameter SRDCheckRequired is on (no need to activate the logic if this parameter is No)		
		if (!getisSRDCheckRequired())			
			return ErrorCode.successCN;
			
		if(getselectedOption() == DynSelectedOptionTP.PN)		
			return ErrorCode.successCN;
		
		if(enablingOA == null)		
			return ErrorCode.successCN;
		
		enablingItem = enablingOA.getAPITEM_REL();
		
		if(dependentOA != null)
		{
		if(enablingItem.getVersionStateVal()!=APStateTP.AS)
			nextVersion = enablingItem; //Pending version is current version of relation
		else
			nextVersion = (ApItem) enablingItem.getMainItem().getNextVersionWithProposals();	
		}
		
		//Find last OA of main item so that we are sure relation is CREATE in this OA
		while (nextVersion != null)
		{						
			nextVerOA = nextVersion.getOrderAction();  

			// Walks forward through later versions while their OA has the same service required
			// date as the dependent OA, stopping at the first date that differs.
			compResult = DateTime.compareDate(dependentOA.getserviceRequiredDate(), nextVerOA.getserviceRequiredDate());  
			if (compResult != 0) 
				break; 
			
			nextVersion = (ApItem) nextVersion.getMainItem().getNextVersionWithProposals();
		}
		
		// compResult is also 0 when there was no later version to compare.
		if (compResult == 0) 
		{			
			//When relation is invoked from pending version of parent OA then ignore the prev version SRD check. 
			if(enablingItem.getVersionStateVal()==APStateTP.AS)
				return ErrorCode.successCN;
			
			//we arrived to last AS version and did not find the relation, which means that the OA of 
			//the relation is earlier than this. Check date of previous versions
			prevVersion = (ApItem) enablingItem.getMainItem().getPreviousVersionWithProposals();
			// Walks back through pending versions only, stopping at the first AS version or at the
			// first differing date.
			while ((prevVersion != null) && (prevVersion.getVersionStateVal() != APStateTP.AS)) 
			{
				prevVerOA = prevVersion.getOrderAction();  				
				compResult = DateTime.compareDate(dependentOA.getserviceRequiredDate(), prevVerOA.getserviceRequiredDate());  

				if (compResult != 0) 
					break;
				prevVersion = (ApItem) prevVersion.getMainItem().getPreviousVersionWithProposals();
			}  
		}

		// Message 3033 gets the item name, the enabling OA's date in GUI format and its reference
		// number.
		if (compResult != 0)
		{
			msgParams.add(enablingItem.getNameForMessage());
			msgParams.add(DateTime.toGUIDateFormat(enablingOA.getserviceRequiredDate()));
			msgParams.add(enablingOA.getreferenceNumber());	
			IlSession.getSession().getMESSAGE_STACKVal().push(3033, msgParams, null, null, null, null, 0);
			return ErrorCode.errorCN;
		}
		else
		{
			return ErrorCode.successCN;
		}
	}	
	
	public Date getMaxDueDateVal(){
		try{
			if(getisParent()){
				ListSet allChildren = getSELECTED_CHILDS();
				if(allChildren.isEmpty()){
					setmaxDueDate(null);
					return null;
				}else{
					// A parent takes only the first selected child's value; that child computes
					// its own value recursively.
					setmaxDueDate(((DispAssociatedComponent)allChildren.get(0)).getMaxDueDateVal());
					return getmaxDueDate();
				}
			}else{
				if(getselectedOption()==DynSelectedOptionTP.PN){
					setmaxDueDate(null);
					return null;
				}else{
					ErrorCode retStatus = null;
					ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
					ApItem chosenItem = null;
					// Only the UE option resolves an item; every other option leaves chosenItem
					// null, and the result is null.
					if(getselectedOption()==DynSelectedOptionTP.UE){
						chosenItem = associateExistingItem(retStatusH);
					}
					if(chosenItem==null){
						setmaxDueDate(null);
						return null;
					}else{
						// An AS version has no pending OA, so it has no due date to report.
						if(chosenItem.getVersionStateVal() == APStateTP.AS)
						{
							setmaxDueDate(null);
							return null;
						}
						else
						{
							setmaxDueDate(chosenItem.getOrderAction().getDueDateVal());
							return getmaxDueDate();
						}
					}
				}
			}
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e,  true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public static void doSortDispList(ListSetHolder io_iVSet){
		try{
			List ul = new ArrayList(io_iVSet.value);
			// Sorts by max due date in descending order. Each comparison recomputes
			// getMaxDueDateVal, which also updates the cached maxDueDate.
			Collections.sort(ul, new Comparator(){

				public int compare(Object o1, Object o2) {
					return (-1)*DateTime.compare(((DispAssociatedComponent)o1).getMaxDueDateVal(), ((DispAssociatedComponent)o2).getMaxDueDateVal());
				}
				
			});
			
			// The set is refilled from the sorted copy. If sorting throws, the set is left
			// unchanged because clear has not run yet.
			io_iVSet.value.clear();
			io_iVSet.value.addAll(ul);
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e,  true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	protected void updateProcessName(ActionTypeHolder oaTypeH)
	{
	    // Only PS is rewritten, to PR; any other value, including null, is kept.
	    if(oaTypeH.value != null && oaTypeH.value.equals(ActionTypeTP.PS))
	        oaTypeH.setValue(ActionTypeTP.PR);
	}
	
	//returns true if OA oa is inside one of the relevant OAs in 'oas' 
	protected boolean isRelevantOA(List oAs, OmOrderAction oa)
	{
		 Iterator itr_oa;
		 
		 if (oAs == null || oAs.isEmpty())  
			return false;
		 
		if (oAs.contains(oa))
			return true;
		
		// Checks one level of children only; grandchildren of a listed OA are not matched.
		itr_oa = oAs.iterator();
		while (itr_oa.hasNext())
		{
		   OmOrderAction o = (OmOrderAction)itr_oa.next();
			if ((o.getOMORDER_ACTION_CHILDs() != null) && (o.getOMORDER_ACTION_CHILDs().contains(oa)))
				return true;
		}     
		return false;
	}			
	
	//should remove constraints from order action oa to its childs.
	protected ErrorCode removeConstraints(OmOrderAction oa, OmOrderAction dominantOA, OmOrderAction parentOA, List oasForCancel)
	{
		try
		{
			// The OA is added before its children are walked, so each parent precedes its subtree
			// in oasForCancel. On a failure the entries added so far stay in the list.
			oasForCancel.add(oa);
			
			//1) go over all childrens and call them recursively. 
			List children = oa.getOMORDER_ACTION_CHILDs();
			if (children != null && !children.isEmpty())
			{
				Iterator itr_oa = children.iterator();
				while (itr_oa.hasNext())
				{
					OmOrderAction o = (OmOrderAction)itr_oa.next();		 
					// Children are walked with no dominant OA and with this OA as their parent, so
					// their reference milestones come only from this OA.
					if (removeConstraints(o, null, oa, oasForCancel) != ErrorCode.successCN)
						return ErrorCode.errorCN;
				}
			}
			
			//==starting we deal with this OA==//	
			
			//2) for each milestone of this OA, every dependent milestone must belong to the reference milestones,
			//else error; the dependency to it is cancelled.
			//3) for each rendezvous this OA is part of, if no reference milestone participates return error,
			//else remove this process from the rendezvous and from participant group.
			List ms = new ArrayList(); //only three milestones are statuses we are interested in.
			Map rzs = new HashMap(); 
			ms.add(MilestoneTypeTP.Committed);
			ms.add(MilestoneTypeTP.Completed);
			ms.add(MilestoneTypeTP.Done);
			BxRendezvous rendezvous = null;
			BxMilestoneRs pms;
			MilestoneTypeTP.MilestoneType msType;
			List refOaMS = new ArrayList(); //reference milestones collected from dominant and parent OA
			ListSetHolder dependentMilestonesH;
			ListSet domDependencies;
			int i;
			
			if (dominantOA != null)
				refOaMS.addAll(dominantOA.getOA_MILESTONEsVal());	
			
			//in case that parent OA is different then dominant OA (MODIFY) we need to add parent milestones to search
			if (parentOA != null && parentOA != dominantOA)
				refOaMS.addAll(parentOA.getOA_MILESTONEsVal());
			
			// Reached only after the children are handled, so a child subtree is processed even
			// when this OA has no reference milestones.
			if (refOaMS == null || refOaMS.isEmpty())
				return ErrorCode.successCN;
								
			// Only the first two entries of ms, Committed and Completed, are looked up as
			// rendezvous; Done stays in the list but is not used here.
			for (i=0;i<2;i++)
			{
				rendezvous = oa.checkRendzvousExistsByOA((MilestoneTypeTP.MilestoneType)ms.get(i));
				if (rendezvous != null)
					rzs.put(ms.get(i), rendezvous);  
			}
			
			if (!rzs.isEmpty())  
			{
				//in case that rendezvous exists and none of the reference milestones participates 
				//in the rz then we will have to stop. else, we should remove process from every rendezvous. 
				UpdateRendezvousParticipants ocsUpdateRendezvousObject = null;
				Set keys = rzs.keySet();
				Iterator itr_rn = keys.iterator();
				while (itr_rn.hasNext())
				{
					msType = (MilestoneTypeTP.MilestoneType) itr_rn.next();
					rendezvous = (BxRendezvous)rzs.get(msType);
					boolean isParticipant = false;
					ListSet pmss = rendezvous.getMILESTONEs();	
					if (pmss == null || pmss.isEmpty())  
						continue;   
					
					// A rendezvous with a single milestone skips the participant check and goes
					// straight to the update.
					if (pmss.size()>1)
					{
						Iterator itr_ms = pmss.iterator();
						while (itr_ms.hasNext())
						{
							pms = (BxMilestoneRs)itr_ms.next();
							isParticipant = false;
	
							if (refOaMS.contains(pms)) 
							{
								isParticipant = true;
								break;	 
							}
						}	
						
						if (!isParticipant) //no such milestone found, so grouping by action is not permitted
						{
							IlSession.getSession().getMESSAGE_STACKVal().push(768, 
									new TypedList(String.class), null, null, null, null, 0);
							return ErrorCode.errorCN;  
						}
					}

					UpdateRendezvousParticipantsHolder ocsUpdateRendezvousObjectH = new UpdateRendezvousParticipantsHolder(ocsUpdateRendezvousObject);
					UpdateRendezvousParticipants.createObject(ocsUpdateRendezvousObjectH);
					ocsUpdateRendezvousObject = ocsUpdateRendezvousObjectH.value;
					
					// The rendezvous is made non-mandatory before this process is marked ready and
					// removed from its group.
					rendezvous.setIsMandatoryVal(false); //mark that this rendevous need to complete anyway
					
					if (!ocsUpdateRendezvousObject.addParticipantByOA(oa, msType)) //we need to look for this process and mark it as ready for milestone msType  
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
						return ErrorCode.errorCN; 
					}
					if (!ocsUpdateRendezvousObject.removeParticipantGroup()) //remove this process from the rendezvous group
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
						return ErrorCode.errorCN; 
					}
				}
			}
			
			ListSet oaMilestones = oa.getOA_MILESTONEsVal();
			dependentMilestonesH = new ListSetHolder();
			BxDependency dependency = null;
			Iterator _itr_tmpms = oaMilestones.iterator();
			while (_itr_tmpms.hasNext()) 
			{
				BxMilestoneRs tmpms = (BxMilestoneRs) _itr_tmpms.next();
				
				if (tmpms.getDependentMilestones(false, dependentMilestonesH, true) == ErrorCode.errorCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));    
					return ErrorCode.errorCN;
				} 
							
				if ((dependentMilestonesH.value == null) || (dependentMilestonesH.value.isEmpty()))
					continue;	
					
				// When the dominant or parent OA is an amend, dependent milestones whose
				// dependency is already deleted are dropped, so a disconnected relation does not
				// raise message 768 below.
				if ((dominantOA != null && dominantOA.isAmend() == BooleanValTP._1) 
						|| (parentOA != null && parentOA.isAmend() == BooleanValTP._1))
				{
					//Get all dependencies that are related to dominant OA.
					ListSetHolder domDependenciesH = new ListSetHolder();
					tmpms.getDEPENDENCYsVal(domDependenciesH);
					domDependencies=domDependenciesH.value;
					BxDependency domDependency;
					Iterator _itr_domDP = domDependencies.iterator();
					while (_itr_domDP.hasNext())
					{
						domDependency = (BxDependency) _itr_domDP.next();
						//For relationships that are disconnected remove the dependent milestones
						if (domDependency.getIsDeletedVal() == BooleanValTP._1)
							dependentMilestonesH.value.remove(BxMilestoneRs.find(domDependency.getDependentMS_IDVal()));
					}
				}
				Iterator itr_ms = dependentMilestonesH.value.iterator();
				while (itr_ms.hasNext())
				{	
					BxMilestoneRs dms = (BxMilestoneRs) itr_ms.next();
				
					// Any dependent milestone outside the dominant and parent milestones blocks
					// the whole removal with message 768.
					if (!refOaMS.contains(dms))
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(768,
									new TypedList(String.class), null, null, null, null, 0);
						return ErrorCode.errorCN;	  
					}
					
					//cancel the dependency between this milestone and the relevant mileston in refOaMS 
					dependency = oa.checkDependencyExistsByOA(tmpms.getMilestoneTypeVal(), dms.getOrderActionVal(), dms.getMilestoneTypeVal());
					if (dependency != null && (dependency.getIsDeletedVal() != BooleanValTP._1)) 
					{
						// The dependency is set non-mandatory before it is cancelled. Dependencies
						// already marked deleted are left alone.
						dependency.setIsMandatoryVal(BooleanValTP._0);	
						
						if (!(CancelDependency.doCancelDependency(dependency.getIdVal())))
						{
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
					}
				}
			}
			List<LightConstraint> lightConstraints= oa.getLightConstraintsByOA(parentOA);
			for(LightConstraint lightConstarint:lightConstraints){
				if(lightConstarint.getPerformedActionVal() == PerformedActionTypeTP.PRV &&
					!lightConstarint.getCreatedByDependentOAVal().getOrderUnitIdVal().equals(oa))
						lightConstarint.deleteConstraint();
			}
			return ErrorCode.successCN; 
		} catch (Exception e) {
			// Any exception is reported as message 164 and turned into an error code rather than
			// propagated.
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
			return ErrorCode.errorCN;
		} 	
	}
	
	public List filterApplieToOffer(String cid, List offers)
	{
		return ProductOfferDefinition.filterApplieToOffer(cid, offers);
	}   
	
	public Set<OmOrderAction> retrieveOAForCancel(ApItem iCurrItem)
	{	
		Set<OmOrderAction> canceledOAs = new HashSet<OmOrderAction>();
	
		OmOrderAction oa = iCurrItem.getOrderActionVal(); 
		ApItem apItem;
		ListSet products = new TypedListSet(ApItem.class);
		ListSet orderActions = new TypedListSet(OmOrderAction.class);
		ListSetHolder orderActionsH = new ListSetHolder(orderActions);
		OmOrderAction.getAllByParentOrderUnitId(getPARENT_COMPONENT().getOrderAction().getOrderUnitIdVal(), orderActionsH, false);
		orderActions=orderActionsH.value;
		
		// The result is empty when the item's OA is neither one of the OAs under the parent
		// component's OA nor a direct child of one.
		if (orderActions.isEmpty() || !isRelevantOA(orderActions, iCurrItem.getOrderAction()))  
			return canceledOAs;  
		
		retrieveAllChildOAs(oa, canceledOAs);
		
		ApOffer currentItemOffer = iCurrItem.getMainItem().getOffer();
		// The context user is set only around the default context and product lookup of the offer.
		ApContext.setUser("retrieveOAForCancel");
		currentItemOffer.setDefaultContext();
		products = currentItemOffer.getProducts();
		ApContext.resetUser();
		Iterator itr= products.iterator();
		// Adds the OA of every product in the item's offer as well as the item's OA subtree.
		while(itr.hasNext()){
			apItem=(ApItem)itr.next();
			canceledOAs.add(apItem.getOrderActionVal());
		}
		return canceledOAs;
	}
	
	public void retrieveAllChildOAs(OmOrderAction oa, Set<OmOrderAction> childsOAs){
		// The set absorbs an OA reached twice; the OA is added before its children.
		childsOAs.add(oa);
		Iterator itr= oa.getOMORDER_ACTION_CHILDs().iterator();
		while(itr.hasNext()){
			OmOrderAction childOA=(OmOrderAction)itr.next();
			retrieveAllChildOAs(childOA, childsOAs);
		}
	}


	public boolean selectAssociatedProductHook(DispApProduct ap)
	{
		ApItem iDomItem = getPARENT_COMPONENTVal();
		ApItem negProduct = getPRODUCTVal();
		OmOrderAction iOA = negProduct.getOrderActionVal();
		Relation rel = getCATALOG_RELATIONVal();
		ApItem mainItem = ap.getProductVal();
		ApItem subItem = ap.getASSOCIATED_ITEMVal();
		return mainItem.selectAssociatedProductHook(iDomItem, iOA, subItem, rel);
	}
	
	private int calculateConnectedProductQty(){
		int currentQuantity=0;
		List<DispOfferProduct> selectedOffers = getSELECTED_OFFERS().getofferList();
		for(DispOfferProduct selectedOffer:selectedOffers){
			for(ProvideNewProduct newProduct:selectedOffer.getProvideNewProducts()){
				// Example: one offer with products of 2 relations × quantity 3 and 1 relation ×
				// quantity 1 gives 7; an offer quantity of 2 makes it 14.
				currentQuantity+=newProduct.getConnectRelationIDs().size()*newProduct.getProductQuantity();
			}
			currentQuantity*=selectedOffer.getOfferQuantity();
		}
		return currentQuantity;
	}
	
	public ErrorCode checkAddress(DispApProduct dispPrd){
		
		ApItem negProduct = getPRODUCTVal();  
		ApItem associatedProduct = dispPrd.getProductVal();
		
		boolean isAddressEqual = OmHooks.isItemsAddressSuitable(negProduct, associatedProduct);
		
		// Different addresses are accepted only when a cross-address connection is allowed between
		// the two items.
		if(!isAddressEqual && !OmHooks.isCrossAddressConnectionAllowed(negProduct, associatedProduct))
		{	
			List msgParams = new TypedList(String.class);
			msgParams.add(getCATALOG_RELATIONVal().getLocalizedName());
			msgParams.add(getPRODUCT().getProductName());
			msgParams.add((dispPrd.getPRODUCT()).getProductName());
			msgParams.add((dispPrd.getPRODUCT()).getserviceId());
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000427, msgParams.toArray(), true));
			
			
			// The rejected product is deselected so it stays out of the selection.
			dispPrd.setselectedInd(false);
			return ErrorCode.errorCN;
		}
		else
			return ErrorCode.successCN;
	}
	
	public ErrorCode convertReplacedAssociationToCeasedAndNew()
	{
		try
		{
			ApContext.setUser("convertReplacedAssociationToCeasedAndNew");
			ApAssociation current = getCURRENT_ASSOCIATIONVal();
			
			// Only an association in OR state is converted; anything else, or no association,
			// counts as success.
			if (current == null || current.getVersionStateVal() != APStateTP.OR)
				return ErrorCode.successCN;
			
			OmOrderAction contextOrderAction = this.getPRODUCT().getOrderActionVal();
			current.setOrderActionContext(contextOrderAction);
			
			// Conversion happens only when the association is writable, has a previous version,
			// and that version points to a different subordinate.
			if (current.isWritable() && current.getPreviousVersionWithProposals() != null)
			{
				ApAssociation previous = (ApAssociation)current.getPreviousVersionWithProposals();
				if (!previous.getSUBORDINATEVal().getAPIdVal().equals(current.getSUBORDINATEVal().getAPIdVal()))
				{
					ApItem chosenItem = (ApItem)current.getSubordinateItem();
					if (chosenItem == null)
						chosenItem = (ApItem)(current.getSUBORDINATEVal().getFirstVersion()); //subordinate should be AP object
					if (chosenItem == null)
						return ErrorCode.errorCN;
					
					ApItem removedSubordinate = (ApItem)previous.getSubordinateItem();
					if (removedSubordinate == null)
						removedSubordinate = (ApItem)(previous.getSUBORDINATEVal().getFirstVersion());
					if (removedSubordinate == null)
						return ErrorCode.errorCN;
					
					// The old subordinate is put back on the current association before removal,
					// so the removal records the item that was replaced.
					current.setSubordinateItem(removedSubordinate);
					current.actualRemove();
					REMOVED_ASSOCIATION = current;
					
					ApItem parentComponent = getPARENT_COMPONENTVal();  
					if (parentComponent == null)
					{
						IlSession.getSession().getMessageStack().push(new IlMessage(381));
						return ErrorCode.errorCN;
					}
					ErrorCodeHolder retStatusH = new ErrorCodeHolder();
					parentComponent.setOrderActionContext(contextOrderAction);
					// The new association links the parent component to the newly chosen item
					// under the same catalog relation, in the product's OA context.
					ApAssociation newAssociation = (ApAssociation)parentComponent.createNewAssociation(this.getCATALOG_RELATIONVal(), chosenItem, retStatusH);
					
					if (newAssociation == null || retStatusH.value != ErrorCode.successCN)
						return ErrorCode.errorCN;
					
					this.setCURRENT_ASSOCIATION(newAssociation);
					List<PerformedActionTypeTP.PerformedActionType> actions = new ArrayList<PerformedActionTypeTP.PerformedActionType>();
					actions.add(PerformedActionTypeTP.AUE);
					actions.add(PerformedActionTypeTP.PRV);
					// AUE and PRV light constraints on the removed association are recreated on
					// the new association's id, and each original is then deleted.
					List<LightConstraint> constraints = contextOrderAction.getLCsByAssociationAndActions(current.getAPIdVal(), actions);
					if(Utils.isNullOrEmpty(constraints))
						return ErrorCode.successCN;
					for(LightConstraint lc:constraints){
						LightConstraint.createConstraint(lc.getFirstOrderActionVal(),
																lc.getIsDependentOnSecondVal(),
																lc.getIsFirstMandatoryVal(),
																lc.getSecondOrderActionVal(),
																lc.getIsDependentOnFirstVal(), 
																lc.getIsSecondMandatoryVal(), 
																newAssociation.getAPIdVal(),
																lc.getCreatedByDependentOAVal(),
																lc.getPerformedActionVal());
						lc.deleteConstraint();
					}
					
				}
			}
			return ErrorCode.successCN;
		}
		finally
		{
			// Runs on every return path, including the early error returns, so the context user is
			// always reset.
			ApContext.resetUser();
		}
	}
}
