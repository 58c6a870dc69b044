/*
 * Clones the subordinate associations of an original parent item onto a cloned parent item under a
 * new order action, and recurses into each cloned component subordinate. execute optionally
 * re-creates the original parent's dominant connections first via
 * cloneParentItemDominantConnections. It then gathers the parent's active associations plus forced
 * reference associations, filters them, and for each one resolves a catalog relation valid for the
 * cloned parent. Depending on the association type it clones the subordinate with an ApItemCloner,
 * reuses a shared component, or links the original subordinate. Connection light constraints are
 * copied through doCloneConnectionsConstraints. Callers must set the input fields through the
 * setters before execute; a recursive instance gets them from initParams.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Clones the subordinates of a parent apItem.
 */
public class SubordinatesCloner {

	//____ Input attributes ___________________________________________________________________
	protected ApItem originalParentItem;
	/**
	 * Subordinates of originalParentItem are cloned onto this item: new associations, constant
	 * subordinates and shared-component lookups are all made on it.
	 */
	protected ApItem clonedParentItem;
	protected OmOrderAction newOrderAction;
	/**
	 * When false, charge-type (CC) subordinates are skipped, and each relation is re-resolved and
	 * checked for a catalog child before cloning.
	 */
	protected boolean cloneCharges;
    /**
     * Item-type filter passed to both association queries in execute; it is also handed unchanged
     * to recursive cloners.
     */
    protected List<CatalogItemTypeTP.CatalogItemType> itemTypes;
    /**
     * When true, each original non-component association is removed after cloning, and its context
     * order action becomes the cease action that takes over the original constraints.
     */
    protected boolean updateOrigItemOnCloned=false ;

    /**
     * Reassigned for every component or shared subordinate that execute clones, so after execute
     * it holds only the last one created; initParams does not copy it to child cloners.
     */
    protected ApItemCloner itemCloner;
    protected SubordinatesCloner recSubordinatesCloner;
    
    //Flags to determine which connections will be cloned
    protected OmOrderAction origionalOrderAction = null;
    
	/**
	 * Only takes effect in doCloneConnectionsConstraints, which also needs origionalOrderAction or
	 * an association in state OR to supply the action whose constraints are copied.
	 */
	protected boolean cloneConnectionConstraints = false;
	
	/**
	 * When true, execute first re-creates the original parent's dominant connections on the cloned
	 * parent, and stops with an error if that step fails.
	 */
	protected boolean cloneConnectionsToDominant = false;
	
	protected boolean cloneConnectionsToSubordinate = false;
	
	/**
	 * Passed to each ApItemCloner so that cloned subordinates can keep the service ID.
	 */
	protected boolean cloneServiceID = false;
	//____ Setters to Input attributes ________________________________________________________
	
	public void setCloneConnectionConstraints(boolean cloneConnectionConstraints) {
		this.cloneConnectionConstraints = cloneConnectionConstraints;
	}
	
	public void setCloneConnectionsToDominant(boolean cloneConnectionsToDominant) {
		this.cloneConnectionsToDominant = cloneConnectionsToDominant;
	}

	public void setCloneConnectionsToSubordinate(
			boolean cloneConnectionsToSubordinate) {
		this.cloneConnectionsToSubordinate = cloneConnectionsToSubordinate;
	}

	public void setCloneServiceID(boolean cloneServiceID) {
		this.cloneServiceID = cloneServiceID;
	}
	
	public void setCloneCharges(boolean cloneCharges) {
		this.cloneCharges = cloneCharges;
	}
    public void setClonedParentItem(ApItem clonedParentItem) {
        this.clonedParentItem = clonedParentItem;
    }
    public void setItemTypes(List<CatalogItemTypeTP.CatalogItemType> itemTypes) {
        this.itemTypes = itemTypes;
    }

	/**
	 * Required before execute: execute reads its order type on its first lines, and it becomes the
	 * context of every association, clone and constraint that is created.
	 */
	public void setNewOrderAction(OmOrderAction newOrderAction) {
        this.newOrderAction = newOrderAction;
	}

	public void setOriginalParentItem(ApItem originalParentItem) {
        this.originalParentItem = originalParentItem;
	}
	
	public void setUpdateOrigItemOnCloned(boolean updateOrigItemOnCloned) {
        this.updateOrigItemOnCloned = updateOrigItemOnCloned;
	}
	//___ Execution _______________________________________________________________________________
	
