package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ResolveActionType;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DisplayDependingComponent
    extends mellano.oms.osact.foundation.DisplayDependingComponentOrig
    implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb {

    /**
     * The method verifies if the proposed solution is ready for execute.
     * @param iResolveType Resolve solution type (ApDependencySolution.ResolveActionType).
     * @param iOA Order Action (OmOrderAction).
     * @param iConstraint Constraint Id (ApOaConstraint).
     * @param iOaTypes Order Action Types (List).
     * @param oErrorMessage A generated error message if the solution is not valid (StringHolder).
     * @param assoc The association to be used in case of assign proposal
     * @param oStatus A failure indicator (output parameter) (ErrorCodeHolder).
     * @return true if the solution is ready
     */
    
    public boolean isSolutionReady(ApDependencySolution.ResolveActionType iResolveType ,OmOrderAction iOA ,ApOaConstraint iConstraint ,List iOaTypes ,StringHolder oErrorMessage 
       
                  ,ApAssociation assoc ,ErrorCodeHolder oStatus) {

        try{

        ApResolveService resolveService = null;
        
        ErrorCode solStatus = null;

        // Without a resolve service nothing can be checked, so tech message 381 is pushed and
        // false returned.
        resolveService = this.getResolveServiceVal(oStatus); 
        if (oStatus.value  != ErrorCode.successCN) {
          DependenciesManager.pushTechMessage(381);
          return false;
        }

        // the relation is not a dependency - nothing to resolve
        if ( resolveService.thisRelationIsNotDependency(this.getremovedItem() ,this.getdependingItem()) ) {
          return true;
        }

        // The holder receives the status from the CSR assignment check. When that check applies,
        // the result is true unless the status is errorCN.
        ErrorCodeHolder solStatusH = new ErrorCodeHolder(solStatus);
        if ( resolveService.isAssignSolutionByCSR(this.getremovedItem() ,this.getdependingItem() ,iResolveType ,iOA ,iConstraint ,iOaTypes ,solStatusH) ) {
        solStatus=solStatusH.value;
          if (solStatus == ErrorCode.errorCN) {
            return false;
          }
          return true;
        }
        solStatus=solStatusH.value;

        // The message and the proposed solution are written back on both paths, so the caller sees
        // whatever the validation left in them.
        StringHolder oErrorMessage_valueH=new StringHolder(oErrorMessage.value);
		ApDependencySolutionHolder getproposedSolution__H=new ApDependencySolutionHolder(this.getproposedSolution());
        if (!this.isValidProposedSolution(iResolveType ,iOA ,iConstraint ,iOaTypes ,oErrorMessage_valueH ,assoc ,getproposedSolution__H ,oStatus)) {
        oErrorMessage.value=oErrorMessage_valueH.value;
this.setproposedSolution(getproposedSolution__H.value);
          // A failed validation alone pushes no tech message; only a non-success status does.
          if (oStatus.value  != ErrorCode.successCN) {
            DependenciesManager.pushTechMessage(381); // unexpected error
          }
          return false;
        }
        oErrorMessage.value=oErrorMessage_valueH.value;
this.setproposedSolution(getproposedSolution__H.value);

        // A fresh holder carries the current proposed solution into auto assignment. Its value is
        // written back whether or not the assignment runs.
        getproposedSolution__H=new ApDependencySolutionHolder(this.getproposedSolution());
        // Assignment runs when no CSR selection is needed or auto assignment succeeds. Otherwise
        // false is returned with the updated solution kept.
        if (!this.getproposedSolution().isCSRSelectionNeeded() || resolveService.autoAssignSolutions(getproposedSolution__H)) {
		this.setproposedSolution(getproposedSolution__H.value);
			getproposedSolution__H=new ApDependencySolutionHolder(this.getproposedSolution());
          if (!resolveService.assignProposedSolution(this.getproposedSolution().getSelectedOrderActionTypeVal() ,getproposedSolution__H ,oStatus)) {
			  this.setproposedSolution(getproposedSolution__H.value);
            if (oStatus.value  != ErrorCode.successCN) {
              DependenciesManager.pushTechMessage(381); // unexpected error
              return false;
            }
            // Only the solution's first error message (index 0) is handed back.
            oErrorMessage.value=this.getproposedSolution().getErrorMessageByIndex(0);
            return false;
          }
          this.setproposedSolution(getproposedSolution__H.value);

          return true;
        }
        
		this.  setproposedSolution(getproposedSolution__H.value);
            return false;
            
        }
        catch(Exception e)
        {
            // Exceptions do not propagate: message 3009 is pushed, false is returned, and oStatus
            // keeps its last value.
            IlMessage msg= 
                new IlMessage(3009,e,true);
            
    		IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
       
    } // isSolutionReady
    
        public boolean isSolutionReady(ResolveActionType iResolveType ,OmOrderAction iOA ,ApOaConstraint iConstraint ,List iOaTypes ,StringHolder oErrorMessage 
           
                      ,ApAssociation assoc ,ErrorCodeHolder oStatus) {
            // Unwraps the resolve type to its value. A null iResolveType throws here, outside the
            // delegate's exception handling.
            return isSolutionReady(iResolveType.value, iOA, iConstraint, iOaTypes, oErrorMessage, assoc, oStatus);
        }
    
    /**
     * The old versioning mechanism uses the inherited lookup. Otherwise each RE association
     * contributes its dominant item once, when any of its non-cancelled versions has the removed
     * item as subordinate. The dominant is read from the last version with proposals, not from the
     * matching version.
     */
    public static ListSet getDominantRefs(ApItem iRemovedItem) {
    
        if (Ilinitializer.isOldVersioningMechanism()) {
            return DisplayDependingComponentOrig.getDominantRefs(iRemovedItem);
        }
        try {
    
            ListSet refItems = new TypedListSet(ApItem.class);            
            ListSet objDomAssociations = iRemovedItem.getDomAssociations();
            ApAssociation lastAssoc = null;
            ListSet allVersions = new TypedListSet(ApVersion.class);

            // look for dominant items associated to the specific version of the removed item 
            for (Iterator _itr_dom = objDomAssociations.iterator(); _itr_dom.hasNext();) {
                ApObj dom = (ApObj) _itr_dom.next();
                lastAssoc = (ApAssociation) dom.getLastVersionWithProposals();
                // only associations of type RE are considered
                if (lastAssoc != null && lastAssoc.getType()  == AssociationTypeTP.RE) {
                    // check all not cancelled versions of the association
                    allVersions = dom.getNonCancelledVersions();
                    for (Iterator _itr_ver = allVersions.iterator(); _itr_ver.hasNext();) {                        
                        ApVersion v = (ApVersion) _itr_ver.next();
                        // look for the removed item as the subordinate of the association version
                        if (((ApAssociation) v).getSUBORDINATEVal().getAPIdVal().equals(iRemovedItem.getAPId())) {
                            // Context and proposal flag are set on lastAssoc before its dominant
                            // item is read.
                            lastAssoc.setDefaultContext();
                            // the association when returned should contain proposal status
                            // to get the proposal attributes correctly
                            ApContext.setProposalFlagToContext(lastAssoc);
                            refItems.add(lastAssoc.getDominantItem());
                            break;
                        }
                    }
                }
            }
            return refItems;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            // On an exception, message 3009 is pushed and an empty set is returned.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
         * @return last (or retained) association between removed and
         *         dependingItems
         */
        public ApAssociation getAssociationRef(ApItem iRemovedItem, ApItem iDependingItem) {
            // Delegates to the last-version search.
            return getAssociationRefLast(iRemovedItem, iDependingItem);
        }
    
    /**
     * Searches the depending item's sub associations first. When that list has entries, the
     * removed item's dom associations are never searched, and the result is returned even if it is
     * null. Within each RE association, versions are walked from the last one backward. The first
     * version that matches is returned at once if its status is AC. Otherwise it is kept and the
     * walk of that association stops, so a later association's match replaces it.
     */
    public ApAssociation getAssociationRefLast(ApItem iRemovedItem, ApItem iDependingItem) {

        try {
          
        ListSet objSubAssociations = iDependingItem.getSubAssociations();                        
        ApAssociation assoc = null;
        ApAssociation retAssoc = null;
                
        // first search from the depending item
        if (objSubAssociations != null && !objSubAssociations.isEmpty()) {                        
            for (Iterator _itr_sub = objSubAssociations.iterator(); _itr_sub.hasNext();) {
                ApObj sub = (ApObj) _itr_sub.next();
                assoc = (ApAssociation) sub.getLastVersionWithProposals();

                if (assoc != null && assoc.getType()  == AssociationTypeTP.RE) {
                    while (assoc != null) {
                      if (assoc.getSUBORDINATEVal().getAPIdVal().equals(iRemovedItem.getAPId())) {
                          assoc.setDefaultContext();
                          // an active association is returned at once
                          if ( getStatus(assoc) == APStatusTP.AC ) {
                          return assoc;
                          } 
                          else {
                              retAssoc = assoc;
                              break;
                          }
                        }
                        assoc = (ApAssociation) assoc.getPreviousVersion();
                    }
                }
            }        
            return retAssoc;
            
        }
            
        // if not, search from the removed item   
        ListSet objDomAssociations = iRemovedItem.getDomAssociations();
            // Reached only when the depending item has no sub associations. This mirrors the
            // search above, matching versions whose dominant is the depending item.
            if (objDomAssociations != null && !objDomAssociations.isEmpty()) {
                for (Iterator _itr_dom = objDomAssociations.iterator(); _itr_dom.hasNext();) {
                    ApObj dom = (ApObj) _itr_dom.next();
    
                    assoc = (ApAssociation) dom.getLastVersionWithProposals();
    
                    if (assoc != null && assoc.getType()  == AssociationTypeTP.RE) {
                        while (assoc != null) {
                            if (assoc.getDOMINANTVal().getAPIdVal().equals(iDependingItem.getAPId())) {
                                assoc.setDefaultContext();
                                // an active association is returned at once
                                if ( getStatus(assoc) == APStatusTP.AC ) {
                                return assoc;
                                } 
                                else {
                                    retAssoc = assoc;
                                    break;
                                }
                            }
                            assoc = (ApAssociation) assoc.getPreviousVersion();
                        }
                    }
                }        
            return retAssoc;
        }

        // Neither item has associations to search.
        return null;

        } catch (Exception e) {
            IlMessage msg =
            new IlMessage(3009, e, true);
            
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

// * @return a list of ApItem - get actual dominant items related to the item to be removed
    
    public static ListSet getActualDominants(ApItem iRemovedItem, DisplayRemovedComponent iDisp, ErrorCodeHolder oStatus) {

        try {
             
            ListSet refItems = new TypedListSet(ApItem.class);       
            ListSet tempItems = new TypedListSet(ApItem.class);
            ListSet solutions = new TypedListSet(ApDependencySolution.class);            
            ApItem tempItem = null;
            ApResolveService resolveService = null;                       
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            boolean recalculate = true;   
            List<ApDependencySolution.ResolveActionType> types=new ArrayList<>();            
            
            oStatus.value  = ErrorCode.successCN;
  
            // get the resolve service
            resolveService = iDisp.getResolveServiceVal();
            if (resolveService == null) {
                DependenciesManager.pushTechMessage(164); // unexpected error
                oStatus.value  = ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }
                        
            refItems = new ProtectableListSet(DisplayDependingComponent.getDominantRefs(iRemovedItem));
            return refItems;
            
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
    
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

/**
     * Returns the last suitable item version, skipping versions whose
     * order action is to be cancelled.
     *         
     * @param iItem the item
     * @param iRefType the reference type (DP or AS)
     * @param oStatus status
     * @return the last suitable item version or null
     */
    public ApVersion getLastSuitableItemVersion(ApItem iItem, String iRefType, ErrorCode oStatus) {
        try {

            ApVersion lastVersion = iItem.getLastVersionWithProposals();            
            ApVersion association = null;
            ListSet solutionsCancelOA = null;
            List<ApDependencySolution.ResolveActionType> types = new ArrayList<>();
            boolean recalculate = true;

            // Only these three cancel-pending-order solution types count as cancelling a main
            // item's order action.
            types.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
            types.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN);
            types.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);             

            solutionsCancelOA = this.getresolveService().getResolvedSolutionsByType(types);

             oStatus = ErrorCode.successCN;
            
            // use the default context of the received version
            lastVersion.setContextByVersion(iItem);            
            
                // For DP the item version is asked for its association to the removed item. Any
                // other type asks the removed item for its association to the version.
                if (iRefType.equals("DP")) {
                     association = ((ApItem) lastVersion).getAssociation(this.getremovedItem());
                } else { 
                     association = this.getremovedItem().getAssociation((ApItem) lastVersion);
                }
                    
           
            // Earlier versions are looked up from the item side, whatever iRefType is.
            while (association == null && lastVersion != null) {
                lastVersion = lastVersion.getPreviousVersionWithProposals();
                if (lastVersion == null) {
                    return null;
                }
                
                association = ((ApItem) lastVersion).getAssociation(this.getremovedItem());

            }

            lastVersion = this.getLastSuitableNotCancelledVersion(lastVersion,false,oStatus);
            if (lastVersion == null) {
                return null;
            }
            
                if (oStatus != ErrorCode.successCN) {
                    DependenciesManager.pushTechMessage(381);
                    return null;
                }
            
            /* get the main item version -> if the orderAction is cancelled -> go to previous proposal till the orderAction is not cancelled
               if all versions are cancelled -> get null
            */
            ApItem mainItem = ((ApItem) lastVersion).getMainItem();
            // recalculate the main item while there is a cancel orderaction solution related
            while ( !this.getresolveService().fatalErrorExists() && recalculate && mainItem != null) {
                // Each pass starts the scan of the cancel solutions over after stepping back one
                // version. A run of versions whose order actions all have cancel solutions is
                // skipped this way. The loop ends when no solution matches, when mainItem becomes
                // null, or when a fatal error exists.
                recalculate = false;
                for (Iterator _itr_cOA = solutionsCancelOA.iterator(); _itr_cOA.hasNext();) {
                    ApDependencySolution cOA = (ApDependencySolution)_itr_cOA.next(); 
                    // Order actions are compared by identity, not by id.
                    if (cOA.getOrderActionVal() == mainItem.getOrderAction() ) {
                        mainItem = (ApItem)mainItem.getPreviousVersionWithProposals();
                        recalculate = true;
                        break;
                    }
                }
            }
                
            // A main item is returned directly. For any other item, the version of its object
            // matching the main item's version context is returned.
            if (iItem.isMain() ) {
                return mainItem;
            }
            return  iItem.getObjVal().getVersionByVersionContext(mainItem);
            
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
	 * Returns the last suitable association version.<br>
	 * The soultion can be a depending, or association item
	 * @param iCurrAssoc the current association
	 * @param refType the reference type (DP or AS)
	 * @param oStatus status
	 * @return the last suitable association version or null
	 */
	public ApVersion getLastSuitableAssociationVersion( ApAssociation iCurrAssoc, String refType, ErrorCode oStatus) { 
		try {       
            ApVersion lastVersion = iCurrAssoc.getLastVersionWithProposals();
            ApVersion suitableVersionWithOtherSubordinate = null;
            ApVersion item = null;
            OmOrderAction orderAction = null;
            OrderActionStatusTP.OrderActionStatus  oaStatus = null;            
            boolean isNotAssociated = false;             

            oStatus = ErrorCode.successCN;
            
            // Context and proposal flag are set before the dominant or subordinate item is read.
            lastVersion.setDefaultContext();           
            // the association should show only the current proposal data
            ApContext.setProposalFlagToContext(lastVersion);

            // The item version is resolved first. It is only used to set the context of the
            // returned association version.
            if (refType.equals("DP")) {

                item = this.getLastSuitableItemVersion(lastVersion.getDominantItem(),"DP",oStatus);

            } else {

                item = this.getLastSuitableItemVersion(lastVersion.getSubordinateItem(),"AS",oStatus);

            }

            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0); // unexpected error
                return null;
            }

			// Walks back from the latest version while the version is not associated to the
			// removed item. For DP that means the removed item is not its subordinate; otherwise
			// it means the removed item is not its dominant. suitableVersionWithOtherSubordinate
			// ends at the last skipped version. Example: if v4 and v3 are not associated and v2
			// is, it holds v3. If every version is skipped, null is returned.
			while (lastVersion != null ) {

                if (refType.equals("DP")) {
                    isNotAssociated = !( ((ApAssociation)lastVersion).isAssociatedToSubordinate(this.getremovedItem()));
                }
                else {
                    // Association as a solution (last association)                    
                    isNotAssociated =  !(((ApAssociation)lastVersion).getDominantItem().getAPId().equals(this.getremovedItem().getAPId()));
                }

			    // look for an existing suitable item version with other subordinate
			    if ( isNotAssociated ) {
    			      suitableVersionWithOtherSubordinate = lastVersion;
    			      lastVersion = lastVersion.getPreviousVersionWithProposals();			      
                      if (lastVersion == null) {
                          return null;
                      }
               }
                else {
                  //Suitable version found
                  break;
                }
            }

            // When any version was skipped, the search for a non-cancelled version goes forward
            // from it. That result is returned without the item context being applied.
            if (suitableVersionWithOtherSubordinate != null) {
                suitableVersionWithOtherSubordinate = this.getLastSuitableNotCancelledVersion(suitableVersionWithOtherSubordinate,true,oStatus);

                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0); // unexpected error
                }
                return  suitableVersionWithOtherSubordinate;
            }
            
            // no suitable version with other subordinate was found
            // search for the first suitable item from the current version
            lastVersion = this.getLastSuitableNotCancelledVersion(lastVersion,false,oStatus);

            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0); // unexpected error
            }

            if (lastVersion != null) {
                lastVersion.setContextByVersion(item);
                ApContext.setProposalFlagToContext(item);
            }
            
            return lastVersion;
                            
	    } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }

/**
     * Returns the first version, in the given direction, whose order action is not cancelled.
     * @param iVersion the version to start from
     * @param iDirectionNext true to go to next versions, false to go to previous versions
     * @param oStatus status
     */
    public ApVersion getLastSuitableNotCancelledVersion(ApVersion iVersion, boolean iDirectionNext, ErrorCode oStatus) {

        try {

            ApVersion notCancelledVersion = iVersion;
            OmOrderAction orderAction = null;
            OrderActionStatusTP.OrderActionStatus oaStatus = null;
            IlSession session = IlSession.getSession();
            OmsSessionData sessionData = (OmsSessionData)session.getSessionData();
            ListSet versionsToBeCancelled = null;
            oStatus = ErrorCode.successCN;

            if (this.getresolveService().fatalErrorExists()) {
                return iVersion;
            }
            if (session == null) {
                session = IlSession.getSession();
                sessionData = (OmsSessionData) session.getSessionData();
            }

            // get the first version which there is no solution to cancel the OA
            while ( notCancelledVersion != null && this.getresolveService().isExistSolutionToCancelOA(notCancelledVersion.getOrderAction())) {
                if (iDirectionNext) {
                    notCancelledVersion = notCancelledVersion.getNextVersionWithProposals();
                } else {
                    notCancelledVersion = notCancelledVersion.getPreviousVersionWithProposals();
                }
            }

            // get the first version which ISN'T cancelled
            while(notCancelledVersion != null ) {

                if (notCancelledVersion.getVersionStateVal() == APStateTP.AS ) {
                    return notCancelledVersion;
                }
                

                orderAction = notCancelledVersion.getOrderAction();

                // A version without an order action stops the walk with tech message 164.
                if (orderAction == null) {
                    oStatus = ErrorCode.errorCN;
                    DependenciesManager.pushTechMessage(164); // unexpected error
                    return null;
                }

                oaStatus = orderAction.getOrderActionStatusVal();
                // if the orderAction  is NOT cancelled
                if (oaStatus != OrderActionStatusTP.TC && 
                    orderAction.getParentRelationVal() != OrderActionParentRelationTP.CA &&
                    oaStatus != OrderActionStatusTP.AM ) {
                    return notCancelledVersion;
                }
                // check if there is a solution to create proposal

                StringHolder geterrorMessage__H=new StringHolder(geterrorMessage());
ErrorCodeHolder oStatusH= new ErrorCodeHolder(oStatus);
				// A cancelled order action is accepted only when a "create constraint with TBC
				// product" solution is ready for it. If that solution is not ready, this version
				// is returned as is, or null when the check itself failed.
				if (!this.isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithTbcProductCN, orderAction, null, new TypedList(String.class), geterrorMessage__H, null,oStatusH)) {
				    this.seterrorMessage(geterrorMessage__H.value);
oStatus=oStatusH.value;
                    if (oStatus != ErrorCode.successCN) {
                        DependenciesManager.pushTechMessage(381); // unexpected error
                        return null;
                    }
                    return notCancelledVersion;
                }
                // The error message is written back in both outcomes of the readiness check.
                this.seterrorMessage(geterrorMessage__H.value);
oStatus=oStatusH.value;
	            // a version to be cancelled
	            versionsToBeCancelled = new ProtectableListSet(sessionData.getVersionsToBeCancelledVal());
	            // The session list is copied, extended with the order action's item version and
	            // stored back, so the addition becomes visible through the session data.
	            versionsToBeCancelled.add(orderAction.getAPITEM_RELVal());
	            sessionData.setVersionsToBeCancelledVal(versionsToBeCancelled);

                if (iDirectionNext) {
                    notCancelledVersion = notCancelledVersion.getNextVersionWithProposals();
                } else {
                    notCancelledVersion = notCancelledVersion.getPreviousVersionWithProposals();
                }
            }
            return null;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


}
