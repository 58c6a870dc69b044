package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.CancelProblemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;

import java.util.Iterator;

public class ApService_Cancel extends ApService
{
	// ------------------------------------------------------------------------
	// --- L L D : ap::Service_Cancel - ap::Service_Cancel

	public boolean canBeCancelled( mellano.oms.oem.OmOrderUnit iOriginalCancelledOrderUnit ,
								   boolean iDisplayMessage ,
								   mellano.ofc.process.CancelProblemHolder problem )
	{
		try
		{
			ActionTypeTP.ActionType orderActionType = null;
			boolean retStatus = false;
			
			/*Check version status ,
			  valid status for Cancel is ap::APStateType::OR and ap::APStateType::FI. Else return false with appropriate message id*/
			OmOrderAction orderAction = parent.getOrderAction();
			if( orderAction == null ||
					(parent.getVersionStateVal() != APStateTP.OR && parent.getVersionStateVal() != APStateTP.FI) )
			{
	            // problem is optional and is set only when given. Message 1184 is pushed only when
	            // iDisplayMessage is true.
	            if(problem != null) problem.value = mellano.ofc.process.CancelProblem.ItemInvalidForCancelAssigned;
	            if(iDisplayMessage) 
	              mellano.oms.infra.IlSession.getSession().getMessageStack().push( 
	            		  new mellano.oms.infra.IlMessage(1184));
				return false;
			}

			if( parent.isMain() )
			{
				// Get the orderaction type from ORDER_ACTION
				orderActionType = parent.getOrderActionType();
				// Test if the version can be cancelled by super class cancelVersion
				if( parent.canBeCancelledBySuperClass(null ,true) )
				{
					// Actiontype is not ProvideOA
					if( !ApController.isProvideOA( orderActionType ) &&
						// Test for replaceOfferAP
						orderAction.getReplacedOfferApIDVal() == null &&
						parent.getOrderAction().getOrderActionStatusVal() != OrderActionStatusTP.AM &&
						iOriginalCancelledOrderUnit != null && 
						parent.getService_Cancel().doPerformValidationChecksOnToBeCancelledOA(iOriginalCancelledOrderUnit, problem) )
					{
						// The result here comes only from the validity check. problem is not
						// updated on this path.
						retStatus = ApOaValidityCheck.checkValidityOfToBeCancelledOA(parent, iDisplayMessage);
					    return retStatus;
					} else
					{
						// Any failing condition allows the cancel without the validity check, for
						// example a provide action, a replace-offer action, AM status or a null
						// original unit. The && short-circuits, so the validation checks and their
						// writes to problem run only when every earlier condition holds.
						return true;
					}
				}
				// Reached only when the super-class cancel check fails for a main version.
				if(problem != null) problem.value = mellano.ofc.process.CancelProblem.ItemInvalidForCancelAssigned;
				return false;
			} else
				return parent.canBeCancelledBySuperClass(null ,true);
		}
		catch (Exception e)
		{
			// Every exception is turned into message 3009 and a plain false, so callers cannot
			// tell an error from a refusal.
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	// end LLD
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// --- S E R V I C E : ap::Service_Cancel - ap::Service_Cancel
	
	protected boolean doPerformValidationChecksOnToBeCancelledOA(OmOrderUnit iOriginalCancelledOrderUnit, CancelProblemHolder problem)
	{
		try
		{
			OmOrder originalCancelledOrder = null;
			ListSet orderActions = new TypedListSet( OmOrderAction.class );
	
			parent.getOrderActionType();

			// --- if then block ---
			if( iOriginalCancelledOrderUnit instanceof OmOrderAction )
			{
				// Calculate the final status
				return (parent.getService_Cancel().doPerformValidationChecks(iOriginalCancelledOrderUnit, parent.getOrderAction(), problem ));
				
				// end if
			} else if( iOriginalCancelledOrderUnit instanceof OmOrder )
			{
				// Get the orderactions and loop through to find the original cancel offAPId
				originalCancelledOrder = (OmOrder)iOriginalCancelledOrderUnit;
	
				ListSetHolder orderActionsH = new ListSetHolder( orderActions );
				originalCancelledOrder.getOMORDER_ACTION_CHILDsVal(true, orderActionsH );
				orderActions = new ProtectableListSet( orderActionsH.value );
	
				
				for (Iterator _itr_oa = orderActions.iterator( ); _itr_oa.hasNext( );)
				{
					OmOrderAction oa = (OmOrderAction)_itr_oa.next( );
					
					if (parent.getService_Cancel().doPerformValidationChecks(oa, parent.getOrderAction(), problem ))
					{
						// The first order action of the order that passes the checks decides. An
						// order with no order actions returns false.
						return true;
					}
				}
			}
			return false;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	protected boolean doPerformValidationChecks(OmOrderUnit iOriginalCancelledOrderUnit, OmOrderAction iOrderAction, mellano.ofc.process.CancelProblemHolder problem)
	{
		try
		{
			OmOrderAction originalCancelledOrderAction = null;

			String originalAPId = null;
			String currentAPId = null;
			ActionTypeTP.ActionType currentOrderActionType = null;
			APSubStatusTP.APSubStatus originalFinalSubStatus = null;
			APStatusTP.APStatus nextFinalStatus = null;
			APStatusTP.APStatus originalFinalStatus = null;
			OaStateTransition stateTransObj = null;
	
			currentOrderActionType = iOrderAction.getOrderTypeNameVal();

			originalCancelledOrderAction = (OmOrderAction)iOriginalCancelledOrderUnit;
			
			// check that this orderaction is not the action doing the cancel
			if (iOrderAction == originalCancelledOrderAction)
			{
				// The comparison is by reference, and this is the only path that returns true. A
				// cancelling action that equals the cancelled one but is a different object goes
				// through the checks below.
				return true;
			}

			// A null AP item on either action ends in the catch block, which returns false and
			// pushes message 3009.
			originalAPId = originalCancelledOrderAction.getAPITEM_RELVal().getAPId();
			currentAPId =  iOrderAction.getAPITEM_RELVal().getAPId();
			// if the cancelled orderaction is not valid, return false
			if(!( originalAPId.equals(currentAPId) ))
			{
				return false;
			}

			//Calculate the final status
		
			originalFinalStatus =  originalCancelledOrderAction.getAPITEM_RELVal().getFinalStatusVal();
			originalFinalSubStatus =  originalCancelledOrderAction.getAPITEM_RELVal().getService_Misc().calculateFinalSubStatus();
			
			// use static. Get the object
			stateTransObj = OaStateTransition.getOaStateTransition();
			// Calculate final state from cancelled oa's final
			nextFinalStatus = stateTransObj.getNextState( originalFinalStatus, originalFinalSubStatus, currentOrderActionType  );
			
			// Only a move from a non-active final status to AC is flagged as OrderActionNotActive.
			// problem is optional and is set only when given.
			if( (originalFinalStatus != APStatusTP.AC) &&
				(nextFinalStatus == APStatusTP.AC) )
			{
				if(problem != null) problem.value = mellano.ofc.process.CancelProblem.OrderActionNotActive;
				return false;
			}

			return false;
			
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	// end Service_Cancel
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// --- L L D : ap::Service_Cancel - ap::Service_Cancel

     public ErrorCode cancelVersion( java.util.Date iDate )
     {
       // Defaults to the full cancel, which also handles dominant-reference associations.
       return cancelVersion( iDate, false );
     }

	public mellano.oms.infra.ErrorCode cancelVersion( java.util.Date iDate , boolean callCancelVersionFromSuperClass )
	{
		try
		{
      // When true, only the super-class cancel runs, and associated versions are left untouched.
      if ( callCancelVersionFromSuperClass )
        return parent.cancelVersionBySuperClass(iDate);
      else
      {
        mellano.oms.infra.ErrorCode retStatus = null;
        ListSet domRefAssoc = new TypedListSet(ApVersion.class);
        OmOrderAction orderAction = null;
    
        /** get the orderaction context, if orderaction context is null, return error **/
        OmOrderAction oa = parent.getORDER_ACTION();
        if (oa != null){
          /** if this ap is first version and it is not free standing then make a cancel call to all of its dominant ref ap and AS ap **/
          if(parent.isFirstVersion()){
            if(oa.getparentRelation() != mellano.oms.infra.domains.OrderActionParentRelationTP.AM){
              // Only a first version whose order action has a parent relation other than AM
              // collects its RE associations. Otherwise the list stays empty and the loop below
              // does nothing.
              domRefAssoc = new ProtectableListSet(parent.getAssociations(false,
                  EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE), 
                  new TypedList(RoleTP.Role.class),
                  new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                  null,
                  null));
            }
          }
                
          // This version is cancelled before any association. If this fails, no associated version
          // is touched.
          retStatus = parent.cancelVersionBySuperClass(iDate);
          if(retStatus != ErrorCode.successCN){
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
            return ErrorCode.errorCN;
          }
          // The loop stops at the first failure. Associations already removed or cancelled are not
          // undone here.
          for (Iterator _itr_a = domRefAssoc.iterator( ); _itr_a.hasNext( );) {
            ApVersion a = (ApVersion)_itr_a.next( );
            if(a.getVersionStateVal() == APStateTP.AS){
              // for dominant reference to AS ap, when the parent ap is cancelled it need to be deleted
              if(a.actualRemove() != ErrorCode.successCN){
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ErrorCode.errorCN;
              }
            }else{
              // Every exit from this branch calls resetUser. Keep that pairing when adding
              // returns.
              ApContext.setUser("cancelVersion");
              orderAction = a.getOrderAction();
              if (orderAction == null){
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                ApContext.resetUser();
                return ErrorCode.errorCN;
              }
              a.setOrderActionContext(orderAction);
              if (a.cancelVersion(iDate) != ErrorCode.successCN){
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                ApContext.resetUser();
                return ErrorCode.errorCN;
              }
              ApContext.resetUser();
            }
          }
          return retStatus;
        }
        // A missing order action context is reported as message 164.
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
        return ErrorCode.errorCN;
      }
		} // try
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
      // end catch
		}
	}
	// end LLD
	// ------------------------------------------------------------------------

} // end ApService_Cancel
