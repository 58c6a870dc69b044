/*
 * Searches the object tree around the inherited parent item: relation instances by relation,
 * future relation instances, items by primary identifier or caption, relations still short of
 * instances, and associations anywhere below the main item. Most methods read the parent's sub
 * associations, sub items or contained associations, filter by status, selection or catalog item
 * type, and recurse into child items for the deeper searches. getUnassignedRelations calls the
 * parent's getRelationInstances, and findAssociationInProduct hands off to the main item's
 * findAssociation. Failures are pushed as IlMessage entries on the session message stack, and the
 * method returns an empty set or null instead of throwing.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApService_Search extends ApService_SearchOrig {

    /**
     * Under the old versioning mechanism the inherited search runs instead; otherwise this copy
     * runs, which differs from it only in testing getAllVersionsSize rather than the size of
     * getAllVersions.
     */
    @Override
	public ListSet getRelationInstances(Relation iRelation, APStatusTP.APStatus iStatus) {
		if(Ilinitializer.isOldVersioningMechanism()) {
			return super.getRelationInstances(iRelation, iStatus);
		}
		try {
			ListSet retAssociations = new TypedListSet(ApVersion.class);
			boolean isStatusValid = false;
	    	List statuses = new TypedList( APStatusTP.APStatus.class);
	    	ListHolder statusesH = new ListHolder(statuses);
	    	// AC expands to the parent's requested statuses, read back through the holder; any
	    	// other non-null status becomes the only allowed one; null leaves the list empty,
	    	// which later means no status filter.
	    	if (iStatus == APStatusTP.AC) {
	    		parent.getRequestedStatuses(statusesH);
	    		statuses = (List)statusesH.value;
	    	}
	        else if (iStatus != null) {
	            statuses.add(iStatus);
	        }
			ApVersion association = null;
			// This check runs after the status list is built, so an AC request still queries the
			// parent's requested statuses before a null relation is rejected.
			if (iRelation == null) {
				IlMessage msg = new IlMessage(398, "i_relation");
				IlSession.getSession().getIlMessageStack().push(msg);
				return (ListSet)EpiCollections.EMPTY_LISTSET;
			}
			if (iRelation.getIsConstantVal() == false) {
			    String inRelationId = iRelation.getRelationIdVal();
			    ListSet objSubAssociations = new ProtectableListSet(parent.getSubAssociations());
			    ListSet objSubItems = parent.getSubItems();
			    // Sub associations and sub items are merged into one set and scanned together.
			    if (! objSubItems.isEmpty()) {
			        objSubAssociations.addAll(objSubItems);
			    }
			    if (objSubAssociations.isEmpty()) {
			        return (ListSet)EpiCollections.EMPTY_LISTSET;
			    }
	            for (Iterator subAssociationIterator = objSubAssociations.iterator(); subAssociationIterator.hasNext(); ) {
					ApObj o = (ApObj)subAssociationIterator.next();
					if (o.getAllVersionsSize() > 0) {
					    // The version is chosen in the parent's version context; objects with no
					    // versions, or with none for that context, contribute nothing.
					    association = o.getVersionByVersionContext(parent);
						if (association != null) {
							if (association.getRelationIdVal().equals(inRelationId)) {
							    {
									if (! statuses.isEmpty()) {
									    // The flag is shared across loop passes, so it must be
									    // reset for each matching association.
									    isStatusValid = false;
										for (Iterator statusIterator = statuses.iterator(); statusIterator.hasNext(); ) {
										    APStatusTP.APStatus status = (APStatusTP.APStatus)statusIterator.next();
										    if (status == association.getItemStatusVal()) {
												isStatusValid = true;
												break;
											}
										}
									} else {
									    isStatusValid = true;
									}
								}
								if (isStatusValid) {
								    retAssociations.add(association);
								}
							}
						}
					}
				}
			}
			else {
			    // Constant relations are matched by the child catalog item's id against the
			    // parent's selected constant subs, not by relation id; a constant relation with no
			    // child returns an empty set.
			    PcCatalogItem constantChild = iRelation.getCHILDVal();
				if (constantChild != null) {
				    String cid = constantChild.getCIdVal();
					ListSet selectedConstantSubs = parent.getSELECTED_CONSTANT_SUBsVal();
		            for (Iterator constantSubIterator = selectedConstantSubs.iterator(); constantSubIterator.hasNext(); ) {
				    	ApItem constantSub = (ApItem)constantSubIterator.next();
						PcCatalogItem citem = constantSub.getCatalogItem();
						if (citem.getCIdVal().equals(cid)) {
						    retAssociations.add(constantSub);
						}
					}
				}
			}
			return retAssociations;
		} 
		catch (Exception e) {
			// Any exception is reported as message 3009 and yields the shared empty set.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ListSet)EpiCollections.EMPTY_LISTSET;
		}
 
	}
    
	/**
	 * Collects, for every sub association of the parent object's last version and every sub item
	 * of the parent whose last version carries this relation and is not in status CE, the version
	 * found by stepping back to the newest AC one. oRetStatus is set to successCN first and
	 * switched to errorCN only by the three precondition failures; an exception keeps successCN.
	 * Example: if the last version is not AC and starts after the parent, the loop moves to its
	 * previous version, and stops there if that one is AC.
	 */
	public ListSet getFutureRelationInstances(Relation iRelation, ErrorCodeHolder oRetStatus) {
		try {
			ListSet retAssociations = new TypedListSet(ApVersion.class);
			ListSet objSubAssociations = new TypedListSet(ApObj.class);
			ApVersion suitableActiveVersion = null;
			Relation currentRelation = null;
		    String inRelationId = null;
		    ApItem lastItemVersion = null;
		    ApObj tempObj = null;
		    ListSet objSubItems = new TypedListSet(ApObj.class);
		    oRetStatus.value = ErrorCode.successCN;
		    if (iRelation == null) {
		    	IlSession.getSession().getMESSAGE_STACKVal().push(398, (List)EpiCollections.singletonTypedList(String.class,"i_relation"), null, null, null, null,0);
			    oRetStatus.value = ErrorCode.errorCN;
			    return (ListSet)EpiCollections.EMPTY_LISTSET;
		    }
		    inRelationId = iRelation.getRelationIdVal();
		    tempObj = parent.getObjVal();
		    if (tempObj == null) {
		    	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
		    	oRetStatus.value = ErrorCode.errorCN;
			    return (ListSet)EpiCollections.EMPTY_LISTSET;
		    }
			lastItemVersion = (ApItem) tempObj.getLastVersion();
			if (lastItemVersion == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				oRetStatus.value = ErrorCode.errorCN;
				return (ListSet)EpiCollections.EMPTY_LISTSET;
			}
			objSubAssociations = new ProtectableListSet(lastItemVersion.getSubAssociations());
			objSubItems = new ProtectableListSet(parent.getSubItems());
			if (! objSubItems.isEmpty()) {
			    objSubAssociations.addAll(objSubItems);
			}
            for (Iterator subAssociationIterator = objSubAssociations.iterator(); subAssociationIterator.hasNext(); ) {
				ApObj o = (ApObj) subAssociationIterator.next();
				suitableActiveVersion = o.getLastVersion();
				if (suitableActiveVersion != null) {
					currentRelation = suitableActiveVersion.getPCRelation();
					if  ((suitableActiveVersion.getItemStatusVal() != APStatusTP.CE) && (currentRelation != null)) {
					    if (currentRelation.getRelationIdVal().equals(inRelationId)) { 
					        // step back through non-active versions that start after the parent; stop with null otherwise
					        while ((suitableActiveVersion != null) && suitableActiveVersion.getItemStatusVal() != APStatusTP.AC) {
					            if (ApDatetime.compare(parent.getStartDateVal(),suitableActiveVersion.getStartDateVal()) < 0) {
					                suitableActiveVersion = suitableActiveVersion.getPreviousVersion();
					            } 
					            else {
					                // A non-AC version that starts on or before the parent's start
					                // date ends the walk with null, and that null is what the
					                // following add receives.
					                suitableActiveVersion = null;
					            }
					        }
					        retAssociations.add(suitableActiveVersion);
					    }
					}
				}
			}
            return retAssociations;
		} 
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ListSet)EpiCollections.EMPTY_LISTSET;
		}
	} 

	
	/**
	 * Depth-first search: the parent itself first, then each selected contained association of
	 * type CO in status AC, each checked and then searched below. A null argument returns the
	 * first item that has any primary identifier. Unselected items are skipped together with
	 * everything below them, and null means no match.
	 */
	protected ApItem findItemWithPrimaryIdentifier (String primaryIdentifierValue){
		
		String value = parent.getprimaryIdentifierVal();
		if (value != null) { 
		    if (primaryIdentifierValue == null || value.equals(primaryIdentifierValue)){
	            return parent;
	        }
		}
		
		List items = parent.getContainedAssociations(true, null, null,
			     (List)EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.CO), null,
			     APStatusTP.AC
			     );
		if (items != null && !items.isEmpty()) {
			Iterator it = items.iterator();
			while (it.hasNext()){
				ApItem apItem = (ApItem)it.next();
				if (apItem.getSelectedVal() == false){
					continue;
				}
				value = apItem.getprimaryIdentifierVal();
				if (value != null)
				{ 
					if (primaryIdentifierValue == null)
					{
						return apItem ;
					}
					if	(value.equals(primaryIdentifierValue))
					{
						return apItem ;
					}
				}
				ApItem found = apItem.findItemWithPrimaryIdentifier(primaryIdentifierValue);
				if (found != null)
				{
					return found;
				}
			}
			}
		return null;    
	}
	
	/**
	 * Level-by-level search: with onlyChild false the selected items of this level are compared by
	 * catalog caption, then the CO, AC contained associations of all selected items form the next
	 * level. With onlyChild true the given items themselves are never matched. An empty level ends
	 * the search with null.
	 */
	public ApItem findItemByCaption(String caption, boolean onlyChild, java.util.List iItems) {
		if (iItems == null || iItems.isEmpty()) {
			return null;
		}
		ApItem apItem = null;
		if (! onlyChild) {
		    for (Iterator itemIterator = iItems.iterator(); itemIterator.hasNext(); ) {
				apItem = (ApItem)itemIterator.next(); 
		     	if (apItem.getSelectedVal() && apItem.getCatalogItem().getCaptionVal().equals(caption)) {
					return apItem;
				}
		    }
		}
		List children = new ArrayList();
	    for (Iterator itemIterator = iItems.iterator(); itemIterator.hasNext(); ) {
            apItem = (ApItem)itemIterator.next(); 
	     	if (apItem.getSelectedVal() == false) {
	     		continue;
	     	}	
            children.addAll(apItem.getContainedAssociations(true, null, null,
						     (List)EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.CO), null,
						     APStatusTP.AC
            ));
	    }
		return findItemByCaption(caption, false, children);   
	}
	
    protected ListSet getUnassignedRelations() {
    	try {
	    	ListSet relations = new TypedListSet(Relation.class);
	    	ListSet allRelations = new TypedListSet(Relation.class);
	    	ListSet associations = new TypedListSet(ApVersion.class);
	        Relation rootRelation = parent.getRootRelationVal();
	        Relation preRelation = parent.getPreviousRelationVal();
	    
	        // Stays at 1 when the bulk indicator is set, so in bulk mode a relation counts as
	        // unassigned only when it has no AC instance.
	        int minQuantity = 1;
			ListSetHolder allRelationsH = new ListSetHolder(allRelations);
	        parent.getAllCatalogRelations(rootRelation, preRelation, allRelationsH);
	        allRelations = new ProtectableListSet(allRelationsH.value);
	        for (Iterator relationIterator = allRelations.iterator(); relationIterator.hasNext(); ) {
	        	Relation r = (Relation)relationIterator.next();
		        associations = new ProtectableListSet(parent.getRelationInstances(r,APStatusTP.AC));
		        if (!parent.getbulkIndicator()) {
		        	minQuantity = r.getMinimumQuantityVal();
		        }
		        // Example: a relation with minimum quantity 2 and one AC instance is returned; a
		        // minimum of 0 never is.
		        if (associations.size() < minQuantity) {
		        	relations.add(r);
		        }
	        }
	        return relations;    	
    	}
    	catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return (ListSet)EpiCollections.EMPTY_LISTSET;
    	}
	  }

	/**
	 * Reports message 192 for a null relation and 261, with the parent as a string, when there is
	 * no main item; otherwise the search starts from the main item.
	 */
	public ApVersion findAssociationInProduct(Relation iRelation) {
        try {
			ApVersion searchedAssociation = null;
			ApItem mainItem = null;
		    List msgParams = new TypedList(String.class);
            
	        if (iRelation == null) {
	        	IlSession.getSession().getMESSAGE_STACKVal().push(192, new TypedList(String.class), null, null, null, null,0);
		        return null;
	        }
			mainItem = parent.getMainItem();
	        if (mainItem == null) {
	        	msgParams.add(Utils.strCast(parent));
	        	IlSession.getSession().getMESSAGE_STACKVal().push(261, msgParams, null, null, null, null,0);
		        return null;
	        }
			searchedAssociation = mainItem.findAssociation(iRelation);
	        return searchedAssociation;
        }
        catch (Exception e) {
        	IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return null;
        }
	}

	/**
	 * Depth-first search over the parent's AC associations: constant ones are skipped, a relation
	 * id match ends the search, and otherwise the subordinate item is searched recursively, with
	 * the first hit returned. The relation is not null-checked here; a null one surfaces through
	 * the exception handler as message 3009 and a null result.
	 */
	public ApVersion findAssociation(Relation iRelation) {
        try {
			ApVersion searchedAssociation = null;
	        ListSet subAssociations = (ListSet)EpiCollections.EMPTY_LISTSET;
	        ApItem subordinateItem = null;
	        subAssociations = parent.getAssociations(true, ApItem.assTypesCN_SH, new TypedList(RoleTP.Role.class), 
	        		   new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, APStatusTP.AC);
            for (Iterator associationIterator = subAssociations.iterator(); associationIterator.hasNext(); ) {
	            ApVersion association = (ApVersion)associationIterator.next();
		        if (association.isConstant()) {
			        continue;
		        }
		        if (iRelation.getRelationIdVal().equals(
		        		association.getPCRelation().getRelationIdVal())) {
		        	searchedAssociation = association;
			        break;
		        }
		        subordinateItem = association.getSubordinateItem();
	            // An association without a subordinate item is skipped, and the remaining
	            // siblings are still checked.
	            if (subordinateItem == null) {
	            	continue;
	            }
			    searchedAssociation = subordinateItem.findAssociation(iRelation);
		        if (searchedAssociation != null) {
		        	break;
		        }
	        }	       
	        return searchedAssociation;
        }
        catch (Exception e) {
        	IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return null;
        }
	}

}
