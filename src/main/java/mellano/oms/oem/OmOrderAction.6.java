package mellano.oms.oem;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusHolder;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.ocs.OrderActionOperationService;
import mellano.oms.oshooks.OmHooks;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Most methods here catch every exception, push message 3009 on the session stack and return
 * false, errorCN or an empty set instead of throwing.
 */
public abstract class OmOrderAction extends OmOrderUnit implements ProcessObject, Persistent, OnCreate, OnLoad {
	
	
	/**
	 * Looks up Completed milestones for this order action. With exactly one, o_date gets its
	 * reaching date when that date is non-null. With none, o_date is left untouched. With more
	 * than one, message 451 is pushed with the id and milestone type.
	 */
	public ErrorCode getActualCompletionDate(DateHolder o_date){
        
        try {
        	
        	/*
        	local variables 
        	*/
        	
            MilestoneTypeTP.MilestoneType milestoneType = null;
        	IlQuery queryRendezvousedMilestones = null;
            List rendMilestone = new TypedList(Object.class);
        	int nListMS = -2147483647;
        	
            BxMilestoneRs oAMilestone = null;
            
            List msgParams = new TypedList(String.class);
            
        	milestoneType = MilestoneTypeTP.Completed;
        	
        	IlQueryHolder queryRendezvousedMilestonesH = new IlQueryHolder(queryRendezvousedMilestones);
            IlQuery.getTheQuery("MilestoneByTypeAndOrderActionId",queryRendezvousedMilestonesH);
            queryRendezvousedMilestones = queryRendezvousedMilestonesH.value;
            // When the named query is not found, the list stays empty and the result is treated as
            // no milestone.
            if (queryRendezvousedMilestones!= null){
                // Parameters are positional: the order-unit id first, then the milestone type.
                queryRendezvousedMilestones.addParameter(getorderUnitId());
                queryRendezvousedMilestones.addParameter(milestoneType);
                queryRendezvousedMilestones.executeQuery(rendMilestone); 
            }
            
            nListMS = rendMilestone.size();
            if (nListMS== 1){
                oAMilestone = (BxMilestoneRs)rendMilestone.get(0);
                Date actualCompletionDate = oAMilestone.getReachingDateVal();
                if (actualCompletionDate == null){
                    actualCompletionDate = null;
                }else{
                    o_date.value = actualCompletionDate;  
                }
            }else if(nListMS== 0){
                Date actualCompletionDate = null;
            }else{
                msgParams.add(getorderUnitId());
                msgParams.add(milestoneType);
                IlSession.getSession().getMESSAGE_STACKVal().push(451,msgParams,null,null,null,null,0);
                return ErrorCode.errorCN;
            }
    
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        // Success returns null rather than successCN, so callers have to test for errorCN.
        return null;
    }

	/**
	 * False when the status is TC or the active flag is exactly _0. Any other flag value counts as
	 * active.
	 */
	public boolean canParticipateInService(){
        try {

            if ((getOrderActionStatusVal() == OrderActionStatusTP.TC) ||
                   (getIsActiveVal() == BooleanValTP._0 /*FALSE*/ )) {
                return false;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

	/**
	 * Always gives the same result as canParticipateInService.
	 */
	public boolean isActiveOA(){
        try {

            boolean rc = canParticipateInService(); 
        
            if (rc == true)
            {
                return true;
            }
                    
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Active order actions always qualify; inactive ones qualify only in status OH.
	 */
	public boolean isValidForSendNotification(){
        try {
            
            OrderActionStatusTP.OrderActionStatus oaStatus = getOrderActionStatusVal();
                
            if (getIsActiveVal() != BooleanValTP._0/*FALSE*/ )
            {
                return true;
            }else{
                if (oaStatus == OrderActionStatusTP.OH){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

	@Override
	public boolean isWizardAllowd() {
        
        try {
            // ICS order actions never allow the wizard.
            if (isICS())
            {
                return false;
            }
            return super.isWizardAllowd();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Check order matters. The base checks run first so alwaysAllowAmend cannot bypass them.
	 * alwaysAllowAmend then skips the PONR hook, the cancel-allowed rule and the custom checks.
	 */
	public boolean isValidForAmend(){
        
        try {
        	
            /* custom hook for checks */
            BooleanHolder checkOptConditionHolder = null;
            
            /* execute the checks before we process the order validation  */
            if (executeChecksForAmend() == false) 
            {
                return false;
            }
            if (OmHooks.getalwaysAllowAmend() == true)
            {
                return true;
            }
            /* Let the customization override the defaults */
            if (OmHooks.isPONRByAmendAllowedField(this) == true)
            {
                return false;
            }
            

           // Passes only when cancel-allowed is CH or HE, or when it is NA and the amend-allowed
           // indicator is AL. Every other combination rejects.
           if ((getCancelAllowedVal() != CancelAllowedTP.CH) &&
               (getCancelAllowedVal() != CancelAllowedTP.HE) && 
               ((getCancelAllowedVal() != CancelAllowedTP.NA) || 
                    (getAmendAllowedIndVal() != AmendAllowedTP.AL /*AL*/)))
           {
               return false;
           }
           
           checkOptConditionHolder = new BooleanHolder(true);
           // The custom hook runs with false as its last argument, and only successCN counts as
           // valid.
           if (OmHooks.isValidForAmendOACustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)
           {
                   return true;
           }
           return false;
            
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Same as isValidForAmend, but it also requires the Committed milestone to be reached.
	 */
	public boolean isAmendAllowed(){
        
        
        try {
        	
            /* custom hook for checks */
            BooleanHolder checkOptConditionHolder = null;
            
            /* execute the checks before we process the order validation  */
            if (executeChecksForAmend() == false) 
            {
                return false;
            }
            if (OmHooks.getalwaysAllowAmend() == true)
            {
                return true;
            }
            /* Let the customization override the defaults */
            if (OmHooks.isPONRByAmendAllowedField(this) == true)
            {
                return false;
            }

            // Placed after the alwaysAllowAmend hook, so that hook also bypasses this milestone
            // check.
            if ((isReached(MilestoneTypeTP.Committed) != BooleanValTP.TRUE /*TRUE*/))
            {
                return false;
            }
           
           if ((getCancelAllowedVal() != CancelAllowedTP.CH) && 
                 (getCancelAllowedVal() != CancelAllowedTP.HE) &&
                 ((getCancelAllowedVal() != CancelAllowedTP.NA) || (getAmendAllowedIndVal() != AmendAllowedTP.AL )))
           {
               return false;
           }
           
           checkOptConditionHolder = new BooleanHolder(true);
           if (OmHooks.isValidForAmendOACustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)
           {
                   return true;
           }
           return false;
            
            
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Skips the cancel-allowed rule and the milestone check. When alwaysAllowAmend is true, only
	 * the base checks apply. Otherwise the PONR hook and the custom checks run, the latter with
	 * true as the last argument.
	 */
	public boolean doIsValidForAmend(){
        try {
            /*custom hook for checks - defaulted to success */
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            
            /* execute the checks before we process the order validation  */
            if (executeChecksForAmend() == false) 
            {
                return false;
            }

            if (OmHooks.getalwaysAllowAmend() == false)
            {
                /* Let the customization override the defaults */
                if (OmHooks.isPONRByAmendAllowedField(this) == true)
                {
                    return false;
                }
            
            
                checkOptConditionHolder = new BooleanHolder(checkOptCondition);
                if (OmHooks.isValidForAmendOACustomChecks(this, checkOptConditionHolder, true) != ErrorCode.successCN)
                {
                    return false;
                }
            }
            if (checkOptConditionHolder != null ){
                checkOptCondition = checkOptConditionHolder.value;
            }
            
            return true;
            
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Base amend checks shared by every amend method. Each of these rejects: a sales channel that
	 * disallows it, an inactive flag other than _1, parent relation CA, status FU or BA, or
	 * cancel-allowed IM.
	 */
	public boolean executeChecksForAmend (){
        try {
            /* the order's sales channel must allow it */
            if (this.getOrderVal(false).isAllowedBySalesChannel() == false)
                return false;
            
            /* only active order actions */
            if (getIsActiveVal() != BooleanValTP._1 /*TRUE*/ )
                return false;
            
            if (getParentRelationVal() == OrderActionParentRelationTP.CA)
                return false;
            
            if (getOrderActionStatusVal() == OrderActionStatusTP.FU)
                return false;
            
            if (getOrderActionStatusVal() == OrderActionStatusTP.BA)
                return false;
            
            if (getCancelAllowedVal() == CancelAllowedTP.IM)
                return false;
            
            // Any result other than exactly FALSE passes.
            if (isAchieved(MilestoneTypeTP.Committed) != BooleanValTP.FALSE /*FALSE*/ )
                return true;
            else
                return false;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Copies the parent order action's scheduling, priority, contact and main-flag fields onto
	 * this one, then adds each of its remarks again at element type O.
	 */
	public ErrorCode updateAmendOrderActionFields(){
        try {
        	
            //local vars - begin
            OmOrderAction hParentOA = null; 
            ListSet hRemark = new TypedListSet(OmRemark.class);
            RemarkTypeTP.RemarkType remarkType = null;
            String remarkDescription = null;
            String remarkId = null;
            List msgParams = new TypedList(String.class);
            String tmp = null;
            
            // Runs once; the closing break makes it a plain block that early returns can leave.
            while (true) //post conditions validation
            {
            	OmOrderActionHolder hParentOAH = null; 
                
            	
            	// Parent relation AM is rejected before the parent is looked up.
            	if (getparentRelation() == OrderActionParentRelationTP.AM)
            	{
            		return ErrorCode.errorCN; 
            	}

                tmp = getparentOrderUnitId();
                
                hParentOAH = new OmOrderActionHolder(hParentOA);
                OmOrderAction.getOrderActionByUnitId(tmp, true, hParentOAH);
                        
                hParentOA = hParentOAH.value;
                // A parent id that resolves to nothing pushes message 451 with that id.
                if (hParentOA == null)
                {
                    msgParams.add(getparentOrderUnitId());
                    IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                setServiceRequiredDateVal(hParentOA.getserviceRequiredDate());
                setApplicationDateVal(hParentOA.getapplicationDate());
                setPriorityVal(hParentOA.getpriority());
                setContactIdVal(hParentOA.getcontactId());
                setIsMainVal(hParentOA.getisMain());
                setDueDateVal(hParentOA.getdueDate());
                setEarlyDateVal(hParentOA.getearlyDate());

                
                /* re-add each of this order action's remarks */
                hRemark = new ProtectableListSet(getOMREMARKs());
                for(Iterator _itr_ri = hRemark.iterator(); _itr_ri.hasNext();){
                    OmRemark ri = (OmRemark)_itr_ri.next();
                    remarkType = (ri).getTypeVal();
                    remarkDescription = (ri).getDescription();
                    // remarkId is always null here.
                    addRemark(remarkType, remarkDescription, remarkId, ElementTypeTP.O);
                }
                break;
            }
            return ErrorCode.successCN;     
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
	
	/**
	 * Adds the rows matched by the queryByParentId query to oOrderAction.value. With
	 * checkIsActive, rows are cast to OmOrderAction and only those with isActive _1 are kept.
	 * Without it, rows are added as they come back.
	 */
	public static ErrorCode getAllByParentOrderUnitId(String iParentOrderUnitId,ListSetHolder oOrderAction,boolean checkIsActive) 
    {
        try
        {
            //Local vars begin -------------------------------------- 
        	oOrderAction.value = new ProtectableListSet( oOrderAction.value);
            List objList= new TypedList(Object.class);
            int count = 0;
            List msgParams = new TypedList(String.class);
            OmOrderAction tempOrderAction= null;
            //Local vars end -------------------------------------- //
            
            //Local infra vars begin -------------------------------------- //
            IlQuery lQuery    = null;
            //Local infra vars end -------------------------------------- //
            
            IlQueryHolder lQueryH = new IlQueryHolder(lQuery);
            IlQuery.getTheQuery("queryByParentId",lQueryH);
            lQuery = lQueryH.value;
            // When the query is not found, this returns successCN with nothing added.
            if ( lQuery != null )
            {
            	lQuery.addParameter(iParentOrderUnitId);
            	lQuery.executeQuery(objList);
            }
             count = objList.size(); 
            if (count < 0)
            {
				msgParams.add(iParentOrderUnitId);
				IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
				oOrderAction.value.clear();
				return  ErrorCode.errorCN;
            }	
            else
            {
                for(Iterator _itr_oai = objList.iterator(); _itr_oai.hasNext();){
                    Object oai =  (Object) _itr_oai.next();	
		         	if (checkIsActive == true) 
				{
				tempOrderAction = (OmOrderAction) oai;
				   if(tempOrderAction.getIsActiveVal() == BooleanValTP._1)//TRUE
					oOrderAction.value.add(tempOrderAction);
				}
				else
			   		oOrderAction.value.add(oai);
			   	}
	   	}
            return  ErrorCode.successCN;
        }// end try
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return  ErrorCode.errorCN;
        }// end catch
    }

	/**
	 * Same query as getAllByParentOrderUnitId, without the active filter. An exception returns
	 * EpiCollections.EMPTY_LISTSET rather than a new set.
	 */
	public static ListSet getOrderActionByParentOAId(String iParentOUId) 
    {
        try
        {
            //Local vars begin -------------------------------------- 
            List objList= new TypedList(Object.class);
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            int count = 0;
            List msgParams = new TypedList(String.class);
            //Local vars end -------------------------------------- //
            
            //Local infra vars begin -------------------------------------- //
            IlQuery lQuery    = null;
            //Local infra vars end -------------------------------------- //
    
            IlQueryHolder lQueryH = new IlQueryHolder(lQuery);
            IlQuery.getTheQuery("queryByParentId",lQueryH);
            lQuery = lQueryH.value;
            if ( lQuery != null )
            {
                lQuery.addParameter(iParentOUId);
                lQuery.executeQuery(objList);
            }
            
            count = objList.size(); 
            if (count < 0)
            {
                msgParams.add(iParentOUId);
                IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                orderActions.clear();
                return  orderActions;
            }
            else
            {
                for(Iterator _itr_oai = objList.iterator(); _itr_oai.hasNext();){
                    Object oai =  (Object) _itr_oai.next();
                    orderActions.add(oai);
                }
            }
    
            return  orderActions;
        }// end try
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }// end catch
    }

	/**
	 * An unknown order id gives an empty set. Children are read inside a transaction started here
	 * and ended with true.
	 */
	public static ListSet getOrderActionByOrderId(String iOrderId) 
    {
        try
        {
            //Local vars begin -------------------------------------- //
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            OmOrder order = null;
            AnyObjectHolder orderH = new AnyObjectHolder(order);
            IlQuery.getEntityByKey(OmOrder.class, Utils.strCast(iOrderId), orderH);
            order = (OmOrder)orderH.value;
            if(order == null)
             {
                           orderActions.clear(); 
                return  orderActions;
            }else{
               IlSession.startTransaction();
               ListSetHolder orderActionsH = new ListSetHolder(orderActions);
               order.getAllChildren(orderActionsH, true);    
               orderActions = new ProtectableListSet( orderActionsH.value);
               IlSession.endTransaction(true);
	       }
            return  orderActions;
        }// end try
        catch(Exception e)
        {
            // The exception may come from before startTransaction or after endTransaction, so the
            // rollback runs only while a transaction is still active.
            if ( IlSession.getSession().getTransaction().isActive() )
                IlSession.endTransaction(false);
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return  EpiCollections.EMPTY_LISTSET;
        }
    }
    
    /**
     * When the queryOAByCustomerId query is not found, this returns an empty set.
     */
    public static ListSet getOrderActionByCustomerId(String iCustomerId) 
    {
        try
        {
            //Local vars begin -------------------------------------- 
            List objList= new TypedList(Object.class);
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            int count = 0;
            List msgParams = new TypedList(String.class);
            //Local vars end -------------------------------------- //
            
            //Local infra vars begin -------------------------------------- //
            IlQuery lQuery    = null;
            //Local infra vars end -------------------------------------- //
            IlQueryHolder lQueryH = new IlQueryHolder(lQuery);
            IlQuery.getTheQuery("queryOAByCustomerId",lQueryH);
            lQuery = lQueryH.value;
            
            if (lQuery != null) 
            {
               lQuery.addParameter(iCustomerId);
               lQuery.executeQuery(objList);
            }
            
            count = objList.size(); 
            if (count < 0)
            {
                msgParams.add(iCustomerId);
                IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                orderActions.clear();
                return  orderActions;
            }
            else
            {
                for(Iterator _itr_oai = objList.iterator(); _itr_oai.hasNext();){
                    Object oai =  (Object) _itr_oai.next();
                    orderActions.add(oai);
                }
            }
    
            return  orderActions;
        }// end try
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return  EpiCollections.EMPTY_LISTSET;
        }// end catch

    }
    
    /**
     * Recalculates the status through calculateOAStatus when the requested status is null or one
     * of NE, DE, NO, DO and TC. The calculated value replaces the requested one only when it is
     * non-null. Any other requested status is applied as given.
     */
    public ErrorCode setOrderActionStatusVal(OrderActionStatusTP.OrderActionStatus myStatus)
    {
        try {
            //local variables 
             boolean isInitialValueNull = false;
             OrderActionStatusTP.OrderActionStatus calculatedOAStatus = null;
             OmOrderUnit parentOrderUnit = null;
             List statusList = new TypedList(OrderActionStatusTP.OrderActionStatus.class);
                   statusList.add(OrderActionStatusTP.NE /*NE*/);
                   statusList.add(OrderActionStatusTP.DE /*DE*/);
                   statusList.add(OrderActionStatusTP.NO /*NO*/);
                   statusList.add(OrderActionStatusTP.DO /*DO*/ );
                   statusList.add(OrderActionStatusTP.TC /*TC*/ );
              boolean descFlag = false;
              BooleanHolder descFlagH = new BooleanHolder(descFlag);
             if (myStatus == null)
            {
                isInitialValueNull = true;
            }

            if (isInitialValueNull == true ||
                statusList.contains(myStatus))
            {
                /* Recalculate the status. */
                OrderActionStatusHolder calculatedOAStatusH = new OrderActionStatusHolder();
                if (calculateOAStatus(calculatedOAStatusH) == ErrorCode.errorCN)
                {
                    IlMessage msg = new IlMessage(477);
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                calculatedOAStatus = calculatedOAStatusH.value;
                if (calculatedOAStatus != null)
                    myStatus = calculatedOAStatus;
            }


           // Descendant flags are computed only when the status would not change. A true flag
           // sends an unchanged status down the update path, so the parent is refreshed anyway.
           if(getOrderActionStatusVal() == myStatus){
              if(calculateDescendantsFlags(descFlagH) != ErrorCode.successCN)
            	  return ErrorCode.errorCN;
              else 
            	  descFlag = descFlagH.value;
           }

            /*Lock the order for updating the order action*/
            OmOrder order = this.getorder();
            boolean isOrderLocked = IlSession.getSession().isObjLocked(order);
            OrderActionStatusTP.OrderActionStatus currentStatus = this.getOrderActionStatusVal();

            // Treated as a no-op when the status is unchanged, no descendant flag is set, and the
            // status was either requested explicitly or the order action is active. The exception
            // is a recalculation (null input) that ends in a status other than OH, which still
            // refreshes the parent.
            if ((currentStatus == myStatus) && (descFlag == false) && (isInitialValueNull == false || isActive() == true))
            {
                if (isInitialValueNull == true &&
                    myStatus != OrderActionStatusTP.OH)
                {
                	OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder (parentOrderUnit);
                    if (this.getParentOrderUnit(parentOrderUnitH) == ErrorCode.errorCN ||
                         (parentOrderUnitH.value == null))
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                           return ErrorCode.errorCN;
                    }
                     parentOrderUnit = parentOrderUnitH.value;
                    if (parentOrderUnit.updateStatusByChildren() != ErrorCode.successCN)
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                }
            }else{

                // The order is locked before the status is written, passing its child count,
                // unless the session already holds the lock.
                if (currentStatus !=myStatus)
                {

                    if (isOrderLocked == false )
                    {
                        IlSession.getSession().lockInTransactionWithRetry(order,  order.getNumOfChildrenVal());
                        isOrderLocked = true;
                    }

                    if (doSetOrderActionStatus(myStatus) == ErrorCode.errorCN)
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                }



                // On a status change, update the order action operation through the service.
                if (currentStatus != myStatus)
                {
                    // Called only for a real change, after doSetOrderActionStatus has succeeded. A
                    // failure there returns earlier and never reaches the service.
                    OrderActionOperationService.getInstance().updateOrderActionOperation(this, myStatus);
                }

                // Every status except OH rolls up to the parent order unit. A missing parent or a
                // failed updateStatusByChildren pushes message 477 and returns errorCN, and the
                // status already written is not undone here.
                if (myStatus != OrderActionStatusTP.OH )
                {
                	OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder(parentOrderUnit);
                        if (this.getParentOrderUnit(parentOrderUnitH) == ErrorCode.errorCN ||
                        (parentOrderUnitH.value == null))
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                    parentOrderUnit = parentOrderUnitH.value;
                   if (parentOrderUnit.updateStatusByChildren() != ErrorCode.successCN)
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                }
            }

            return  ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
    }
}
}
