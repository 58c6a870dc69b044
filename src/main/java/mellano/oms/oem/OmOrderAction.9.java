package mellano.oms.oem;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusHolder;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oshooks.OmHooks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * OmOrderAction Abstract Class 
 */
 public abstract class OmOrderAction extends OmOrderUnit
  implements ProcessObject,
  Persistent,
  OnCreate,
  OnLoad
{
    
    
    /* Persistent Attributes */    

	public static final Attribute _OA_MILESTONEs = Utils.requireAttribute(OmOrderAction.class, "OA_MILESTONEs");
    
    /**
     * Determines the order action status from its achieved milestones and assignments.
     *     
     * @return ErrorCode 
     * @param io_oStatus  receives the determined status
     * @param isUpdate  whether the determined status is also set on the order action
     */
    public ErrorCode determineOAStatus(OrderActionStatusHolder io_oStatus, boolean isUpdate)
    {
	   
	 try
	 {
		OrderActionStatusTP.OrderActionStatus lOaStatus = null;
		MilestoneTypeTP.MilestoneType lMsType = null;
		int lCounter = 0;
		ListSet lMilestones = this.getOA_MILESTONEsVal();
		Iterator msIterator = lMilestones.iterator();
		while(msIterator.hasNext())
		{
		    BxMilestoneRs ms = (BxMilestoneRs)msIterator.next();
		    if( ms.getMilestoneStatusVal() != MilestoneStatusTP.AC)//no created milestone can exist
		    {
			// Milestones come back sorted by sequence number, so this stops at the first one not
			// yet achieved, and only the leading run of achieved milestones is counted.
			break;									//in completed order
		    }
		    lMsType = ms.getMilestoneTypeVal();

		    if(lMsType == MilestoneTypeTP.Committed)
		    {
			lCounter ++;	//Committed
		    }
		    else if(lMsType == MilestoneTypeTP.Completed)
		    {
			lCounter ++;	//Completed	
		    }
		    else if(lMsType == MilestoneTypeTP.Done)
		    {
			lCounter ++;	//Done
		    }


		}
		// The counter counts milestones, not distinct types. For example, achieved Committed and
		// Completed followed by a Done that is not yet achieved gives 2, so the status is NO.
		if(lCounter > 2)
		{
		    lOaStatus = OrderActionStatusTP.DO;// at least two commited
		}				   // and done ms's
		else 
		if(lCounter == 2)
		{
		    lOaStatus = OrderActionStatusTP.NO;
		}
		else 
		if((lCounter == 1) || 
		   ((lCounter == 0) && 
		    (this.getlastNegotiatedAssignment() != null) && 
		    this.getlastNegotiatedAssignment().isSubmitOrderActivity()))
		{
		    // When no counted milestone is achieved, DE is still chosen if the last negotiated
		    // assignment is a submit-order activity. Otherwise the assignments decide.
		    lOaStatus = OrderActionStatusTP.DE;//ap.ctg = submit order to connector
		}
		else
		{
		    ListSet lAssignments = new TypedListSet(Assignment.class);		
		    ListSetHolder lAssignmentsH = new ListSetHolder(lAssignments);	
		    this.getAssignments(lAssignmentsH);						
		    lAssignments = lAssignmentsH.value;
		    
		    if(!lAssignments.isEmpty())
		    {
			loop:
			for (Iterator it0 = lAssignments.iterator();it0.hasNext();)
			{
				Assignment ass = (Assignment)it0.next();
				// only the first provisioning assignment is checked
				if(ass.getActivityCategoryVal() == ActivityCategoryTP.PN)
				{
				    if(((ass.getAssignmentState() == AssignmentStateTP.RE) || (ass.getAssignmentState() == AssignmentStateTP.SU)) &&
				       (ass.getIsAppliedVal() == BooleanValTP._0))
				    {
					lOaStatus = OrderActionStatusTP.IN;
				    }
				    // Only the first PN assignment is examined, whatever its state. Later PN
				    // assignments never change the result.
				    break loop;		
				}
			}
		    }
				
		    if(lOaStatus == null)
		    {
			lOaStatus = OrderActionStatusTP.NE;// if no provisioning assignment
		    }
		    
		}
		
		// The holder is filled before the update, so callers get the determined status even when
		// setting it on the order action fails.
		io_oStatus.value = lOaStatus;			
		if (isUpdate)
			return this.setOrderActionStatusVal (lOaStatus);		 
			else
			return ErrorCode.successCN;
		    
	 }
		catch(Exception e)
		{
			// Every failure is logged with message 3009 and reported as errorCN. The status holder
			// is then left unchanged.
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return ErrorCode.errorCN;
		}

    }
    
       /**
     * 
     * Gets all Order Actions of the given milestones				
     *     
     * @return ErrorCode 
     * @param iIncludeMe  Return OmOrderAction itself, Milestone or only dependent OmOrderAction
     * @param io_iMilestones  Inputed Milestone only
     * @param oOrderActions  Order Actions (queried per OmMilestone) 
     */
    private ErrorCode getOrderActionsByMilestones(	 ListSetHolder io_iMilestones,
    												 ListSetHolder oOrderActions, 
													 boolean iIncludeMe
												)
    {
	   
	 try
	 {
		OmOrderAction orderAction = null;
		List msgParams = new TypedList(String.class);
		// Found order actions are added to whatever the holder already contains. The holder is
		// never cleared.
		oOrderActions.value = new ProtectableListSet(oOrderActions.value);
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
    						
		for (Iterator it0 = io_iMilestones.value.iterator();it0.hasNext();)
		{
				BxMilestoneRs milestone = (BxMilestoneRs)it0.next();
				orderActionH.value = orderAction;
				// Inactive order actions are included here, because the lookup does not ask for
				// active instances only.
				getOrderActionByUnitId(milestone.getOrderActionId(),false,orderActionH);
				orderAction = orderActionH.value;
				if (orderAction == null)
				{
					msgParams.add(milestone.getOrderActionId());
					IlSession.getSession().getMESSAGE_STACKVal().push( 451, msgParams, null, null, null, null, 0);
					// The first unknown order action id stops the loop with an error. Order
					// actions already added stay in the output set.
					return ErrorCode.errorCN;
				}
				if (iIncludeMe == false)
				{
						// With iIncludeMe false, order actions with this order unit id are left
						// out.
						if (!this.getorderUnitId().equals(orderAction.getOrderUnitIdVal()))
							oOrderActions.value.add(orderAction);
				}
				else
				{
						oOrderActions.value.add(orderAction);
				}

		}
       return ErrorCode.successCN;			
    		    
	 }
		catch(Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return ErrorCode.errorCN;
		}
    }
    
    
	/**
	 * Persistent getter - OA_MILESTONEs							
	 * This getter returns the OA_MILESTONEs sorted by sequence number					
	 *     
	 * @return ListSet								
	 */												
	public ListSet getOA_MILESTONEsVal()
	{
		try 
		{
			if ( isDetermined(_OA_MILESTONEs) == false )
			{
				// The milestones are replaced by a sorted copy while the attribute is not yet
				// determined. determineOAStatus relies on this order when it stops at the first
				// milestone that is not achieved.
				List ul = new ArrayList(this.getOA_MILESTONEs());
				Collections.sort(ul, new Comparator()
											   {
												
												public int compare(Object o1, Object o2)
												{
													return BxMilestoneRs.compareBySeqNumCb(o1,o2);
												}
											   }
										  );
				ListSet ls = new TypedListSet(Object.class);
				ls.addAll(ul);
				this.setOA_MILESTONEs(ls);
			}
			return this.getOA_MILESTONEs();
    	} catch (Exception e)
    	{
        	IlMessage msg = new IlMessage(3009,e,true);
        	IlSession.getSession().getMessageStack().push(msg);
        	// On failure callers get an empty set, so their loops simply find nothing. Only the
        	// message stack shows the error.
        	return EpiCollections.EMPTY_LISTSET;      
    	} 
	} 


	/**
	 * Check whether a dependency exists for specific milestones	
	 * in a given OmOrderAction										
	 *     
	 * @return mellano.oms.bpaproxy.BxDependency
	 * @param domMilestoneType MilestoneTypeTP.MilestoneType
	 * @param depOA OmOrderAction
	 * @param depMilestoneType MilestoneTypeTP.MilestoneType
	 */
	public BxDependency checkDependencyExistsByOA(	MilestoneTypeTP.MilestoneType domMilestoneType,
											OmOrderAction depOA,
											MilestoneTypeTP.MilestoneType depMilestoneType
	 )
	{
		try
		{
			ListSet domMilestones = this.getOA_MILESTONEsVal();
			ListSet depMilestones = depOA.getOA_MILESTONEsVal();
			ListSet domDependencys = new TypedListSet(BxDependency.class);		
			
			for(Iterator domMilestoneIterator = domMilestones.iterator();domMilestoneIterator.hasNext();)
			{
				BxMilestoneRs domMS = (BxMilestoneRs)domMilestoneIterator.next();
				if(domMS.getMilestoneTypeVal().equals(domMilestoneType))
				{
					ListSetHolder domDependencysH = new ListSetHolder(domDependencys);		
					domMS.getDEPENDENCYsVal(domDependencysH);								
					domDependencys = new ProtectableListSet(domDependencysH.value);
					// Only the first milestone of the dominant type supplies dependencies. Later
					// milestones of the same type are ignored.
					break;
				}
			}
			
			for(Iterator domDependencyIterator = domDependencys.iterator();domDependencyIterator.hasNext();)
			{
				BxDependency domDP = (BxDependency)domDependencyIterator.next();
				
				for(Iterator depMilestoneIterator = depMilestones.iterator();depMilestoneIterator.hasNext();)
				{
					BxMilestoneRs depMS = (BxMilestoneRs)depMilestoneIterator.next();
					// The first dependency that points to any milestone of depOA is returned. Null
					// means none was found or an error occurred, and callers cannot tell these
					// apart.
					if(domDP.getDependentMS_IDVal().equals(depMS.getId()))
					{
						return domDP;
					}
				}
			}
			return null;
			
		}
        catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}
	
	/**
	 * Check whether a rendezvous exists for specific milestones	
	 *     
	 * @return mellano.oms.bpaproxy.BxRendezvous
	 * @param milestoneType MilestoneType
	 */
	public BxRendezvous checkRendzvousExistsByOA( MilestoneTypeTP.MilestoneType milestoneType)
	{
		try
		{
			ListSet rnMilestones = new TypedListSet(BxMilestoneRs.class);
			BxRendezvous rendezvous = null;
			ListSet milestones = new ProtectableListSet(this.getOA_MILESTONEsVal());
			
				for(Iterator msIterator = milestones.iterator();msIterator.hasNext();)
            	{
					BxMilestoneRs ms = (BxMilestoneRs)msIterator.next();
					if (Utils.strCast(ms.getMilestoneTypeVal()).compareTo(
							   			  (Utils.strCast(milestoneType))
							   		  ) == 0)		
					{
					
					BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);	
					ms.getRENDEZVOUSVal(rendezvousH);		  		  
					rendezvous = rendezvousH.value; 
					if (rendezvous != null)
					{
						rnMilestones = new ProtectableListSet(rendezvous.getMilestonesVal());
						for(Iterator rnMilestoneIterator = rnMilestones.iterator();rnMilestoneIterator.hasNext();)
						{
							BxMilestoneRs rm = (BxMilestoneRs)rnMilestoneIterator.next();
							// A rendezvous is returned as soon as it lists the milestone that led
							// to it, matched by id.
							if( rm.getId().compareTo(ms.getId()) == 0 )
								return rendezvous;
						}
					}
				}
			}
			return rendezvous;
				
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}

	/**
	 * Return true/false according to is ACHIEVED milestone status	
	 * of one of the OA milestones									
	 *
	 * @param milestoneType MilestoneTypeTP.MilestoneType
	 */
	public BooleanValTP.BooleanVal isAchieved(MilestoneTypeTP.MilestoneType milestoneType)
	{
		try
		{
			BooleanValTP.BooleanVal rc = BooleanValTP._0; 
			ListSet milestones = new ProtectableListSet(this.getOA_MILESTONEsVal());
			
			for(Iterator msIterator = milestones.iterator();msIterator.hasNext();)
			{
				BxMilestoneRs ms = (BxMilestoneRs)msIterator.next();
				if ((Utils.strCast(ms.getMilestoneTypeVal()).compareTo(
							   			  (Utils.strCast(milestoneType))
							   		  ) == 0) && 
					(Utils.strCast(ms.getMilestoneStatusVal()).compareTo(
							   			  ("AC")
							   		  ) == 0)
				   ) {
					rc = BooleanValTP._1;
					break;
		
				}
			}
			return rc;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			// On failure neither _0 nor _1 is returned but null, so callers comparing the result
			// must allow for it.
			return null;
		}				   

	}

	
	/**
	 * Return true/false according to REACHED milestone status	
	 * of one of the OA milestones									
	 *
	 * @param milestoneType MilestoneTypeTP.MilestoneType
	 */
	public BooleanValTP.BooleanVal isReached(MilestoneTypeTP.MilestoneType milestoneType)
	{
		try
		{
			BooleanValTP.BooleanVal rc = BooleanValTP._0; 
			ListSet milestones = EpiCollections.EMPTY_LISTSET;
			
			MilestoneStatusTP.MilestoneStatus mStatus = null;
			milestones = new ProtectableListSet(this.getOA_MILESTONEsVal());
			
			for(Iterator msIterator = milestones.iterator();msIterator.hasNext();)
			{
				BxMilestoneRs ms = (BxMilestoneRs)msIterator.next();
				mStatus = ms.getMilestoneStatusVal();
				if ((ms.getMilestoneTypeVal() == milestoneType) && 
					((mStatus == MilestoneStatusTP.RE) || (mStatus == MilestoneStatusTP.AC) || (mStatus == MilestoneStatusTP.WA))
				   ) 
				   {
					rc = BooleanValTP._1;
					break;
		
				}
			}
			return rc;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}				   

	}
	
    /**
     * validates order action for negotiation
     * 
     * @return true if order action is valid for negotiation
     */
	public boolean isValidForNegotiation() {
		try {
			BooleanHolder checkOptConditionHolder = null;
			
			if (!this.executeChecksForNegotiation()){
	
				return false;
			}
			checkOptConditionHolder = new BooleanHolder(true) ;
			// The hook is called with false here and with true in doIsValidForNegotiation. Apart
			// from that, both run the same checks.
			if (OmHooks.isValidForNegotiation(this, checkOptConditionHolder, false) == ErrorCode.successCN)						
				return true;
			else
				return false;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
	}

    /**
     * validates order action for negotiation
     * 
     * @return true if order action is valid for negotiation
     */
    @Override
    public boolean doIsValidForNegotiation() {
	    try {
	    		boolean checkOptCondition = true;
				BooleanHolder checkOptConditionHolder = null;
				
				if (!this.executeChecksForNegotiation()){
		
					return false;
				}
				checkOptConditionHolder = new BooleanHolder(checkOptCondition) ;
				if (OmHooks.isValidForNegotiation(this, checkOptConditionHolder, true) != ErrorCode.successCN)						
					return false;
				checkOptCondition = checkOptConditionHolder.value;
				return true;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
    }

    public boolean executeChecksForNegotiation() {
		try {
							
			// order.getIsProssStarted() had to return true
			if (!this.getisProcessStarted ())
				return false;
			if (!this.getOrderVal(false).isAllowedBySalesChannel () )
				return false;
			// is active had to be true or order action status be TC
			if (this.getIsActiveVal() == BooleanValTP._0 
				&& this.getOrderActionStatusVal() != OrderActionStatusTP.TC )
				return false;
			// Order actions whose config OA is inQuantity are never valid for negotiation.
			if (this.getConfigOAVal () == Ilconstant.inQuantity)
				return false; 
			return true;
			
        }
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
    }

    
    public BooleanValTP.BooleanVal isAmend() 
	{
		try
		{
			BooleanValTP.BooleanVal rc = null;
			// The parent relation is compared as a string here, while isCancel compares it by
			// identity.
			if(Utils.strCast(this.getparentRelation()).compareTo("AM") == 0) 
				rc = BooleanValTP._1;
			else  rc = BooleanValTP._0;
			return rc; 
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
    
	}
	
	public BooleanValTP.BooleanVal isCancel() 
	{
		try
		{
			BooleanValTP.BooleanVal rc = null;
			if(this.getparentRelation() == OrderActionParentRelationTP.CA) 
				rc = BooleanValTP._1;
			else  rc = BooleanValTP._0;
			return rc; 
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}
	
	
    /**
     * validates order action for Withdraw Amend
     * 
     * @return true if order action is valid for Withdraw Amend
     */
	public boolean isValidForWithdrawAmend() {
		try {
			BooleanHolder checkOptConditionHolder = null;
			
			if (!this.executeChecksForWithdrawAmend()){
	
				return false;
			}
			checkOptConditionHolder = new BooleanHolder(true) ;
			// The hook result decides on its own, and the holder value is not read afterwards.
			if (OmHooks.isValidForWithdrawAmendOACustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)						
				return true;
			else
				return false;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
	}

    /**
     * validates order action for Withdraw Amend
     * 
     * @return true if order action is valid for Withdraw Amend
     */
    public boolean doIsValidForWithdrawAmend() {
	    try {
				BooleanHolder checkOptConditionHolder = null;
				
				if (!this.executeChecksForWithdrawAmend()){
					return false;
				}
				checkOptConditionHolder = new BooleanHolder() ;
				// Unlike isValidForWithdrawAmend, the holder starts without an explicit value and
				// the hook is called with true.
				if (OmHooks.isValidForWithdrawAmendOACustomChecks(this, checkOptConditionHolder, true) != ErrorCode.successCN)						
					return false;
				return true;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
    }

    public boolean executeChecksForWithdrawAmend() {
	    boolean res =false;
		try {
			OmOrderAction oaParent = null;
			if (!this.getOrderVal(false).isAllowedBySalesChannel () )
				return res;
			// if isActive = true and parent relation = AM continue else return false
			if (this.getIsActiveVal() != BooleanValTP._1)
				return res;
			if (this.getParentRelationVal() != OrderActionParentRelationTP.AM)
				return res;
			// The parent must be an OmOrderAction. Any other type throws here and the method
			// returns false.
			oaParent = (OmOrderAction) this.getParent();
			// unless the parent OA status is BA and cancel allowed is IM or LI, provisioning decides
			if ((oaParent.getOrderActionStatusVal() != OrderActionStatusTP.BA) ||
				((this.getCancelAllowedVal() != CancelAllowedTP.IM) &&
				(this.getCancelAllowedVal() != CancelAllowedTP.LI))
				)
			{
				res = this.checkProvisioningForWithdrawAmend();
				return res;
			}
      }
	  catch (Exception e)
	  {
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			res = false; 
			return res;
      }
	  res = true;
	  return res;

    }

    /**
     * In this class the provisioning check always refuses, so a withdraw of an amend passes only
     * through the BA and IM/LI path.
     */
    public boolean checkProvisioningForWithdrawAmend() {
	    boolean res =false;
	    return res;
    }

	/* This function checks if OA is the amending of the migrated entity */
	public boolean isAmendingOfMigrated() {
		try {
			ApObj apobj = null;
			ApItem apitemObject = null;
			OmOrderAction originalAmOa = null ;
			ListSet amendingOrderActions = new TypedListSet(OmOrderAction.class);
			int numOfAmending = 0;
			ListSet versions = new TypedListSet(ApVersion.class);

		
			ListSetHolder amendingOrderActionsH = new ListSetHolder(amendingOrderActions);
			getAmendedOrderActions(amendingOrderActionsH);
			amendingOrderActions = new ProtectableListSet(amendingOrderActionsH.value);

			numOfAmending = amendingOrderActions.size();
			if (numOfAmending > 0) {
				// The last entry of the amended order actions is taken as the original amended
				// one.
				originalAmOa = (OmOrderAction) ( (OmOrderAction) amendingOrderActions.get(numOfAmending - 1));
				versions = new ProtectableListSet(originalAmOa.getAP_VERSIONsVal());
				for (Iterator versionIterator = versions.iterator(); versionIterator.hasNext();) {
					ApVersion v = (ApVersion)versionIterator.next();
					// Only ApItem versions can point to a migrated item. Other versions are
					// skipped.
					if (v instanceof ApItem) {
						apitemObject = (ApItem)v;
						apobj = apitemObject.getMIGRATED_TO_ITEMObj();
						if (apobj != null)
							return true;
					}
				}
				return false;
			}
			else
		    		return false;
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
		return false;
		}
	}// eof isAmendingOfMigrated

	

	/* This function checks if OA is the cancelling of the migrated entity */
	public boolean isCancellingOfMigrated() {
		try {
			ApObj apobj = null;
			ApItem apitemObject = null;
			ListSet versions = new TypedListSet(ApVersion.class);
			ListSet cancellingOAs = new TypedListSet(OmOrderAction.class);
			boolean includeMe = true;
			OmOrderAction parentOA = null;
 
			// Only cancelling order actions are checked. For any other parent relation the result
			// is false.
			if (getParentRelationVal() == OrderActionParentRelationTP.CA) {
				ListSetHolder cancellingOAsH = new ListSetHolder(cancellingOAs);
				BooleanHolder includeMeH = new BooleanHolder(includeMe);
				// includeMe is true, so this order action is among those checked, together with
				// the others sharing its Committed rendezvous.
				this.getRendezvousOrderActions(cancellingOAsH,MilestoneTypeTP.Committed,includeMeH);
				cancellingOAs = new ProtectableListSet(cancellingOAsH.value);
				includeMe = includeMeH.value;
				OmOrderUnitHolder parentOAH = new OmOrderUnitHolder();
				for (Iterator oaIterator = cancellingOAs.iterator(); oaIterator.hasNext();) {
					OmOrderAction oa = (OmOrderAction) oaIterator.next();
					parentOAH.value = parentOA;
					// If any parent cannot be read, the method gives up with false, even if a
					// later order action would have matched.
					if (oa.getParentOrderUnit(parentOAH) != ErrorCode.successCN)
						return false;
					parentOA = (OmOrderAction) parentOAH.value;
					versions = new ProtectableListSet(parentOA.getAP_VERSIONsVal());
					for (Iterator versionIterator = versions.iterator(); versionIterator.hasNext();) {
						ApVersion v = (ApVersion)versionIterator.next();
						if (v instanceof ApItem) {
							apitemObject = (ApItem)v;
							apobj = apitemObject.getMIGRATED_TO_ITEMObj();
							if (apobj != null)
								return true;
						}	
					}	
				}	
			}
			return false;

		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
	}// eof isCancellingOfMigrated



	/**
	 * Gets the OmOrderAction of an OrderUnit id, 
	 * optionally only an active instance				
	 * 
	 * @param iOrderUnitId  
	 * @param iGetActive  
	 * @param oOrderAction  receives the found order action
	 * @return ErrorCode
	 */
	public static ErrorCode getOrderActionByUnitId(String iOrderUnitId, boolean iGetActive, OmOrderActionHolder oOrderAction)
	{
		try
		{
			
			// With a null id the holder is not touched, so the result depends on the value the
			// caller put in it.
			if (iOrderUnitId != null)
			{
				oOrderAction.value = OmOrderAction.getOrderActionByUnitId(iOrderUnitId);
				// When only active instances are asked for, an inactive order action counts as not
				// found and the holder is cleared.
				if ((iGetActive)&&(oOrderAction.value != null)&&(oOrderAction.value.getisActive()==BooleanValTP._0))
					oOrderAction.value = null;
			}
			if (oOrderAction.value != null) 
				return ErrorCode.successCN;
			return ErrorCode.errorCN;
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return ErrorCode.errorCN;
		}
	}
	
}//class
