/*
 * Drives a "return to" navigation that sends one or more order actions back to a target stage or
 * step in their process and then reports where the user now stands. executeImpl runs the steps in
 * a fixed order and stops at the first failing error code: it selects order actions, asks the
 * subclass for each one's jump target, cancels or saves the current step, resumes suspended order
 * actions, returns to the chosen steps in one transaction, and finally queries the current step.
 * Subclasses supply the target lookup, the status checks, the list filter and the messages. The
 * steps share mReturnToInput, mLastNegotiableOA, m_errorCode, the navigation result and the
 * validation feedback, which later services merge into.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.security.AuthorizationManager;
import mellano.epi.security.AuthorizationManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.cih.services.order.ResumeOrderService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.SaveOptionsTP;
import mellano.oms.oem.FindStepEnum;
import mellano.oms.oem.FindStepOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.exception.UnauthorizedAccessException;
import com.mellano.cih.services.oms.exceptions.CihRecoverableException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.exceptions.NavigationException;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.ResumeOrderInput;
import com.mellano.cih.services.oms.rvt.domain.SaveOptionRVT;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.ProcessInstanceID;
import com.mellano.cih.services.processmanager.lib.ReturnToInputBase;
import com.mellano.cih.services.processmanager.lib.ReturnToOutputBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class ReturnToServicesBase extends UINegotiationServiceBase
{
    /**
     * Compared against getTargetType() to choose the stage-specific rather than step-specific
     * message when an inactive order action is rejected.
     */
    protected static final String STAGE = "stage";
    protected static final String STEP = "step"; 
    /**
     * Filled by inputMapping from the session activity; init reads the session directly instead of
     * using this field.
     */
    private Activity activity = null;
    protected ReturnToInputBase mReturnToInput;
    /**
     * Process object of the session activity when init runs; prepareProcessIdArray narrows the
     * current-step query to this order action alone when it takes part in the navigation.
     */
    protected OmOrderAction mLastNegotiableOA;
    protected abstract FindStepOutput findStepToJumpTo( OmOrderAction aOrderAction );
    protected void init()
    {
        // A local variable that shadows the field; without a session activity mLastNegotiableOA
        // keeps its previous value.
        Activity activity = IlSession.getSession().getActivityVal();
        if(activity != null){
          mLastNegotiableOA = (OmOrderAction) activity.getProcessObject();
        }
    }
    protected abstract String getTargetType();
    
    protected abstract String getTargetName();   
    
    public abstract boolean checkFindStepStatusValidity( FindStepEnum findStepStatus, OmOrderAction aOrderAction, List<String> orderActionsDoNotHaveTargetList ) throws IllegalNavigationException;
    
    protected abstract IlMessage createMsgNoProcInProcGroupContainTarget();
    
    protected void inputMapping() throws CihBaseException
    {
        this.setActivity(IlSession.getSession().getActivityVal());
        setStepContext( mReturnToInput.getStepContext() );
    }
    
    public ReturnToInputBase getInput()
    {
    	return mReturnToInput;
    }
    
    protected ErrorCode executeImpl() throws CihBaseException,InvalidUsageException
    {
        // Filled by findJumpToStepInstanceIDList in the same order as the order actions kept in
        // orderActionList, so doReturnToStep can pair them by position.
        List<String> jumpToStepInstanceIDList = new ArrayList<String>();
        List<OmOrderAction> resumeOrderActionList = new ArrayList<OmOrderAction>();
        
        // init must run first so mLastNegotiableOA is known before prepareProcessIdArray uses it
        // in the last step.
        init();
        List orderActionList = findOrderActionList();
 
        // Lookup and permission problems are thrown from here, before the current step is
        // cancelled or saved or anything is resumed. This call also removes resume-only order
        // actions from orderActionList.
        m_errorCode = findJumpToStepInstanceIDList( jumpToStepInstanceIDList, orderActionList , resumeOrderActionList);
        if( m_errorCode != ErrorCode.successCN )
        {
            return m_errorCode;
        }
        
        // The current step is closed or saved before any resume or jump, so its instances are
        // handled while the user is still on them.
        m_errorCode = cancelOrsaveCurrentStepInstances();
        if( m_errorCode != ErrorCode.successCN )
        {
            return m_errorCode;
        }

        m_errorCode = resumeOrderActions( resumeOrderActionList );
        if( m_errorCode != ErrorCode.successCN )
        {
            return m_errorCode;
        }
        
        m_errorCode = doReturnToStep( jumpToStepInstanceIDList, orderActionList );
        if( m_errorCode != ErrorCode.successCN )
        {
            return m_errorCode;
        }
       
        // Informational, confirmation and warning codes still count as a completed navigation, so
        // the output gets a navigation result for them too.
        m_errorCode = doGetCurrentStepService( orderActionList,resumeOrderActionList );
        if( m_errorCode != ErrorCode.successCN && m_errorCode != ErrorCode.informationalCN &&
        		m_errorCode != ErrorCode.confirmationCN && m_errorCode != ErrorCode.warningCN)
        {
            return m_errorCode;
        }
    
        ((ReturnToOutputBase) getOutput()).setNavigationResult(getNavigationResultInfo());    
        return m_errorCode;
    }

    protected Object outputMapping() throws CihBaseException
    {
    	return getOutput();
    }
  
    /**
     * Maps each requested process instance ID to its order action in the input's order. A null ID
     * array gives null, but findOrderActionList only calls this when the array is non-empty.
     */
    protected List getOrderActionListFromProcessInstIDList(){   	
        IlMessage msg = null;
    	
    	try{
            List orderActionList = new TypedList(OmOrderAction.class);
            ProcessInstanceID[] ProcessInstIDs = (ProcessInstanceID[]) getInput().getProcessIDs();
    
    		if (ProcessInstIDs == null)
    			return null;
    		List orderActionIdList = Arrays.asList(ProcessInstIDs);
    		Iterator itr = orderActionIdList.iterator();
    		while (itr.hasNext()) {
    			String procInstance = ((ProcessInstanceID) itr.next())
    					.getProcessInstanceID();
    			orderActionList.add(OmOrderAction.findAnyOrderActionByID(procInstance));
    		}
    		return orderActionList;
    	}catch (RuntimeException e) {
            msg=new IlMessage(3009,e,true);
            throw new CihRecoverableException(msg.getMsgText());  
        }   
    }
    
  
    /**
     * Chooses between cancel and save by the input's save option. No option or DOS cancels. SOV
     * saves without validation and SWV saves with validation. Any other code does neither and
     * returns success.
     */
    ErrorCode cancelOrsaveCurrentStepInstances() throws CihBaseException
    {
        boolean validateStepData = false;
        boolean isSaveNeeded = false;
        ErrorCode errorCode = ErrorCode.successCN;

        SaveOptionRVT saveOption = getInput().getSaveOptions();
        String SaveOptionString=null;
        if (saveOption!=null) SaveOptionString=saveOption.getValueAsString();

        // The null check comes first, so SaveOptionString is only dereferenced when an option was
        // given.
        if( saveOption == null || SaveOptionString.equals( SaveOptionsTP.DOS.getCode() ) )
        {
        	errorCode = cancelCurrentStepInstances();
        	if( errorCode != ErrorCode.successCN )
        	{
        		return errorCode;
        	}
        }
        	else if( SaveOptionString.equals( SaveOptionsTP.SOV.getCode() ) )
        	{
        		validateStepData = false;
        		isSaveNeeded = true;
        	} else if( SaveOptionString.equals( SaveOptionsTP.SWV.getCode() ) )
        	{
        		validateStepData = true;
        		isSaveNeeded = true;
        	}

        if( isSaveNeeded )
        {
            errorCode = saveCurrentStepInstances( validateStepData );
        }
         
        return errorCode;
    }
    
    /**
     * With no session activity there is nothing to cancel, and success is returned without
     * creating the service.
     */
    ErrorCode cancelCurrentStepInstances() throws CihBaseException
    {
        AbstractActivity activity = (AbstractActivity)IlSession.getSession().getActivityVal();
    	if (activity==null) return ErrorCode.successCN;
        CancelStepService cancelStep = (CancelStepService)Factory.CreateAnon( CancelStepService.class );
        cancelStep.setContext( this.getContext() );
        
        cancelStep.execute( );
        ErrorCode errorCode = cancelStep.getErrorCode();
        
        // Replaces the validation feedback instead of merging it, unlike the save and resume
        // paths.
        setValidationFeedback(cancelStep.getValidationFeedback());
         
        return errorCode;   
    }
    
    /**
     * Saves through SaveStepService with the step instances, shared data and step context taken
     * from the input. It asks for no reload, no staying open, and not the cancel-driven save
     * variant. Feedback is merged into what is already collected, and the save output becomes the
     * navigation result, which doGetCurrentStepService later replaces on success.
     */
    ErrorCode saveCurrentStepInstances( boolean validateStepData ) throws CihBaseException
    {
        ErrorCode errorCode = ErrorCode.successCN;
        
        SaveStepService saveService = (SaveStepService)Factory.CreateAnon( SaveStepService.class );
        
        saveService.setContext( this.getContext() );
        saveService.setCurrentStepInstancesArray( mReturnToInput.getStepInstances() );
        saveService.setSharedStepInstancesData( mReturnToInput.getSharedStepInstancesData() );
        saveService.setStepContext( mReturnToInput.getStepContext());
    
        saveService.setReloadStepData( false );
        saveService.setStayOpen( false );
        saveService.setValidateStepData( validateStepData  );
        saveService.setConfirmationChecksApproved( mReturnToInput.isConfirmationChecksApproved() ); 
        saveService.setIsSaveFromCancel( false );
        
        saveService.execute( );
        errorCode = saveService.getErrorCode();
        
        setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(),saveService.getValidationFeedback()));
        
        setNavigationResultInfo((NavigationResultInfo)saveService.getOutput() );
     
        return errorCode;
    }
    
    /**
     * Sorts each order action by the status of its jump target. Null means a plain jump: its step
     * instance ID is recorded and the action stays. CannotJumpToCurrentStage,
     * CannotJumpToCurrentStep and ResumeOrderAction mean resume only: the action moves to
     * o_resumeOrderActionList and is removed from orderActionList. ResumeAndReturnToStep does
     * both, recording the ID and also listing the action for resume. Example: a null status and a
     * ResumeOrderAction status leave one action, one ID and one resume entry.
     */
    ErrorCode findJumpToStepInstanceIDList( List<String> o_jumpStepInstanceIDList, List orderActionList, List<OmOrderAction> o_resumeOrderActionList ) throws IllegalNavigationException,
        InvalidUsageException, com.mellano.cih.services.oms.exceptions.EntityLockedException, com.mellano.cih.exception.UnauthorizedAccessException
    {
        OmOrderAction oa = null;
        FindStepOutput findStepOutput = null;
        FindStepEnum findStepOutputStatus = null;
        List<String> orderActionsDoNotHaveTargetList = new ArrayList<String>();
        
        Iterator itr = orderActionList.iterator();
        
        while( itr.hasNext() )
        {
            oa = (OmOrderAction)itr.next(); 
            findStepOutput = findStepToJumpTo( oa );
            findStepOutputStatus = findStepOutput.getStatus();
            // Throws for steps held by another user or not allowed for the principal's role; the
            // boolean result is not used here.
            checkFindStepStatusPermissionsValidity( findStepOutput );                   
            // The subclass may throw or record the action's ID in orderActionsDoNotHaveTargetList;
            // the list is only acted on after every order action has been checked.
            checkFindStepStatusValidity( findStepOutputStatus, oa, orderActionsDoNotHaveTargetList );
        
            if( findStepOutputStatus == null )
            {
                    o_jumpStepInstanceIDList.add( findStepOutput.getStepInstanceID() );
            } else if ( findStepOutputStatus == FindStepEnum.CannotJumpToCurrentStageCN || 
                    findStepOutputStatus == FindStepEnum.CannotJumpToCurrentStepCN ||
                    findStepOutputStatus == FindStepEnum.ResumeOrderActionCN ) 
            {
                    o_resumeOrderActionList.add( oa );
                    itr.remove();
            
            } else if ( findStepOutputStatus == FindStepEnum.ResumeAndReturnToStepCN ) 
            {
                    o_jumpStepInstanceIDList.add( findStepOutput.getStepInstanceID() );
                    o_resumeOrderActionList.add( oa );
            }
        }
        // Lets the subclass report every order action that lacks the target in one exception
        // instead of stopping at the first.
        if( !orderActionsDoNotHaveTargetList.isEmpty() )
        {
            exceptionOrderActionsDoNotHaveTarget( orderActionsDoNotHaveTargetList );  
        }
        
        return ErrorCode.successCN;
    }
    
    /**
     * Returns each remaining order action to its step inside one session transaction. The ID
     * iterator advances in step with the order action iterator, which relies on the lists having
     * been built together. The loop stops at the first non-success code.
     */
    ErrorCode doReturnToStep( List jumpToStepInstanceIDList, List orderActionList ) throws CihBaseException
    {
        boolean commit = true;
        try 
        {
            String stepInstanceID = null;
            ErrorCode errorCode = ErrorCode.successCN;
            Iterator jumpToStepInstanceIDListIterator = jumpToStepInstanceIDList.iterator();
            IlSession.startTransaction();
            
            Iterator itr = orderActionList.iterator();

            while( errorCode == ErrorCode.successCN && itr.hasNext() )
            {
                OmOrderAction oa = (OmOrderAction)itr.next();
                stepInstanceID = (String) jumpToStepInstanceIDListIterator.next();
                
                errorCode = ActivityManager.getInstance().returnToStep( oa, stepInstanceID );
            }

            // a failed return to step rolls the transaction back
            if( errorCode != ErrorCode.successCN )
            {
                commit = false;
            }

            return errorCode;
        } catch( RuntimeException e )
        {
            // A runtime failure also rolls back and is rethrown as a CihBaseException carrying
            // only its message.
            commit = false;
            throw new CihBaseException( e.getMessage() );
        } finally
        {
            // Runs on every exit path, so the transaction is always ended and committed only when
            // all jumps succeeded.
            IlSession.endTransaction( commit );
        }         
    }
    
    /**
     * Asks GetCurrentStepService for the current step of the process IDs from
     * prepareProcessIdArray. The process group is the order of the first order action. If every
     * action was resume-only, orderActionList is empty and the group ID is sent as null.
     */
    ErrorCode doGetCurrentStepService( List orderActionList, List resumeOrderActionList ) throws CihBaseException
    {
        ErrorCode errorCode = null;
        OmOrder order = null;
        String orderID=null;
        String[] processInstanceIDsArray = null;
        
        processInstanceIDsArray = prepareProcessIdArray( orderActionList,resumeOrderActionList );

        if(orderActionList!=null && !orderActionList.isEmpty())
        {
            order = ((OmOrderAction)orderActionList.get(0)).getorder();
            orderID=order.getOrderUnitIdVal();
        }
             
         
        GetCurrentStepService getCurrentStepService = (GetCurrentStepService)Factory.CreateAnon( GetCurrentStepService.class );
                            
        getCurrentStepService.setContext( this.getContext() );   
        CurrentStepInput curStepInput = new CurrentStepInput();
        curStepInput.setProcessGroupID( orderID );
        curStepInput.setProcessIDs( processInstanceIDsArray );
        getCurrentStepService.setInput( curStepInput );
        getCurrentStepService.execute();
        setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(),getCurrentStepService.getValidationFeedback()));
        
        errorCode = getCurrentStepService.getErrorCode();
        if( errorCode == ErrorCode.successCN || errorCode == ErrorCode.informationalCN ||
        		errorCode == ErrorCode.confirmationCN|| errorCode == ErrorCode.warningCN)
        {
           // On an accepted code the service's navigation result replaces the one from any save,
           // and all feedback collected so far is attached to it.
           setNavigationResultInfo( getCurrentStepService.getNavigationResultInfo() );
           
           m_navigationResultInfo.setMessages(getValidationFeedback());
        }

        return errorCode;
    }
     
    /**
     * True only for the two "does not exist in process" statuses, for stage and for step; every
     * other status, including null, gives false.
     */
    protected boolean isTargetDoesNotExistInProc( FindStepEnum findStepOutputStatus )
    {
        if( findStepOutputStatus == FindStepEnum.StageDoesNotExistInProcCN || 
                findStepOutputStatus == FindStepEnum.StepDoesNotExistInProcCN )                    
        {
           return true;
        }
        
        return false;
    }
    
    /**
     * Takes the order of the current step context and picks its order actions. Until an action
     * that is not in status FI is seen, FI actions are collected. The first non-FI action clears
     * the list and from then on only non-FI actions are added. Example: FI a, FI b, other c, FI d,
     * other e gives [c, e]; only FI a and FI b gives [a, b]. Inactive actions are then dropped and
     * the subclass filters by target.
     */
    protected List getOrderActionListFromStepContexID(){
    	OmOrder order = getOrderFromStepContextID();
    	ListSet orderChildren = order.getOMORDER_ACTION_CHILDs();
        List orderActionList = new TypedList(OmOrderAction.class);
        OmOrderAction oa = null;
        boolean isOaInNegotiationFound = false;
        if(!(orderChildren == null || orderChildren.isEmpty())){
        	Iterator itr = orderChildren.iterator();
        	while(itr.hasNext()){
        		oa = (OmOrderAction)itr.next();
                if(isOaInNegotiationFound == false && oa.getorderActionStatus() == OrderActionStatusTP.FI){
                    orderActionList.add(oa);
                } else if(isOaInNegotiationFound == false && oa.getorderActionStatus() != OrderActionStatusTP.FI){
                    orderActionList.clear();
                    isOaInNegotiationFound = true;
                    orderActionList.add(oa);
                } else if(isOaInNegotiationFound == true && oa.getorderActionStatus() != OrderActionStatusTP.FI){
                	orderActionList.add(oa);
                }
        	}
        	
        	removeInactiveOrderActionsFromList(orderActionList);
        	return filterOrderActionListByTarget(orderActionList);
        } else {
        	// An order without child actions returns the empty list unfiltered, which
        	// findOrderActionList rejects.
        	return orderActionList;
        }
    }

    /**
     * Removes inactive order actions in place through the iterator; null or empty lists are left
     * untouched.
     */
    void removeInactiveOrderActionsFromList(List orderActionList) {
    	OmOrderAction oa = null;
    	if(!(orderActionList == null || orderActionList.isEmpty())){
    	Iterator itr = orderActionList.iterator();
    	while(itr.hasNext()){
    		oa = (OmOrderAction)itr.next();
    		if(!oa.isActiveOA()){
    			itr.remove();
    		}
    	}
    	}
    }
    
    protected abstract List filterOrderActionListByTarget(List aOrderActionList);
    
    /**
     * Explicit process IDs take precedence over the step context. Without IDs, an empty selection
     * fails with the subclass's "no process contains the target" message. With IDs, any inactive
     * order action fails the whole request.
     */
    protected List findOrderActionList() throws IllegalNavigationException,
			InvalidUsageException {
		IlMessage msg = null;
		List orderActionList = new TypedList(OmOrderAction.class);
		if (mReturnToInput.getProcessIDs() == null || 
		    mReturnToInput.getProcessIDs().length == 0) {
			orderActionList = getOrderActionListFromStepContexID();
			if(orderActionList == null || orderActionList.isEmpty()){
			    msg = createMsgNoProcInProcGroupContainTarget();
			    throw new InvalidUsageException(msg.getMsgText()); 
			}
		} else {
			orderActionList = getOrderActionListFromProcessInstIDList();
			issueExceptionForInactiveOAs(orderActionList);
		}
		
		// Final guard for both paths: an empty or null list ends the request with recoverable
		// message 1000079.
		if (orderActionList == null || orderActionList.isEmpty()){
			msg = new IlMessage(1000079);
		    throw new CihRecoverableException(msg.getMsgText());
		}
		
		return orderActionList;
	}

	/**
	 * Throws on the first inactive order action found, naming the target and that action's ID. The
	 * message depends on whether the target type is a stage.
	 */
	private void issueExceptionForInactiveOAs(List orderActionList) throws IllegalNavigationException {
		OmOrderAction oa = null;
		IlMessage msg = null;
		String oaID = null;
		Iterator itr = orderActionList.iterator();
		while(itr.hasNext()){
			oa = (OmOrderAction)itr.next();
			if(!oa.isActiveOA()){
				oaID = oa.getOrderUnitIdVal();
				if(getTargetType().equals(STAGE)){
					msg = new IlMessage(1000055, getTargetName(), oaID);
				} else {
				    msg = new IlMessage(1000052, getTargetName(), oaID);
				}
				throw new IllegalNavigationException(msg.getMsgText());
			}		
		}		
	}
	

    /**
     * Builds the process IDs for the current-step query. If mLastNegotiableOA is in either list,
     * only its ID is returned. Otherwise the IDs of the return-to actions come first, then the
     * resume actions not already listed. Example: return-to [A, B] and resume [B, C] give [A, B,
     * C]. Resume-and-return actions sit in both lists, which is why the contains check is needed.
     */
    String[] prepareProcessIdArray( List returnToStepOAs, List resumeOrderActionList )
    {
    	 OmOrderAction resumeOA = null;
		 OmOrderAction oa = null;
		 Iterator resumeListItr = null;
		 Iterator returnToStepOaListItr = null;
		 List<String> processIDsList = new ArrayList<String>();
		 
		 if ((mLastNegotiableOA != null) && ((returnToStepOAs.contains(mLastNegotiableOA)) || (resumeOrderActionList.contains(mLastNegotiableOA))))
		 {
			 return new String[] {mLastNegotiableOA.getOrderUnitIdVal()};
		 }
		 
		 returnToStepOaListItr = returnToStepOAs.iterator();
		 while (returnToStepOaListItr.hasNext()){
		     oa = (OmOrderAction)returnToStepOaListItr.next();
		     processIDsList.add(oa.getOrderUnitIdVal());
		 }
	     resumeListItr = resumeOrderActionList.iterator();
         while (resumeListItr.hasNext()){
             resumeOA = (OmOrderAction)resumeListItr.next();
             if (!returnToStepOAs.contains(resumeOA)){
                 processIDsList.add(resumeOA.getOrderUnitIdVal());
             }
         }

        return (String[])processIDsList.toArray(new String[0]);
    }
    
    
    /**
     * Resumes the order once, then each order action in list order, and stops at the first failing
     * code. An empty list succeeds without calling any service.
     */
    ErrorCode resumeOrderActions( List resumeOrderActions ) 
        throws CihBaseException
    {
        OmOrderAction resumeOA = null;
        ErrorCode errorCode = null;
        
        if( resumeOrderActions.isEmpty() ) 
        {
            return ErrorCode.successCN;
        }
        
        errorCode = exeResumeOrderOnOrder( resumeOrderActions );
        if( errorCode != ErrorCode.successCN )
        {
            return errorCode;
        }
        
        Iterator itr = resumeOrderActions.iterator();
        while( itr.hasNext() )
        {
            resumeOA = (OmOrderAction)itr.next();
            errorCode = exeResumeOrderOnOrderAction( resumeOA );
            if( errorCode != ErrorCode.successCN )
            {
                return errorCode;
            }            
        }
        
        return ErrorCode.successCN;        
    }
    
    /**
     * The order is taken from the first order action only and passed by its reference number.
     * Unlike the per-action resume, the service's validation feedback is not merged here.
     */
    ErrorCode exeResumeOrderOnOrder( List resumeOrderActions ) 
        throws CihBaseException
    {       
        ResumeOrderService resumeOrderService = ( ( ResumeOrderService ) Factory.CreateAnon( ResumeOrderService.class ) );
        ResumeOrderInput resumeOrderInput = new ResumeOrderInput();  
        OrderRef orderRef = new OrderRef();
        OrderID orderID = new OrderID();
        
        if( resumeOrderActions == null || resumeOrderActions.isEmpty() ) 
        {
            return ErrorCode.errorCN;
        }
        
        resumeOrderService.setContext( this.getContext() );
        resumeOrderService.setOrderingContext( this.getOrderingContext() );     
        
        OmOrder order = ((OmOrderAction)resumeOrderActions.get(0)).getorder();          
      
        orderID.setOrderID(order.getReferenceNumberVal());
        orderRef.setOrderID(orderID);
        resumeOrderInput.setOrderRef(orderRef);
        resumeOrderService.setResumeOrderInput(resumeOrderInput );
        // Gives subclasses a last chance to adjust the service after its input is set and before
        // it runs.
        preResumeOrderServiceHook(resumeOrderService); 
        resumeOrderService.execute();
        
        return resumeOrderService.getErrorCode();
    }
    
    /**
     * Resumes a single order action by its reference number. Its feedback is merged only when the
     * resume succeeds; a failing code is returned with its feedback dropped.
     */
    ErrorCode exeResumeOrderOnOrderAction ( OmOrderAction resumeOrderAction )
        throws CihBaseException
    {
        ResumeOrderService resumeOrderService = ( ( ResumeOrderService ) Factory.CreateAnon( ResumeOrderService.class ) );
        ErrorCode errorCode = null;
        OrderActionRef oaReference = new OrderActionRef();
        
        resumeOrderService.setContext( this.getContext() );
        resumeOrderService.setOrderingContext( this.getOrderingContext() );     
        
        if( resumeOrderAction == null ) 
        {
            return ErrorCode.errorCN;
        }
        
        ResumeOrderInput resumeOrderInput = new ResumeOrderInput();
        OrderActionID oaID = new OrderActionID();
        oaID.setOrderActionID(resumeOrderAction.getReferenceNumberVal());
        oaReference.setOrderActionID(oaID);
        resumeOrderInput.setOrderActionRef(oaReference);
        
        resumeOrderService.setResumeOrderInput(resumeOrderInput );
        preResumeOrderServiceHook(resumeOrderService ); 
        resumeOrderService.execute();
        
        errorCode = resumeOrderService.getErrorCode();
        
        if( errorCode != ErrorCode.successCN )
        {
            return errorCode;
        } 
        setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(),resumeOrderService.getValidationFeedback()));
        
        return ErrorCode.successCN;
    }
     
  
    /**
     * Does nothing here; overriding it is how a subclass changes each ResumeOrderService call,
     * both for the order and for each order action.
     */
    protected void preResumeOrderServiceHook(ResumeOrderService resumeOrderService) {
    	    
    }
    
    /**
     * Follows the step instance ID of the parsed step context to its Assignment, then to that
     * assignment's order action and its order.
     */
    OmOrder getOrderFromStepContextID(){
        String stepInstanceID = getParsedStepContext().getRepresentationStepInstID();
        Assignment assignment = (Assignment)Assignment.find(stepInstanceID);
        OmOrderAction contextOrderAction = assignment.getOrderActionVal();
        return contextOrderAction.getorder();
    }
       
    public abstract void exceptionOrderActionsDoNotHaveTarget( List<String> orderActionsDoNotHaveTargetList ) throws com.mellano.cih.exception.InvalidUsageException;
    
    /**
     * Each ID is followed by ", ", including the last. Example: ["1", "2"] gives "1, 2, ". A null
     * or empty list gives null rather than an empty string.
     */
    public String createStringOfOrderActionIDs( List<String> orderActionIdList )
    {
        if( orderActionIdList == null || orderActionIdList.isEmpty() )
        {
            return null;
        }
        
        StringBuffer orderActionIDsString = new StringBuffer();
        String oaID = null;
        Iterator itr = orderActionIdList.iterator();
        while( itr.hasNext() )
        {
            oaID = (String)itr.next(); 
            orderActionIDsString.append(oaID);
            orderActionIDsString.append(", ");
        }
        
        return (orderActionIDsString.toString());           
    }
    
    protected Activity getActivity() {
        return activity;
    }
    
    protected void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Looks up the Assignment for the target step instance and turns two availability statuses
     * into exceptions. Not-for-role throws UnauthorizedAccessException listing the principal's
     * groups. Not-for-user throws EntityLockedException naming the assignment's performer. When no
     * assignment is found, those statuses give false instead, and every other status gives true.
     */
    public boolean checkFindStepStatusPermissionsValidity( FindStepOutput findStepOutput ) 
        throws com.mellano.cih.services.oms.exceptions.EntityLockedException, com.mellano.cih.exception.UnauthorizedAccessException, NavigationException
    {
        IlMessage msg = null;
        try
        {
            FindStepEnum findStepStatus = findStepOutput.getStatus();
            Assignment assignment = (Assignment) Assignment.find(findStepOutput.getStepInstanceID());
            if( findStepStatus == FindStepEnum.NS_Available_ass_not_for_roleCN )
            {
                if( assignment == null ) 
                {
                    return false;
                } else 
                {
               
                    msg = new IlMessage(1000403,
                        assignment.getStep().getLogicalName(), getPrivilegedRoles());
                    throw new UnauthorizedAccessException( msg.getMsgText() );
                }

            } else if( findStepStatus == FindStepEnum.NS_Available_ass_not_for_userCN )
            {

                if (assignment != null)
                {
                    msg = new IlMessage(101,
                            assignment.getStep().getLogicalName(), assignment
                                    .getPerformer());
                    throw new EntityLockedException( msg.getMsgText() );
                }
                return false;
            }
            return true;
        } catch( java.lang.RuntimeException re )
        {
            // Runtime failures, including any raised while collecting the principal's groups, are
            // rethrown as a recoverable service error built from message 3009.
            msg=new IlMessage(3009,re,true);
            throw new CihRecoverableException(msg.getMsgText());    
        }
    }
   
    /**
     * Each group name is preceded by ", " and the first separator is then cut off. Example: a and
     * b give "a, b". A principal with no group gives an empty string.
     */
    private String getPrivilegedRoles()
    {
        AuthorizationManager  authMgr= AuthorizationManagerFactory.get();
        // The group names come from the authorization manager for the session principal. A null
        // array would make Arrays.asList throw, which the caller turns into a recoverable error.
        String[] groupNames=authMgr.getGroupNames(IlSession.getSession().getPrincipalName());
        List userPrivs = Arrays.asList(groupNames);
        StringBuffer result = new StringBuffer("");
        Iterator itr = userPrivs.iterator();
        
        while( itr.hasNext() )
        {
            result.append(", ");
            result.append( itr.next() );                
        }
     
      //remove the first ", "
      return result.length() == 0 ? "" : result.toString().substring(2);
    }
}