	public void setOrigionalOrderAction(OmOrderAction origionalOrderAction) {
		// May stay null; doCloneConnectionsConstraints then falls back to the old association's
		// own order action.
		this.origionalOrderAction = origionalOrderAction;
	}

	/**
	 * Returns errorCN at the first failure and successCN when every association has been handled;
	 * work already done for earlier associations is not undone here. Associations skipped by the
	 * filters below do not count as failures.
	 */
	public ErrorCode execute() {
		ListSet allAssociations = EpiCollections.EMPTY_LISTSET;
		ApItem subordinate = null;
		ApItem newSubordinate = null;
		ErrorCode oStatus = null;
		Relation tempPCRelation = null;
		PcCatalogItem tempCatalogItem = null;
		AssociationTypeTP.AssociationType assocType = null;
        // Read once and used later to decide whether newly cloned subordinates are forced to
        // active status.
        ActionTypeTP.ActionType OrderTypeName = newOrderAction.getOrderTypeNameVal();

		// Dominant connections are handled before any subordinate is cloned, so a failure there
		// leaves the subordinates untouched.
		if (cloneConnectionsToDominant)
		{
			oStatus = cloneParentItemDominantConnections();
			if (oStatus != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
		}

		// Active associations of the original parent of the types in ApItem.associationTypeCN,
		// limited to itemTypes; the list-set is added to just below.
		allAssociations = new ProtectableListSet(originalParentItem.getAssociations(true, ApItem.associationTypeCN,Collections.EMPTY_LIST, itemTypes, null, APStatusTP.AC));

		ListSet refAssociations = EpiCollections.EMPTY_LISTSET;
		ListSetHolder refAssocH   = new ListSetHolder(refAssociations);
		// Forced reference associations come back through the holder and not as a return value, so
		// the holder's value is read afterwards and may be null or empty.
		originalParentItem.getForcedRefAssociations(true, Collections.EMPTY_LIST, itemTypes , null, APStatusTP.AC, refAssocH);
		refAssociations = refAssocH.value;

		// Merge the Forced Ref Associations to the All Associations
		if (refAssociations != null && !refAssociations.isEmpty()) {
			allAssociations.addAll(refAssociations);
		}
        // The label set here is reset at 161; no return lies between them.
        ApContext.setUser("SubordinatesClonerExec");
        List<ApVersion> associations = new ArrayList<>();
        Iterator allAssociationsIterator = allAssociations.iterator();
        while (allAssociationsIterator.hasNext())
        {
            ApVersion a = (ApVersion) allAssociationsIterator.next();
            // Reference (RE) associations get extra checks; associations of any other type are
            // kept as they are.
            if (a.getPCRelation().getAssociationTypeVal() == AssociationTypeTP.RE) {
                ApVersion lastVersion = a.getLastVersion();
                // An active, still-ordered reference whose order action is the provide part of a
                // move makes the new order action depend on that provide action.
                if (lastVersion.getItemStatusVal() == APStatusTP.AC && lastVersion.getVersionStateVal() == APStateTP.OR) {
                    OmOrderAction oa = lastVersion.getOrderActionVal();
                    if (OaNameGroup.getInstance().isProvidePartOfMoveOA(oa.getOrderTypeNameVal())) {
                        OmOrderAction moveOA = oa.getAPITEM_REL().getService_Move().getMovedFromItemVal().getORDER_ACTION();
                        List<OmOrderAction> checkedOAs = new ArrayList<>();
                        // One checkedOAs list is shared by both recursive checks, so actions
                        // visited in the first check are not visited again in the second; the
                        // constraint is created only if neither action is already a dependency.
                        if (!newOrderAction.isDependentByLightConstraintRecursively(oa, checkedOAs) && !newOrderAction.isDependentByLightConstraintRecursively(moveOA, checkedOAs)) {
                            LightConstraint.createConstraint(newOrderAction, true, true, oa, false, false, null, newOrderAction, PerformedActionTypeTP.NOP);
                        }
                    }
                }
                // Ceased references are dropped; every other reference, including one handled
                // above, is still cloned.
                if (lastVersion.getItemStatusVal() != APStatusTP.CE) {
                    associations.add(a);
                }
            } else {
                associations.add(a);
            }
        }
        ApContext.resetUser();

		for (ApVersion a : associations)
        {
			// Subordinates whose last version has been migrated to another item are not cloned.
			if (( ((ApItem)a.getSubordinateItem().getLastVersion()).getMIGRATED_TO_ITEMObj() == null))
            {
                // Reset on each pass because the shared-component check below treats a non-null
                // value as an item already found for this association.
                newSubordinate = null;
                tempPCRelation = a.getPCRelation();
    			// Without charge cloning, the relation is resolved again and its catalog child is
    			// required, since tempCatalogItem is read in the CC check further down.
    			if(!cloneCharges) {	
    				if (a.isConstant() && a instanceof ApItem)
    				{
    					// For a constant subordinate, the catalog relation is looked up on the
    					// cloned parent from the constant's catalog item and the parent's previous
    					// relation, not taken from the association.
    					tempPCRelation = clonedParentItem.getCatalogRelation(((ApItem) a).getCatalogItem(), clonedParentItem.getPreviousRelationVal());
    				}
    				else
    				{
    					tempPCRelation = a.getPCRelation();
    				}
                    // A relation that cannot be resolved stops the whole run with message 255 on
                    // the session stack.
                    if (tempPCRelation == null) {
                        IlMessage msg = new IlMessage(255);
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                        return ErrorCode.errorCN;
                    }
    				// Only set in this branch; when cloneCharges is true it is not assigned, and
    				// the CC test below is not reached because the || short-circuits.
    				tempCatalogItem = tempPCRelation.getCHILDVal();                		
                    if (tempCatalogItem == null) {
                        // the case where the catalog item is not found in the db
                        IlMessage msg = new IlMessage(254);

                        IlSession.getSession().getMESSAGE_STACKVal().push(msg); // Push to Session stack.
                        return ErrorCode.errorCN;
                    }
    			}

                Relation newPCRelation;
                // Reference relations are matched on the cloned parent only among RE relations to
                // CO items; other relations use the general match.
                if ( tempPCRelation.getAssociationTypeVal() == AssociationTypeTP.RE )
                {
                    newPCRelation = clonedParentItem.getSuitableRelationByTypes( tempPCRelation, null, Collections.singletonList(CatalogItemTypeTP.CO ), Collections.singletonList(AssociationTypeTP.RE ), false, null, null );
                }
                else
                {
                    newPCRelation = clonedParentItem.getSuitableRelation( tempPCRelation, null );
                }
                // When the cloned parent offers no suitable relation, the original relation's key
                // is used, but only for CO children, or also PP children in a provide-part-of-move
                // order.
                if( newPCRelation == null && isRelevantRelation( tempPCRelation ) )
                {
                    newPCRelation = Relation.getRelationByKey( tempPCRelation.getRelationIdVal() );
                    // As a last resort, the exact relation id and version id are looked up, which
                    // only happens when doCloneUnsellableAndDeletedHook allows it.
                    if( newPCRelation == null && doCloneUnsellableAndDeletedHook() )
                    {
                        newPCRelation = Relation.getRelationByRidAndVid( tempPCRelation.getRelationIdVal(), tempPCRelation.getVersionIdVal() );
                    }
                }
                // An association with no resolved relation, or a CC child while charges are not
                // cloned, is skipped with no error.
                if (newPCRelation != null && (cloneCharges || tempCatalogItem.getItemTypeVal() != CatalogItemTypeTP.CC))
                {
                    // Deleted relations and items not sellable on the salability checks date are not cloned,
                    //  unless the hook allows it.
                    OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
                    // Salability is checked on the session's salability checks date; for example,
                    // a child not valid on that date under the SL context is skipped unless the
                    // hook returns true.
                    Date sellingDate = sessionData.getSalabilityChecksDate();
                    if ((newPCRelation.getIsDeletedVal() == BooleanValTP._0 && newPCRelation.getCHILDVal().isValidOnDate(DateContextTP.SL, sellingDate)) || doCloneUnsellableAndDeletedHook())	{

                        // Constants are not cloned as items; the cloned parent creates a new
                        // constant subordinate from the resolved relation.
                        if (a.isConstant()) {
                            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                            ApItem newConstant = clonedParentItem.createConstantSubordinate(newPCRelation, oStatusH);
                            oStatus = oStatusH.value;
                            if (newConstant != null && oStatus == ErrorCode.successCN) {
                                // A non-mandatory constant is moved from the optional list to the
                                // selected list, so that it counts as chosen on the cloned parent.
                                if (newPCRelation.getIsMandatoryVal() != BooleanValTP._1) {

                                    //remove from optional list
                                    clonedParentItem.removeOPTIONAL_CONSTANT_SUBs(newConstant);

                                    // add to selected list
                                    oStatus = clonedParentItem.addSelectedConstantSub(newConstant);
                                    if (oStatus != ErrorCode.successCN)
                                        return ErrorCode.errorCN;
                                }
                                // A constant needs no association or recursion, so the loop moves
                                // on to the next association.
                                continue;
                            } else {
                                return ErrorCode.errorCN;
                            }
                        } else {
                            subordinate = a.getSubordinateItem();
                            if (subordinate == null) {
                                return ErrorCode.errorCN;
                            }

                            // Inactive subordinates are skipped, except a first version that is in
                            // state AS.
                            if ( !clonedParentItem.isActiveStatus(subordinate.getItemStatusVal()) &&
                                 !(subordinate.isFirstVersion() && subordinate.getVersionStateVal() == APStateTP.AS))
                            {
                                continue;
                            }

                            assocType = a.getType();
                            // For a shared association the cloned parent may already hold the
                            // shared component; if so, it is reused and no copy is made.
                            if (assocType == AssociationTypeTP.SH) {
                                newSubordinate = clonedParentItem.retrieveSharedComponent(a.getPCRelation());                                
                            }
                            if (newSubordinate == null) {
                                // Component and shared associations clone the subordinate; for any
                                // other type the cloned parent is linked to the original
                                // subordinate itself.
                                if (assocType == AssociationTypeTP.CN || assocType == AssociationTypeTP.SH ) {
                                    ErrorCodeHolder  oStatusH = new ErrorCodeHolder();

                                        // A new cloner per subordinate, set up with the same
                                        // charge, service-ID and update-original flags and the new
                                        // order action.
                                        itemCloner = (ApItemCloner) Factory.CreateAnon(ApItemCloner.class);
                                        itemCloner.setCloneCharges(cloneCharges);
                                        itemCloner.setObjType(subordinate.getApObjClassName());
                                        itemCloner.setOrderAction(newOrderAction);
                                        itemCloner.setOriginalItem(subordinate);
                                        itemCloner.setUpdateOrigItemOnCloned(updateOrigItemOnCloned);
                                        itemCloner.setCloneServiceID(cloneServiceID);

                                        // Pre Hook for the cloner.
                                        preApItemClonerHook();

                                        // A failed item clone pushes message 381 and stops the
                                        // run.
                                        oStatus = itemCloner.execute();
                                        if (oStatus != ErrorCode.successCN) {
                                            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381)); // Push to Session stack.
                                            return ErrorCode.errorCN;
                                        }

                                        newSubordinate = itemCloner.getClonedItem();

                                        postApItemClonerHook();
                                        // When create same as current OA and there is no active  - update status newsubordinate
                                        if (OrderTypeName != null && OaNameGroup.getInstance().isProvideSameAsOA(OrderTypeName)  ) {
                                            newSubordinate.handleAttrsAfterClone();
                                            if (!clonedParentItem.isActiveStatus(newSubordinate.getItemStatusVal())) {
                                                newSubordinate.setItemStatusVal(APStatusTP.AC);
                                            }
                                        }
                                } else {
                                    newSubordinate = subordinate;
                                }
                            }
                            ErrorCodeHolder  oStatusH = new ErrorCodeHolder();
                            // Links the cloned parent to the new or reused subordinate through the
                            // resolved relation; the holder's status is checked only after the
                            // scheduling update below.
                            ApAssociation newAssociation = clonedParentItem.createNewAssociation(newPCRelation, newSubordinate, oStatusH);

                            // update the last scheduling date in case of order amendment
                            if (newAssociation!=null  &&  DateTime.compare(newSubordinate.getStartDateVal(), clonedParentItem.getStartDateVal()) == 0 
                                && DateTime.compare(newSubordinate.getLastSchedulingDateVal(), clonedParentItem.getLastSchedulingDateVal()) != 0) {
                                // For example, if both items start on the same date but the
                                // subordinate's last scheduling date differs from the parent's,
                                // the subordinate's main item takes the parent's date; a missing
                                // main item is an error.
                                ApItem mainItem = newSubordinate.getMainItem();
                                if ( mainItem == null ) {
                                    return ErrorCode.errorCN;
                                }

                                if ( mainItem.setLastSchedulingDateVal( clonedParentItem.getLastSchedulingDateVal() ) != ErrorCode.successCN ) {
                                    return ErrorCode.errorCN;
                                }
                            }

                            oStatus = oStatusH.value;

                            if (oStatus != ErrorCode.successCN) {
                                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381)); // Push to Session stack.
                                return ErrorCode.errorCN;
                            }
                            // Component associations recurse: a child cloner with the same flags
                            // clones the original subordinate's own subordinates under the new
                            // one. Because cloneConnectionsToDominant is inherited, the child also
                            // re-creates that subordinate's dominant connections.
                            if (newPCRelation.getAssociationTypeVal() == AssociationTypeTP.CN )
                            {
                                newSubordinate.setselected( true );

                                SubordinatesCloner subordinatesCloner = (SubordinatesCloner) Factory.CreateAnon(SubordinatesCloner.class);
                                subordinatesCloner.initParams(this, newSubordinate, subordinate);

                                preSubordinatesClonerHook();

                                if (subordinatesCloner.execute() != ErrorCode.successCN )
                                {
                                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381)); // Push to Session stack.
                                    return ErrorCode.errorCN;
                                }

                                postSubordinatesClonerHook();
                            }
                            else
                            {
                              OmOrderAction ceaseOA = null;

                                if(updateOrigItemOnCloned) {
                                    // The original association is removed only after the new one
                                    // exists, and its context order action then serves as the
                                    // cease action for constraint moving.
                                    a.actualRemove();
                                    ceaseOA = a.getContextOrderAction();
                                }

                              // The association is cast to ApAssociation here; component
                              // associations never reach this step.
                              if (doCloneConnectionsConstraints((ApAssociation) a, ceaseOA, newAssociation)
                                      != ErrorCode.successCN) return ErrorCode.errorCN;
                            }
                        }
                    }
                }
            }
         }  //for
        return ErrorCode.successCN;
    }


    /**
     * Re-creates, on the cloned parent, each link from an active dominant item to the original
     * parent, and copies its constraints. A ceased reference that is still ordered either adds a
     * dependency on the move order action or stops the run with message 1000467. The user label
     * set via ApContext.setUser is reset on every return path.
     */
    protected ErrorCode cloneParentItemDominantConnections() {
        ApItem domItem = null;
        List<ApAssociation> allDomAssociations = new ArrayList<ApAssociation>();

        Relation origAssocPCRelation = null;
        Relation newAssocPCRelation = null;

        ErrorCodeHolder  oStatusH = new ErrorCodeHolder();

        ApContext.setUser("GetAllRelations");
        // The default context is set before the query so that associations are read for the
        // original parent's default version.
        originalParentItem.setDefaultContext();
        // Called with the first argument false where execute uses true, and limited to RE
        // associations with CO items, with no item-type or status filter.
        allDomAssociations = originalParentItem.getAssociations(false, Collections.singletonList(AssociationTypeTP.RE), Collections.EMPTY_LIST, Collections.singletonList(CatalogItemTypeTP.CO), null, null);
        ApContext.resetUser();

        for (ApAssociation assoc : allDomAssociations) {
            // Each association is bound to the original parent's version before its relation and
            // last version are read below.
            assoc.setContextByVersion(originalParentItem);
        }
        
        ApContext.setUser("cloneParentItemDominantConnections");
        List<ApAssociation> associations = new ArrayList<>();
        Iterator allDomAssociationsIterator = allDomAssociations.iterator();
        while (allDomAssociationsIterator.hasNext())
        {
            ApAssociation a = (ApAssociation) allDomAssociationsIterator.next();
            if (a.getPCRelation().getAssociationTypeVal() == AssociationTypeTP.RE) {
                ApVersion lastVersion = a.getLastVersion();
                // A reference whose last version is ceased is never re-created; ceases still in
                // state OR are examined further, and all others are dropped silently.
                if (lastVersion.getItemStatusVal() == APStatusTP.CE) {
                    if (lastVersion.getVersionStateVal()== APStateTP.OR)
                    {
                        List<OmOrderAction> checkedOAs = new ArrayList<>();
                        OmOrderAction oa = lastVersion.getOrderActionVal();
                        // If the new order action already depends on the pending cease, nothing
                        // further is done and the association is dropped.
                        if (!newOrderAction.isDependentByLightConstraintRecursively(oa, checkedOAs)) {
                            if (OaNameGroup.getInstance().isCeasePartOfMoveOA(oa.getOrderTypeNameVal())) {
                                // For the cease part of a move, the new order action is made to
                                // depend on the action of the item moved to, unless it already
                                // depends on it.
                                OmOrderAction moveOA = oa.getAPITEM_REL().getService_Move().getMovedToItemVal().getORDER_ACTION();
                                // The list is cleared so that actions visited in the previous
                                // check do not hide the move action.
                                checkedOAs.clear();
                                if (!newOrderAction.isDependentByLightConstraintRecursively(moveOA, checkedOAs)) {
                                    LightConstraint.createConstraint(newOrderAction, true, true, moveOA, false, false, null, newOrderAction, PerformedActionTypeTP.NOP);
                                }
                            } else {
                                // Any other pending cease blocks cloning: the message names the
                                // product and service ID of this item and of the dominant item,
                                // and the pending order action's reference number.
                                String subordinatePr = originalParentItem.getProductName();
                                String subordinatePrServID = originalParentItem.getServiceIdVal();
                                String pendingOA = lastVersion.getOrderAction().getReferenceNumberVal();
                                ApItem dominantItem = lastVersion.getDominantItem();
                                if (dominantItem == null) {
                                    ApObj apObj;
                                    if ( (apObj = ((ApAssociation) lastVersion).getDOMINANT()) == null)
                                    {
                                        ApContext.resetUser();
                                        return ErrorCode.errorCN;
                                    }
                                    // When the last version has no dominant item, the first
                                    // version of the DOMINANT object is used; if that is also
                                    // missing, the run fails.
                                    dominantItem = (ApItem) apObj.getFirstVersion();

                                }
                                String dominantPr = dominantItem.getProductName();
                                String dominantPrServID = dominantItem.getServiceIdVal();
                                IlMessage msg = new IlMessage(1000467, new Object[] { subordinatePr, subordinatePrServID, pendingOA, dominantPr, dominantPrServID }, true);
                                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                                ApContext.resetUser();
                                return ErrorCode.errorCN;
                            }
                        }
                    }
                } else {
                    // Associations not ceased are kept for re-creation.
                    associations.add(a);
                }
            } else {
                associations.add(a);
            }

        } // while
        ApContext.resetUser();

        for (ApAssociation domAssoc : associations) {
            // The same fallback to the DOMINANT object's first version as above; a missing
            // dominant fails the whole run.
            domItem = domAssoc.getDominantItem();
            if (domItem == null) {
                ApObj apObj;
                if ( (apObj = domAssoc.getDOMINANT()) == null)
                {
                    return ErrorCode.errorCN;
                }
                domItem = (ApItem) apObj.getFirstVersion();

            }
            // Dominant items that have been migrated, or whose status is not active, are skipped
            // without error.
            if (( ((ApItem)domItem.getLastVersion()).getMIGRATED_TO_ITEMObj() == null )  &&
                    clonedParentItem.isActiveStatus(domItem.getItemStatusVal()))
            {
                origAssocPCRelation = domAssoc.getPCRelation();

                // The relation is matched on the dominant item, since the dominant side owns the
                // new association.
                newAssocPCRelation = domItem.getSuitableRelationByTypes(origAssocPCRelation,null, Collections.singletonList(CatalogItemTypeTP.CO), Collections.singletonList(AssociationTypeTP.RE), false, null, null);

                if (newAssocPCRelation==null && isRelevantRelation(origAssocPCRelation))
                {
                    // Unlike execute, there is no id-and-version fallback here, so a relation
                    // found by neither lookup is passed on as null.
                    newAssocPCRelation = Relation.getRelationByKey(origAssocPCRelation.getRelationIdVal());
                }

                ApContext.setUser("cloneParentItemDominantConnections");
                // The dominant item is put in the new order action's context so that the
                // association is created under that action.
                domItem.setOrderActionContext(newOrderAction);
                // The cloned parent becomes the new subordinate of the dominant item.
                ApAssociation newAssociation = domItem.createNewAssociation(newAssocPCRelation,clonedParentItem, oStatusH);
                // update the last scheduling date in case of order amendment
                if (newAssociation!=null  &&  DateTime.compare(clonedParentItem.getStartDateVal(), domItem.getStartDateVal()) == 0 
                    && DateTime.compare(clonedParentItem.getLastSchedulingDateVal(), domItem.getLastSchedulingDateVal()) != 0) {
                    // The mirror image of execute: when the start dates match and the last
                    // scheduling dates differ, the cloned parent's main item takes the dominant
                    // item's date.
                    ApItem mainItem = clonedParentItem.getMainItem();
                    if ( mainItem == null ) {
                        ApContext.resetUser();
                        return ErrorCode.errorCN;
                    }

                    if ( mainItem.setLastSchedulingDateVal( domItem.getLastSchedulingDateVal() ) != ErrorCode.successCN ) {
                        ApContext.resetUser();
                        return ErrorCode.errorCN;
                    }
                }
                ApContext.resetUser();
                // The creation status is checked only after the user label is reset; on failure,
                // message 57 is pushed.
                if (oStatusH.value != ErrorCode.successCN) {
                    IlMessage msg = new IlMessage(57, ApAssociation.class);
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg); return ErrorCode.errorCN;
                }
                OmOrderAction ceaseOA = null;
                if(updateOrigItemOnCloned) {
                	// The original association is removed only when its context order action's due
                	// date is not before the association's start date; the cease action is
                	// recorded either way.
                	if(DateTime.compare(domAssoc.getContextOrderAction().getdueDate(), domAssoc.getstartDate())>=0){
                    domAssoc.actualRemove();}
                   ceaseOA = domAssoc.getContextOrderAction();
                }
                		if(doCloneConnectionsConstraints(domAssoc, ceaseOA, newAssociation)!=ErrorCode.successCN) return ErrorCode.errorCN;

            }
        }
        return ErrorCode.successCN;
        
        
    }
   
	/**
	 * This method gets the original and cloned associations and creates new constraints -according to the original
     * ones.
	 * - When a cease order action is given, the original constraint is moved to it.
	 * ***/
	protected ErrorCode cloneConnectionsConstraints(ApAssociation originalAssociation,
			OmOrderAction ceaseOA,
			ApAssociation newAssociation) {
		
		// Copies each Access-group constraint that the original order action holds for the
		// original association onto the new association, replacing the original action with
		// newOrderAction. With a cease action, the old constraint is also re-created against the
		// cease action and then deleted. Needs origionalOrderAction to be non-null.
		OmOrderAction orderAction;
		OmOrderAction OA2,OA1;  
		LightConstraint newConstraint;
		LightConstraint replacedConstraint;
		boolean originalIsFirst = false;
		
		List<LightConstraint> LightConstraints = origionalOrderAction.getLightConstraintsByAssociation(originalAssociation.getAPId());
		
		for (LightConstraint lightCons:LightConstraints){
			// Only constraints whose performed action is in the Access group are copied; others
			// are left as they are.
			if(DependenciesManager.isBelongToActionsGroup(lightCons.getPerformedActionVal(),DependenciesManager.ActionsGroup.Access)){
			
				//Find which OA is original and which is new OA (we replace the original OA by the new one)
				if ( lightCons.getFirstOrderActionVal() == origionalOrderAction ){
					// If the original action is first, the new action takes its place unless it is
					// already the second action, which avoids a constraint from an action to
					// itself; for example, (orig, X) becomes (new, X), but (orig, new) stays
					// (orig, new). Any other constraint is treated as having the original action
					// second.
					OA1 = (newOrderAction != lightCons.getSecondOrderActionVal())?newOrderAction:lightCons.getFirstOrderActionVal(); 
					OA2 = lightCons.getSecondOrderActionVal();
					originalIsFirst = true;
				} else{
					OA1 = lightCons.getFirstOrderActionVal();
					OA2 = (newOrderAction != lightCons.getFirstOrderActionVal())?newOrderAction:lightCons.getSecondOrderActionVal();
					originalIsFirst = false;
				}
				// The original order action is passed as the context action of both the new and
				// the replacement constraint.
				orderAction = origionalOrderAction;
			
				// Generating new constraint with new OA - The new connection
				newConstraint = LightConstraint.createConstraint(OA1, lightCons.getIsDependentOnSecondVal(), lightCons.getIsFirstMandatoryVal(), OA2, 
						lightCons.getIsDependentOnFirstVal(), lightCons.getIsSecondMandatoryVal(), newAssociation.getAPId(), orderAction, 
						lightCons.getPerformedActionVal());
	
				// A constraint that cannot be created pushes message 57 and stops; constraints
				// copied earlier in the loop remain.
				if ( newConstraint == null ){
					IlMessage msg = new IlMessage(57, LightConstraint.class);
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return ErrorCode.errorCN;
				}

				// With a cease action, the original side is replaced by the cease action on the
				// original association; for example, (orig, X) becomes (cease, X), and the old
				// constraint is deleted only after the replacement exists.
				if (ceaseOA!=null) {
					// move the old constraint to the cease order action
					OA1 = (originalIsFirst ? ceaseOA : lightCons.getFirstOrderActionVal());
					OA2 = (originalIsFirst ? lightCons.getSecondOrderActionVal() : ceaseOA);

					replacedConstraint = LightConstraint.createConstraint(OA1, lightCons.getIsDependentOnSecondVal(), lightCons.getIsFirstMandatoryVal(), OA2,
							lightCons.getIsDependentOnFirstVal(), lightCons.getIsSecondMandatoryVal(), originalAssociation.getAPId(), orderAction, 
							lightCons.getPerformedActionVal());
	
					if ( replacedConstraint == null ) {
						IlMessage msg = new IlMessage(57, LightConstraint.class);
	
						IlSession.getSession().getMESSAGE_STACKVal().push(msg); // Push to Session stack.
						return ErrorCode.errorCN;
					}
	                lightCons.deleteConstraint();		
				}
			}
		}
	    	return ErrorCode.successCN; 	
	}

	/**
	 * Gives a child cloner all of the parent's flags and actions, and makes the new subordinate
	 * its cloned parent and the original subordinate its original parent. It is private but
	 * callable on another instance because both are SubordinatesCloner.
	 */
	private void initParams(SubordinatesCloner parentSubordinate, ApItem newSubordinate, ApItem originalSubordinate) {

		// From the parent Subordinate CLoner
		cloneCharges = parentSubordinate.cloneCharges;
		itemTypes = parentSubordinate.itemTypes;
		newOrderAction = parentSubordinate.newOrderAction;
		origionalOrderAction = parentSubordinate.origionalOrderAction;
		updateOrigItemOnCloned = parentSubordinate.updateOrigItemOnCloned;

		cloneConnectionConstraints = parentSubordinate.cloneConnectionConstraints;
		cloneConnectionsToDominant = parentSubordinate.cloneConnectionsToDominant;
		cloneConnectionsToSubordinate = parentSubordinate.cloneConnectionsToSubordinate;
    	cloneServiceID = parentSubordinate.cloneServiceID;

		this.setClonedParentItem(newSubordinate);

		this.setOriginalParentItem(originalSubordinate);
	}
	
	// Pre/Post Hooks for the ApItemCloner
	protected void preApItemClonerHook() {}
	/**
	 * Empty extension points called around each ApItemCloner.execute; itemCloner is already set up
	 * when the pre hook runs.
	 */
	protected void postApItemClonerHook() {}

	// Pre/Post Hooks for the SubordinatesCloner for Recursive call
	protected void preSubordinatesClonerHook() {}
	/**
	 * Empty extension points called around each recursive SubordinatesCloner.execute.
	 */
	protected void postSubordinatesClonerHook() {}

	// Whether unsellable and deleted relations may still be cloned
	protected boolean doCloneUnsellableAndDeletedHook() {
        // Returns true only in a provide-part-of-move order action, where it lets deleted or
        // unsellable relations be cloned.
        if (OaNameGroup.getInstance().isProvidePartOfMoveOA(newOrderAction.getOrderTypeNameVal())){
		   return true;
        }
		return false;
	}

    /** 
     * Checks if the original relation may be reused when no suitable relation is found
     */
    protected boolean isRelevantRelation( Relation checkRelation ) {
        // CO children always qualify; PP children qualify too in a provide-part-of-move order
        // action, and any other type returns false.
        CatalogItemTypeTP.CatalogItemType itemType = checkRelation.getCHILDVal().getItemTypeVal();
        List<CatalogItemTypeTP.CatalogItemType> relevantItemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
        relevantItemTypes.add(CatalogItemTypeTP.CO );
        if (OaNameGroup.getInstance().isProvidePartOfMoveOA(newOrderAction.getOrderTypeNameVal())){
            relevantItemTypes.add(CatalogItemTypeTP.PP);
        }
        if (relevantItemTypes.contains(itemType)) {
            return true;
        }
        return false;
    }

    /*
     * According to couple of rules creates new connection constraints
     */
    public ErrorCode doCloneConnectionsConstraints(ApAssociation oldAssoc, OmOrderAction ceaseOA, ApAssociation newAssoc) {
        // Copies nothing unless cloneConnectionConstraints is set; with no original order action,
        // only an association in state OR can supply one.
        if (cloneConnectionConstraints && origionalOrderAction != null) {
            return cloneConnectionsConstraints(oldAssoc, ceaseOA, newAssoc);
        }
        else if (cloneConnectionConstraints && origionalOrderAction == null && oldAssoc.getVersionStateVal() == APStateTP.OR )
        {
            // use the association's order action as the original one for this call only
            origionalOrderAction = oldAssoc.getOrderActionVal();
            // The field is set only for this call and then cleared, so later associations again
            // fall back to their own order action.
            ErrorCode status = cloneConnectionsConstraints(oldAssoc,ceaseOA,newAssoc);
            origionalOrderAction = null;
            return status;
        }
        return ErrorCode.successCN;
    }

}
