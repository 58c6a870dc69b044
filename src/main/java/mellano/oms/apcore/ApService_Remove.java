/*
 * Removes the item held in the inherited parent, together with its associations, customer
 * references, payers and charge infos. Also prunes unselected sub-items, trims associations that
 * exceed a relation's maximum quantity, and drops unselected reference associations that have no
 * suitable replacement relation. Much of the work goes back through parent: actualRemove calls
 * parent.actualRemoveWithRef, and handleRemovedComp calls parent.removeAssociatedItem.
 * removeAllPayers and removeUnselectedItems recurse into subordinate items. Results are ErrorCode
 * values. Message 3009 wraps a caught exception, and 381 is pushed when a removal step fails. Most
 * methods stop at the first failure, but removeAllPayers keeps going.
 */
package mellano.oms.apcore;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ApService_Remove extends ApService
{
	private static final Log log = LogManagerFactory.get().find(ApService_Remove.class);

	/**
	 * Set as the ApContext user only while removeUnselectedItems re-selects the previous active
	 * version of a ceased item.
	 */
	public static final String REMOVEUNSELECTEDITEMS_USER = "removeUnselectedItems";
	

	// remove an associated SubordinateItem
	public ErrorCode removeAssociatedItem(ApItem iSubordinate)
	{
		ErrorCode oStatus = ErrorCode.successCN;
		try
		{

			ApVersion association = null;
			// Only an active (AC) association between parent and iSubordinate is looked up. If
			// none exists, message 381 is pushed and errorCN is returned.
			association = parent.getAssociation(iSubordinate, APStatusTP.AC);

			if (association == null) // no association found, return error
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				oStatus = ErrorCode.errorCN;
			}
			else // found association instance, remove it
			{
				// The association's own removal status is returned unchanged.
				oStatus = association.actualRemove();
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return oStatus;

	}

	// remove all payers of this item and of its PP, CC and CO subordinates
	public ErrorCode removeAllPayers()
	{
		// Failures do not stop either loop. Every payer and every subordinate is still processed,
		// and errorCN is returned at the end if any single removal failed.
		ErrorCode errorCode = ErrorCode.successCN;

		try
		{
			// Remove All Current Payer references
			ListSet items = EpiCollections.EMPTY_LISTSET;
			List payers = parent.getPayers();
			if (!payers.isEmpty()) {
				Iterator payerIterator = payers.iterator();
				ApPayerReference payer;
			
				while (payerIterator.hasNext()) {
					payer = (ApPayerReference) payerIterator.next();
					if (payer.actualRemove() != ErrorCode.successCN)
						errorCode = ErrorCode.errorCN;
				}
			}

			// Remove all payers from items associated to self
			items = (parent.getSubordinates
		                    (ApItem.associationTypeCN, 
		                     Collections.EMPTY_LIST,
		                     ApItem.catalogItemTypesPP_CC_CO, 
		                     null, 
		                     null));

			// Subordinates are fetched with ApItem.associationTypeCN and item types PP, CC and CO.
			// Each one clears its own payers, which repeats the same walk one level further down.
			Iterator itemIterator = items.iterator();
			ApItem i;
			
			while (itemIterator.hasNext()) {
				i = (ApItem) itemIterator.next();
				if (i.removeAllPayers() != ErrorCode.successCN)
					errorCode = ErrorCode.errorCN;
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return errorCode;
	}

	/**
	 * Takes each relation returned by parent.getAutoChangedRelations between the root and previous
	 * relation and finds its current associations. When removeComp is true, it removes the
	 * associations beyond the relation's maximum quantity through parent.handleRemovedComp. With
	 * removeComp false, the associations are still looked up but nothing is removed and successCN
	 * is returned.
	 */
	protected ErrorCode decreaseAssociationsByRelationQuantity(boolean removeComp) {
		try
		{
			ListSet tempAssociations = new TypedListSet(ApVersion.class);
			ListSet subRelations = new TypedListSet(Relation.class);
			ListSet dummyPreRefinedSet = new TypedListSet(Relation.class);
			ListSet dummyRefinedSet = new TypedListSet(Relation.class);

			ErrorCode oStatus = null;
			
			ListSetHolder subRelationsH = new ListSetHolder( subRelations );
			parent.getAutoChangedRelations(parent.getRootRelationVal(), parent.getPreviousRelationVal(), subRelationsH);
			
			subRelations = new ProtectableListSet(subRelationsH.value);
			Iterator relationIterator = subRelations.iterator();
		
			while(relationIterator.hasNext()) {
				Relation r = (Relation) relationIterator.next();
				tempAssociations = new ProtectableListSet((parent.getRelationInstances(r, parent.getItemStatusVal())));
	
				if (tempAssociations.isEmpty())
				{
		            // Used as a fallback when the relation has no instances with parent's item
		            // status. The two empty sets are created once and reused for every relation.
		            tempAssociations = new ProtectableListSet(parent.getSuitableAssociationsByRelation(r, dummyPreRefinedSet, dummyRefinedSet, null));
				}
					
				if (tempAssociations.isEmpty() || !removeComp)
				{	
					continue;
				}
	
				if (removeComp && tempAssociations.size() > r.getMaximumQuantityVal())
				{
					int diff = tempAssociations.size() - r.getMaximumQuantityVal();
					// The surplus is taken from the front of the list. For example, 5 associations
					// with a maximum of 3 give diff 2, so the entries at indexes 0 and 1 are
					// removed.
					for (int i = 0; i < diff; i ++)
					{
						ApVersion a = (ApVersion) tempAssociations.get(i);
						oStatus = parent.handleRemovedComp(a);
						// The first failure ends the whole pass with message 381, and earlier
						// removals stay in place.
						if (oStatus != ErrorCode.successCN)
						{
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
							return ErrorCode.errorCN;
						}
					}
				}	
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	
		return ErrorCode.successCN;
	}

	// remove Reference Associations By Relation
	protected ErrorCode handleRemoveReferenceAssociationsByRelation()
	{
		try {
			
			ListSet oldAssociations = new TypedListSet(ApVersion.class);
			List relTypes = EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE);
			List itemTypes = EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO);
			Relation oldPCRelation = null;
			Relation newPCRelation = null;
			
			// retrieve all unselected references
			oldAssociations = new ProtectableListSet(
				parent.getAssociations(true, relTypes, new TypedList(RoleTP.Role.class), 
				itemTypes, 	Boolean.FALSE/*selected*/, parent.getItemStatusVal()));

			//  LOOP for each ref and try to find a suitable relation for old PC relation
			Iterator associationIterator = oldAssociations.iterator();
			ApVersion a;
			
			while (associationIterator.hasNext()) {
				a = (ApVersion) associationIterator.next();
				// Only unselected, subordinate reference (RE) associations to CO items reach this
				// loop. An association without a PC relation is left untouched.
				oldPCRelation = a.getPCRelation();
				if (oldPCRelation != null) {
					newPCRelation = parent.getSuitableRelationByTypes 
					  (oldPCRelation, BooleanValTP._0, itemTypes, relTypes);
					if (newPCRelation == null)  // no new relation was found, remove the association
					{
						a.actualRemove();   // don't test return status
					}
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	// Performs actual delete of this item, including its dominant associations.
	public ErrorCode actualRemove()
	{
		try
		{
			// Removes dominant associations without a forced cease. All the work happens in
			// actualRemoveWithRef.
			return parent.actualRemoveWithRef(true, false/*ForceCease*/);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	// Performs actual delete of this item, its subordinate associations and customer references;
	// optionally removes the dominant associations and forces cease.
	public ErrorCode actualRemoveWithRef(boolean iRemoveDominantAssoc, boolean iDoForceCease)
	{
		try
		{
				// Active subordinate associations and customer references are read before parent's
				// action type is set to R and before anything is removed.
				ListSet associations = parent.getAssociations(true,  Collections.EMPTY_LIST,  Collections.EMPTY_LIST, Collections.EMPTY_LIST, null, APStatusTP.AC);
			
			ListSet customerRefs = parent.getCustomerRefs();
			
			// Constant items get no action type change. The same R setting is applied again once
			// the references are gone.
			if (!parent.isConstant()) 
				parent.handleActionTypeSetting(ComponentEventTP.R);
			
			Iterator associationIterator = associations.iterator();
			ApVersion a;
			
			while (associationIterator.hasNext()) {
				a = (ApVersion) associationIterator.next();
                if (! a.isConstant()) {  // no changes for constants
                    // With a forced cease, each non-constant association uses
                    // actualRemoveEnforced. The first failure returns errorCN with message 381,
                    // and later associations and customer references are left as they are.
                    if (iDoForceCease) {
                        if (a.actualRemoveEnforced() != ErrorCode.successCN) {
    						IlMessage msg = new IlMessage(381);
    						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
    						return ErrorCode.errorCN;
                        }
                    } else {
                        if (a.actualRemove() != ErrorCode.successCN) {
    						IlMessage msg = new IlMessage(381);
    						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
    						return ErrorCode.errorCN;
                        }
                    }
				
				// keep the personalization indicator true on versions that are not writable
				if (!a.isWritable()) {
					a.setSelectedVal(true);
				}
			}
			}

			Iterator customerRefIterator = customerRefs.iterator();
			ApCustomerReference c;
			
			while (customerRefIterator.hasNext()) {
				c = (ApCustomerReference) customerRefIterator.next();
				if (c.actualRemove() != ErrorCode.successCN) {
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return ErrorCode.errorCN;
				}
			}

			if (!parent.isConstant()) 
				parent.handleActionTypeSetting(ComponentEventTP.R);

			// Dominant associations of the types in ApItem.assTypesRE_SH are detached with
			// removeAssociation rather than a full removal.
			if (iRemoveDominantAssoc)
			{
				associations = parent.getAssociations(false/*subordinate*/, ApItem.assTypesRE_SH, 
				                            Collections.EMPTY_LIST, Collections.EMPTY_LIST, null, APStatusTP.AC);
				Iterator dominantIterator = associations.iterator();
				ApVersion obj;
				
				while (dominantIterator.hasNext()) {
					obj = (ApVersion) dominantIterator.next();
	                if (obj.removeAssociation() != ErrorCode.successCN)
	                {
						IlMessage msg = new IlMessage(381);
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						return ErrorCode.errorCN;
	                }
                }
			}
			 
			// The item itself is removed last, through the enforced or the normal superclass path.
			if (iDoForceCease)
				return parent.actualRemoveEnforcedBySuperClass(iRemoveDominantAssoc);
			else {
				ErrorCode actualRemove = parent.actualRemoveBySuperClass(iRemoveDominantAssoc);
				/*
				 * Remove all charge infos 
				 */
				if (actualRemove == ErrorCode.successCN && parent.getVersionStateVal() == APStateTP.CA && 
						(parent.getItemType() == CatalogItemTypeTP.CC || parent.getItemType() == CatalogItemTypeTP.PP)){
					List<ApChargeInfo> apChargeInfos = parent.getRelevantChargeInfosByOA(parent.getOrderAction());
					ApChargeInfo chargeInfo;
					for (Iterator iterator = apChargeInfos.iterator(); iterator.hasNext();) {
						chargeInfo = (ApChargeInfo) iterator.next();
						ErrorCode actualRemoveChargeInfo = chargeInfo.actualRemove();
						if (actualRemoveChargeInfo != ErrorCode.successCN){
							log.error("Failed to remove the chargeInfo with APID: " + chargeInfo.getAPIdVal());
							return actualRemoveChargeInfo;
						}
					}
				}
				return actualRemove;
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	// validate that the object marked for removal is allowed to be removed
	public boolean isValidForRemoveRule ()
	{
		// No rule is checked here, so every item passes.
		return true;
	}

	// remove all unselected sub items.
	// loop on all associations and call this function recursively for selected items.
	//		call actual remove for unselected items.

	public ErrorCode removeUnselectedItems()
	{
		try
		{
			ErrorCode retStatus  = null;
			ApItem subordinateItem = null;

			// Fetches every active subordinate association. The selected flag is null here, where
			// handleRemoveReferenceAssociationsByRelation passes FALSE.
			ListSet associations = parent.getAssociations(true, new TypedList(AssociationTypeTP.AssociationType.class)
				, new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null/*selected*/, APStatusTP.AC);
			
			Iterator associationIterator = associations.iterator();
			ApVersion a;
			
			while (associationIterator.hasNext()) {
				a = (ApVersion) associationIterator.next();
			
				// Associations whose version state is already CA are skipped.
				if (a.getVersionStateVal() == APStateTP.CA) {
					continue;
				}
				
				// Reference logic: for an unselected reference call removeAssociation
				//                  (and not actualRemoveWithRef).
				if (a.getType() == AssociationTypeTP.RE) {
					if (! a.getSelectedVal()) {
						// The status of removeAssociation is not checked for references.
						a.removeAssociation();
						// keep the personalization indicator true on versions that are not writable
						if (!a.isWritable()) {
							a.setSelectedVal(true);
						}
					}
				}
	            else if (! a.isConstant()) {

	    			// For a selected non-constant association, the walk recurses into its
	    			// subordinate item. A missing subordinate stops the walk with message 178.
	    			if (a.getSelectedVal())
	    			{
	    				subordinateItem = a.getSubordinateItem();
	
	    				if (subordinateItem == null)
	    				{
	    					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(178));
	    					return ErrorCode.errorCN;
	    				}
	
	    				retStatus = subordinateItem.removeUnselectedItems();
	
	    				if (retStatus != ErrorCode.successCN)
	    				{
	    					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
	    					return retStatus;
	    				}
	    			}
	    			else // not selected
	    			{				
	    				retStatus = a.actualRemoveWithRef(false, false); // dominant associations are kept for unselected items

	    				// keep the personalization indicator true on versions that are not writable
	    				if (!a.isWritable()) {
	    					a.setSelectedVal(true);
	    				}
	    				else if (a.getItemStatusVal() == APStatusTP.CE) {
	    					// Ceased: mark the previous active version as selected again
	    					ApContext.setUser(REMOVEUNSELECTEDITEMS_USER);
	    					// The user is set just before the previous version is touched and
	    					// reset right after, so only this re-selection runs under
	    					// REMOVEUNSELECTEDITEMS_USER.
	    					ApVersion previous = a.getPreviousVersion();
	    					// if the previous version is not active then do nothing.
	    					if (previous != null && previous.getItemStatusVal() == APStatusTP.AC) {
	    						previous.setSelectedVal(true);
	    					}
	    					ApContext.resetUser();
	    				}

	    				// The removal status is checked only after the selection flags have been
	    				// adjusted, so those flags change even when the removal failed.
	    				if (retStatus != ErrorCode.successCN)
	    				{
	    					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
	    					return retStatus;
	    				}
	    			}
	            }
			}

			// close the loop on associations
			parent.setOPTIONAL_CONSTANT_SUBs(EpiCollections.EMPTY_LISTSET);

			// Reached only when no association returned a failing status. Parent's optional
			// constant subordinates were cleared just above.
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	// For the main item the final status decides,
	// for a version the item status decides.
	public boolean isBeingRemoved()
	{
		try
		{
			// A main item counts as being removed whenever its final status is not AC. Any other
			// version uses its item status instead, so a CE version returns true. An exception
			// yields false.
			if (parent.isMain())
			{
				if (parent.getFinalStatusVal() != APStatusTP.AC)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else // APVersion
			{
				if (parent.getItemStatusVal() == APStatusTP.AC)
				{
					return false;
				}
				else
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	// Removes the subordinate item of the given association unless it is already ceased.
	public ErrorCode handleRemovedComp(ApVersion a)
	{
		try
		{
			ErrorCode  oStatus = ErrorCode.successCN;
			ApItem subordinate = null;
			subordinate = a.getSubordinateItem();

			// A missing subordinate returns errorCN without pushing a message.
			if (subordinate == null)
			{
				oStatus = ErrorCode.errorCN;
				return oStatus;
			}
			else
			{
				// An already ceased subordinate counts as done and returns successCN without a
				// further removal call.
				if (subordinate.getItemStatusVal() == APStatusTP.CE)
				{
					return ErrorCode.successCN;
				}
				oStatus = parent.removeAssociatedItem(subordinate);
			}
			return oStatus;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	
	public void removeItem()
	{
		// The status from parent.actualRemove is discarded, so failures show up only through the
		// message stack.
		parent.actualRemove();
	}

}
