package mellano.oms.osact.foundation;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.CheckProductIntegrityService;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.ProductIntegrityProblem;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.ocs.AmendOrderAction;
import mellano.oms.oem.CheckFutureOrderActions;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osproduct.ApTech;
import mellano.oms.services.orderaction.CheckOrderActionDependencyOnCommitService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 
 This class is used to commit order action
 */

public class CommitOrderActionManager  {

	private static final Log _log = LogManagerFactory.get().find(CommitOrderActionManager.class);

	private  boolean m_Confirmed = false;
    protected boolean isConfirmed() {
        return m_Confirmed;
    }
    public  void setConfirmed(boolean val) {
        m_Confirmed = val;
    }


	private boolean m_ChangeModeChecked = false;
    protected boolean isChangeModeChecked() {
        return m_ChangeModeChecked;
    }
    protected void setChangeModeChecked(boolean changeModeCofirmed) {
        m_ChangeModeChecked = changeModeCofirmed;
    }


	private boolean m_AutoAmendChecked = false;
    protected boolean isAutoAmendChecked() {
        return m_AutoAmendChecked;
    }
    protected void setAutoAmendChecked(boolean autoAmendConfirmed) {
        m_AutoAmendChecked = autoAmendConfirmed;
    }


	private boolean m_ReadyForRules = false;
    protected boolean isReadyForRules() {
        return m_ReadyForRules;
    }
    protected void setReadyForRules(boolean readyForRules) {
        m_ReadyForRules = readyForRules;
    }

 	
    /**
     * Only 1 enables the proposal expiry check in handleChangeMode.
     */
    private int m_CheckExpiryDateInCommitOA = 1;
    protected int getCheckExpiryDateInCommitOA() {
        return m_CheckExpiryDateInCommitOA;
    }
    protected void setCheckExpiryDateInCommitOA(int newVal) {
        m_CheckExpiryDateInCommitOA = newVal;
    }

	
	/**
	 * 0 makes handleChangeMode skip the prompt. 1 makes the save of a proposal record the previous
	 * mode. Other values do neither.
	 */
	private int m_ReEnterProceesOnCommitOA = 1;
    protected int getReEnterProceesOnCommitOA() {
        return m_ReEnterProceesOnCommitOA;
    }
    protected void setReEnterProceesOnCommitOA(int newVal) {
        m_ReEnterProceesOnCommitOA = newVal;
    }


    private mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode m_OrderMode;
    protected mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getOrderMode() {
        return m_OrderMode;
    }
    protected void setOrderMode(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode val) {
        m_OrderMode = val;
    }


    private mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode m_OriginalOrderMode;
    protected mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getOriginalOrderMode() {
        return m_OriginalOrderMode;
    }
    protected void setOriginalOrderMode(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode val) {
        m_OriginalOrderMode = val;
    }


    private mellano.oms.oem.OmOrderAction m_OmOrderAction;
    public mellano.oms.oem.OmOrderAction getOmOrderAction() {
        return m_OmOrderAction;
    }
    protected void setOmOrderAction(mellano.oms.oem.OmOrderAction val) {
        m_OmOrderAction = val;
    }


    /**
     * Names the element type that the future-committed list holds.
     */
    public static final String atch$futureCommitedOAs$ElementType = "mellano.oms.oem.OmOrderAction";
    private ListSet m_FutureCommitedOrderActionList;
    protected ListSet getFutureCommitedOrderActionList() {
        return m_FutureCommitedOrderActionList;
    }
    protected void setFutureCommitedOrderActionList(ListSet val) {
        m_FutureCommitedOrderActionList = val;
    }


    private mellano.oms.apcore.ApItem m_ProductRef;
    protected mellano.oms.apcore.ApItem getProductRef() {
        return m_ProductRef;
    }
    protected void setProductRef(mellano.oms.apcore.ApItem val) {
        m_ProductRef = val;
    }


    /**
     * Nothing in this class sets the flag to true. checkLastStep only clears it.
     */
    private boolean m_isLastStep = false;
    protected boolean getIsLastStep() {
        return m_isLastStep;
    }
    public void setIsLastStep(boolean val) {
        m_isLastStep = val;
    }
    
    /**
     * Indicates whether the to-be-cancelled {@link ApVersion}s were already
     * handled by {@link #handleTBCVersions()}.
     */
    protected boolean isTBCVersionsHandled = false;
    
    protected CheckProductIntegrityService checkProductIntegrityService;
    
    protected CheckFutureOrderActions checkFutureOrderActions;

    protected CheckOrderActionDependencyOnCommitService checkOrderActionDependencyOnCommitService;

    
/*
 *************************
 *** INTERNAL FUNCTIONS ***
 *************************
 */

// Name:        initCommitOrderActionAttributes
// Returns:     ErrorCode
// Description: init read attributes at create
	protected ErrorCode initCommitOrderActionAttributes() 
	{
		// The checks run in a fixed order, and the first missing piece pushes one message and
		// yields errorCN. Success comes only when the order action, its main item, its order and
		// the order mode are all present.
		try{
			// getting the product of this order action
			if ( getOmOrderAction() != null )
			{
				setProductRef(ApController.getMainItem(getOmOrderAction()));
				if (getProductRef() !=  null)
				{
					//getting the mode is order mode order / proposal 
					if (getOmOrderAction().getorder()!=null)
					{
						// getting order mode
						setOrderMode(getOmOrderAction().getorder().getOrderModeVal());
						if (getOrderMode() != null)
						{
							// The original mode is captured once here, so later setOrderMode calls
							// do not change it. Proposal detection relies on this value.
							setOriginalOrderMode(getOrderMode());
							return ErrorCode.successCN;
						}
						else // there is no order mode for this order
						{
							IlSession.getSession().getMessageStack().push(new IlMessage(30));
						}
					}
					else // there is no order for this order action
					{
						IlSession.getSession().getMessageStack().push(new IlMessage(29));
					}
				}
				else //there is no product set to this oa
				{
					IlSession.getSession().getMessageStack().push(new IlMessage(60));
				}
			}
			else // no order action parameter
			{
				IlSession.getSession().getMessageStack().push(new IlMessage(81));
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true); // General expit message 
			IlSession.getSession().getMessageStack().push(msg); // push message
			return ErrorCode.errorCN;
		}

		return ErrorCode.errorCN;
	}

/*
 *************************
 *** EXTERNAL FUNCTIONS ***
 *************************
 */

// Name:               createCommitOrderActionManager
// Returns:            CommitOrderActionManager
// Description: 	   returns a new commitorderAction object, or null if its attributes could not be initialized.    
    public static CommitOrderActionManager createCommitOrderActionManager(OmOrderAction omOrderAction)
    {
		CommitOrderActionManager commitOrderAction = (CommitOrderActionManager) Factory.CreateAnon(CommitOrderActionManager.class);
		commitOrderAction.setOmOrderAction(omOrderAction);
		// On null, the reason has already been pushed on the session message stack by the init.
		if(commitOrderAction.initCommitOrderActionAttributes() != ErrorCode.successCN)
			return null;
		return commitOrderAction;
	}


//--------------------------------------------------------------------------------
    // Function:           validateCommitCancelOrderAction
    // Returns:            ErrorCode
    // Description:        checks the future order actions and, once confirmed, amends them automatically.
	public ErrorCode validateCommitCancelOrderAction() 
	{
		try{
            ErrorCode result = null;

			ListSet omOrderActionListSet = null;	//list initialization
			ListSetHolder futureCommitedOAsHolder = null;
			BooleanHolder isNeededConfirmationHolder = null;
			BooleanHolder isValidHolder = null;
			// This is a two-pass handshake. The first call (not confirmed) collects the
			// future-committed order actions and may return confirmationCN. After confirmation the
			// caller sets the flag and calls again, and the else branch amends the list stored by
			// the first pass.
			if (!isConfirmed())
			{
				omOrderActionListSet = new TypedListSet (OmOrderAction.class);	//list initialization	
				futureCommitedOAsHolder = new ListSetHolder(getFutureCommitedOrderActionList());
				isNeededConfirmationHolder = new BooleanHolder(false);
				isValidHolder = new BooleanHolder(false);
           		omOrderActionListSet.add(getOmOrderAction());//adding the single OA to proccess

				checkFutureOrderActions = (CheckFutureOrderActions) Factory.CreateAnon(CheckFutureOrderActions.class);
				checkFutureOrderActions.setOaList(omOrderActionListSet);
				checkFutureOrderActions.setIsAllowAutoAmend(isAutomaticAmend());
				// The cancel flow does not ask for not-committed future order actions, while the
				// commit flow does (see checkFutureCommittedOAsForAmendAndSetStatus). The
				// not-committed list is still passed on below.
				checkFutureOrderActions.setIsCheckNotCommited(false);
				checkFutureOrderActions.setIsCreateConfirmMessage(false);
				checkFutureOrderActions.setFutureCommitedOAs(futureCommitedOAsHolder);
				checkFutureOrderActions.setIsNeededConfirm(isNeededConfirmationHolder);
				checkFutureOrderActions.setIsValid(isValidHolder);
                checkFutureOrderActions.setFailOnAmendNotAllowed(false);
				
				//call hook functions for sub customization
				preCheckFutureOrderActionsHook();

                result = checkFutureOrderActions.execute();
				
				//call hook functions for sub customization
				postCheckFutureOrderActionsHook();

				if (result!=ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					return ErrorCode.errorCN;
				}
				
				// check if the future-committed OAs have any dependency on this order action
				result = checkFutureOrderActionsDependency(futureCommitedOAsHolder);
				if (result!=ErrorCode.successCN)
				{
					_log.error("CommitOrderActionManager.validateCommitCancelOrderAction - failed to check future order actions dependency.");
					return ErrorCode.errorCN;
				}
				
				// The holder's value has been filtered by the dependency check at this point, so
				// only dependent future order actions are kept for the automatic amend.
				setFutureCommitedOrderActionList(futureCommitedOAsHolder.value); //setting the list returned from the call with the future committed.

				StringBuilder committedOAs = new StringBuilder(); 
				Iterator _itr_fcoa = futureCommitedOAsHolder.value.iterator();
				while(_itr_fcoa.hasNext()){
					OmOrderAction fcoa = (OmOrderAction)_itr_fcoa.next();
					committedOAs.append(fcoa.getReferenceNumberVal()).append(" ");
				}

				//create half commit messages in case of future not committed OAs
				ApController.createConfirmationMessageForFutureOAs(
					checkFutureOrderActions.getFutNotCommittedOAs(), futureCommitedOAsHolder, 
					isNeededConfirmationHolder, null, committedOAs.toString());

				if (isNeededConfirmationHolder.value)
				{
					//set the prompt
					return ErrorCode.confirmationCN;
				}

			}
			else
			{
				/* Handle TBC Versions before calling automaticAmend. */
				if( isHandleTBCVersionsRequired() )
				{
					result = handleTBCVersions();
					if( result != ErrorCode.successCN )
					{ 
						return result;
					}
				}

				// call to clear before the automatic amend
				ApContext.clearCancelOADetails();

				result = automaticAmend(getFutureCommitedOrderActionList());
				if (result != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}

				// call to save after the automatic amend
				ApContext.setCancelOrderActionDetails(getOmOrderAction());

				// The flag is reset so a later call starts a new check-and-confirm cycle.
				setConfirmed(false);
				// checkLastStep can only clear the last-step flag. Setting it to true is left to
				// callers through setIsLastStep.
				checkLastStep();
			}	
			//Calls only if the to-be-cancelled versions support is ON.
			if( isHandleTBCVersionsRequired() )
			{
				result = handleTBCVersions();
				return result;
			}

			return ErrorCode.successCN;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true); // General exception message 
			IlSession.getSession().getMessageStack().push(msg); // push message
			return ErrorCode.errorCN;
		}
    }

	/**
	 * Handle TBC Versions functionality.
	 * @param oStatus - not in use.
	 * @return conventional.
	 */
	public  ErrorCode  saveCommitCancelOrderAction( ActivityCompletionStatusHolder oStatus )
	{
		if( isHandleTBCVersionsRequired() )
		{
			// This also runs on save, so the versions are handled even if the validate flow did
			// not reach them. The flag keeps it to a single pass.
			return handleTBCVersions();
		}
		return ErrorCode.successCN;
	}
	
	/**
	 * Indicates whether the to-be-cancelled Versions still have to be handled:
	 * the feature is supported, they were not handled yet and the parent
	 * order action is not of a provide type.
	 * @return true if {@link #handleTBCVersions()} should be called.
	 */
	protected boolean isHandleTBCVersionsRequired()
	{
		// The cast requires the parent of the order action to be a non-null OmOrderAction,
		// otherwise this throws. When the parent is of a provide type, the versions are never
		// handled.
		return ApController.supportToBeCancelledVersions &&
			!isTBCVersionsHandled &&
			!OmHooks.isProvideOaType(((OmOrderAction)getOmOrderAction().getParent()).getOrderTypeNameVal());
	}

	/**
	 * Collects the ApVersions of the parent order action and of this order
	 * action; those found in OR or FI state get the TC sub state and are cancelled.
	 * @return conventional
	 */
	protected ErrorCode handleTBCVersions()
	{
	 	ErrorCodeHolder oStatusH = new ErrorCodeHolder(ErrorCode.successCN);
		List<ApVersion> all_versions = new ArrayList<ApVersion>();
		OmOrderAction[] oas = new OmOrderAction[2];
		oas[0] = (OmOrderAction)getOmOrderAction().getParent();
		oas[1] = getOmOrderAction();
		List<ApVersion> versions_tmp = null;
		for( int i=0; i <= 1; i++ ) {
			versions_tmp = ApController.getAllVersions(oas[i], oStatusH);
			// The first failing lookup returns its status before isTBCVersionsHandled is set, so a
			// later call tries again from the start.
			if( oStatusH.value != ErrorCode.successCN ) {
				return oStatusH.value;
			}
			if(versions_tmp!=null && !versions_tmp.isEmpty()){
				all_versions.addAll(versions_tmp);
			}
		}
		
		for(Iterator _itr_v = all_versions.iterator();_itr_v.hasNext();) {
			ApVersion v = (ApVersion)_itr_v.next();
			// If an "inconsistent" Version found - cancel it.
			if( v.getVersionStateVal() == APStateTP.OR || v.getVersionStateVal() == APStateTP.FI  ) {
				// The sub state is set before cancel is called, so the TC marking is already on
				// the version when its object cancels it. Only versions in OR or FI state are
				// touched.
				v.setVersionSubStateVal(APStateTP.TC);
				v.getObjVal().cancel(v);
			}
		}
		
		// Once this is set, isHandleTBCVersionsRequired returns false for the rest of this
		// manager's life. This prevents a second pass from validate and save.
		isTBCVersionsHandled = true;

		return ErrorCode.successCN;
	}

//--------------------------------------------------------------------------------
    // Function:           validateCommitOrderAction
    // Returns:            ErrorCode
    // Description:        reading all the illegal oa to set it's state to de. 
	public ErrorCode validateCommitOrderAction() 
	{
        try
        {
            ErrorCode result = ErrorCode.errorCN;
            
            //check if oa is not active
            if (getOmOrderAction().getIsActiveVal() != BooleanValTP._1)
            {
                IlSession.getSession().getMessageStack().push(new IlMessage(452));
                return ErrorCode.errorCN;
            }
    
    
    		BooleanHolder oDoExit = new BooleanHolder();	
            result = doPreCheckEntityData(oDoExit);
            if (oDoExit.value)  // if object requested to exit return succefull
    	    {
                return ErrorCode.successCN;
    		}
	    
    		// Deliverability is judged on the current order mode, but the proposal test uses the
    		// mode captured at init. A mode changed since then can send a proposal order into the
    		// change-mode flow.
    		if(isDeliverable(getOrderMode()))
        	{	
    			if (OmOrder.isTypeOfProposal(getOriginalOrderMode()))
    			{
    	            result = handleChangeMode();
        			// return results of handleChangeMode() 
    	            return result;
    			}
    			else
    			{        
                    // calling handleCommitMode()
                    result = handleCommitMode();
                    return result;
                }
            } 
    		else
    		{
                // Action is not supported at this flow
                IlSession.getSession().getMessageStack().push(new IlMessage(67));
                return ErrorCode.errorCN;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true); // General expit message 
            IlSession.getSession().getMessageStack().push(msg); // push message
            return ErrorCode.errorCN;
        }
    }


//--------------------------------------------------------------------------------
    // Function:           saveCommitOrderAction
    // Returns:            ErrorCode
	public ErrorCode saveCommitOrderAction(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) 
	{
        try
        {
			ErrorCode result = null;
    
            CancelAllowedTP.CancelAllowed cancelAllowed = null;
            OmOrderActionHolder omOrderActionHolder = null;
            OmOrder order = null;
    
    
            cancelAllowed = getOmOrderAction().getCancelAllowedVal();
            // An immediate-cancel setting is replaced with LI before any other save step, and this
            // happens even if the save later fails.
            if (cancelAllowed == OmOrderAction.cancelImmediateCN)
            {
                getOmOrderAction().setCancelAllowedVal(CancelAllowedTP.LI);
            }
    
            // The status starts as Success, and each failure path below overwrites it.
            oStatus.value = ActivityCompletionStatusTP.Success;
    
            order = getOmOrderAction().getOrderVal(true);
            if (order == null)
            {        
                IlSession.getSession().getMessageStack().push(new IlMessage(29));
                return ErrorCode.errorCN;
            }
    
    		// The manager's current order mode is written back to the order before products are
    		// committed.
    		order.setOrderModeVal(getOrderMode());
    
    		// in case of proposal or in commit in order
    		if (isDeliverable(getOriginalOrderMode()))
    		{
    			//set all the product to be committed
    			result = ApController.setProductCommitted(getOmOrderAction().getOrderUnitIdVal());
    			if (result != ErrorCode.successCN)
    			{
    				IlSession.getSession().getMessageStack().push(new IlMessage(381));
    				oStatus.value = ActivityCompletionStatusTP.Failure;
    				return ErrorCode.errorCN;
    			}
    		}
            else 
            {	
				// If product is turned into order again (from proposal), set the previous mode
				// and the dates of all order actions once.
				if (OmOrder.isTypeOfProposal(getOriginalOrderMode()) && 
					getReEnterProceesOnCommitOA() == 1) 
				{
					// set previous mode
                    if (order.getPreviousModeVal() == null) {
                        order.setpreviousMode(getOriginalOrderMode());
                        // The change date is the end of the current day, not the current moment.
                        order.setchangedModeDate(DateTime.toEndOfDay(DateTime.getDate()));
                        result = ApController.setOrderModeAndDatesForAllOAs(order);
                        if (result != ErrorCode.successCN)
                        {
                            oStatus.value = ActivityCompletionStatusTP.Failure;
                            return result;
                        }
                    }
				}
				else 
				{
            		// we need to be sure that all configurations are de, not only the changed ones
		    		// updating their order mode, which might have been changed, and which would block their cease
		    		result = ApController.setOrderModeForAllConfiguration(getOmOrderAction());
		    		if (result != ErrorCode.successCN)
		    		{
		    			oStatus.value = ActivityCompletionStatusTP.Failure;
		    			return result;
		    		}
					//set all the product to be committed
					result = ApController.setProductCommitted(getOmOrderAction().getOrderUnitIdVal());
					if (result != ErrorCode.successCN)
					{
						IlSession.getSession().getMessageStack().push(new IlMessage(381));
						oStatus.value = ActivityCompletionStatusTP.Failure;
						return ErrorCode.errorCN;
					}
				}
			}
			if (getOmOrderAction().getParentRelationVal() == AmendOrderAction.cnAmend)
			{
                omOrderActionHolder = new OmOrderActionHolder(getOmOrderAction());
				result = AmendOrderAction.handleAmendOaCommitment(
					omOrderActionHolder, OrderActionStatusTP.AM);
				if (result != ErrorCode.successCN)
				{
					oStatus.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}
                // The amend handling may return a different order action through the holder. It is
                // stored so that later steps and the RA check work on it.
                setOmOrderAction(omOrderActionHolder.value);
			}
			
            if (getOrderMode() == DynOrderModeTP.RA) {
                // check for any outstanding circuit records for referral

                //Get circuit version from the product
                ApItem item = getProductRef();
                ArrayList arr = new ArrayList();
                // The cast requires the product to be an ApTech. Any collected circuit problems
                // turn the result into Referral, and otherwise the circuit check's own code is
                // returned instead of successCN.
                ErrorCode rc = ((ApTech)item).checkCircuitValidity(arr);

                if( !arr.isEmpty() ) {
                    oStatus.value = ActivityCompletionStatusTP.Referral;
                    IlMessage msg = new IlMessage(848, arr.toArray(), true);
                    IlSession.getSession().getMessageStack().push(msg); // push message
                    return ErrorCode.errorCN;
                }
                else {
                    return rc;
                }
            }
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true); // General expit message 
            IlSession.getSession().getMessageStack().push(msg); // push message
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }


//--------------------------------------------------------------------------------
    // Function:           handleChangeMode
    // Returns:            ErrorCode
    // Description:        when the order mode is proposed, allow changing of its order mode
    protected ErrorCode handleChangeMode()
    {
        try
        {
            ErrorCode result = ErrorCode.successCN;
                                        
    
            ApAssociation assoc = null;
            ListSet associations = EpiCollections.EMPTY_LISTSET;
            
            ApItem domItem = null;
            ApItem subItem = null;
            String description = null;
            mellano.oms.infra.domains.ActivityNameForConstraintsTP.ActivityNameForConstraints actName = null;
    
            OmOrder oOrder = getOmOrderAction().getorder();
            if (oOrder == null)
            {
                return ErrorCode.errorCN;
            }
    
            //check if order is not expired
            if (this.getCheckExpiryDateInCommitOA() == 1)
            {
                // check if the order proposal is expired
                if (oOrder.doIsProposalExpired())
                {
                    IlSession.getSession().getMessageStack().push(new IlMessage(3084 , oOrder.getReferenceNumberVal()));
                    return ErrorCode.errorCN;
                }
            }

            //if order is in proposal mode then need to ask the customer weather to keep the
            // orderAction in proposal mode or to re enter to order and allocate the resources
            // if not exist
            if (this.getReEnterProceesOnCommitOA() == 0)
            {
                return handleCommitMode();
            }
            
            
            // First pass: mark that a mode change is pending and prompt. Any result other than
            // confirmationCN is returned as is, and change-mode-checked stays set.
            if (!isConfirmed()) {
                setChangeModeChecked(true);
                result = ChangeOrderMode.promptSuitableReEnterConfirmationMessage(oOrder, getOrderMode());
                if (result != ErrorCode.confirmationCN)
                {
                    return result;
                }
                setConfirmed(false);
                return ErrorCode.confirmationCN;
            }
            
            
            // Second pass, after confirmation: associations that are illegal under the current
            // order mode are removed together with their constraints.
            if (isChangeModeChecked()) {
                associations = oOrder.getIllegalAssociations(this.getOrderMode());
                Iterator _itr_as = associations.iterator();
                while(_itr_as.hasNext()){
                    assoc = (ApAssociation)_itr_as.next();
                    // The dominant and subordinate items are read before removeAssociation so they
                    // are still at hand for the constraint removal.
                    domItem = assoc.getDominantItem();
                    subItem = assoc.getSubordinateItem();
                    assoc.removeAssociation();
                    description = ApResolveService.getDescription(domItem.getOrderAction(), subItem.getOrderAction());
                    actName = ActivityNameForConstraintsTP.HA;
                    ApManager.removeConstraints(domItem, subItem, description, actName); 
                }
                setChangeModeChecked(false);
                setConfirmed(false);
            }
            // The rules become ready only when no mode change is still pending.
            if (!isChangeModeChecked()) {
                setReadyForRules(true);
            }
            return result;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true); // General expit message 
            IlSession.getSession().getMessageStack().push(msg); // push message
            return ErrorCode.errorCN;
        }
    
    }


//--------------------------------------------------------------------------------
    // Function:           handleCommitMode
    // Returns:            ErrorCode
    protected ErrorCode handleCommitMode()
    {
        try
        {
    
            ErrorCode result = null;
            BooleanHolder isCommitPermittedHolder = null;
    
            // The order here is: commit-permitted check, then integrity, then (on the first pass
            // only) the future order action checks, which may ask for confirmation.
            if (isCheckingOfOtherOARequired())
            {
                 // handle checking for commit permiting to confirm  that all the providing orders has been done to this products
                 result = checkIfCommitPermittedAndSetStatus();
                 if (result != ErrorCode.successCN)
                 {
                     return ErrorCode.errorCN;
                 }
                 
                //	Day 1 product integrity.
             	result = checkProductIntegrity();
                if (result != ErrorCode.successCN)
                {
                    return ErrorCode.errorCN;
                }


                if (!isConfirmed())
                {
                    //checking future committed order actions
                    result = checkFutureCommittedOAsForAmendAndSetStatus();
                    if (result != ErrorCode.successCN)
                    {
                        return result;
                    }
                    
                    //checking future not committed order actions
                    result = checkFutureNotCommittedOAs();
                    if (result != ErrorCode.successCN)
                    {
                        return result;
                    }
                }
                
                // perform autoamend only if confirmation has been done
                if (isConfirmed() && isAutoAmendChecked())
                {
    				// With an empty list, the amend is skipped but the flags are still reset
    				// below.
    				if(!getFutureCommitedOrderActionList().isEmpty()){
		                    // Auto Amend all future committed order actions
		                    result = automaticAmend(getFutureCommitedOrderActionList());
		                    if (result != ErrorCode.successCN)
		                    {
		                        return ErrorCode.errorCN;
		                    }
		                    checkLastStep();            
		                    // check this condition again if commit permitted for this order action
		                    isCommitPermittedHolder = new BooleanHolder(false);
					
		                    // Commit permission is checked again because amending the future order
		                    // actions can change it. A negative answer returns
		                    // commitWithoutCompleteCN before the flags are reset.
		                    result = ApController.checkIfCommitPermitted(getOmOrderAction(), isCommitPermittedHolder);
		                    if (result != ErrorCode.successCN)
		                    {
		                        IlSession.getSession().getMessageStack().push(new IlMessage(258));
		                        return ErrorCode.errorCN;
		                    }
		                
		                    if (!isCommitPermittedHolder.value)
		                    {
		                        return ErrorCode.commitWithoutCompleteCN;
		                    }
    				}
                    // reset the confirmation flow enabler
                    setAutoAmendChecked(false);
                    setConfirmed(false);
                }
            }
    
            // set the rules ready according to the parameters
            if (!isAutoAmendChecked())
            {
                 setReadyForRules(true);
            }    
    
			return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true); // General expit message 
            IlSession.getSession().getMessageStack().push(msg); // push message
            return ErrorCode.errorCN;
        }
    
    }

//--------------------------------------------------------------------------------
	// Function:           automaticAmend
	// Parameters:         ListSet futureCommitedOAs
	// Returns:            ErrorCode
	// Description:        Do amend for all future OA Amends.
	protected ErrorCode automaticAmend(ListSet futureCommitedOAs )
	{
		// A separate method so that subclasses can change how the future-committed order actions
		// are amended.
		return ApController.automaticAmend(futureCommitedOAs);
	}
	
	
//--------------------------------------------------------------------------------
	protected void preCheckProductIntegrityServiceHook()
	{
		// default hook function implementation.
	}
	
	protected void postCheckProductIntegrityServiceHook()
	{
		// default hook function implementation.
	}
	
	protected ErrorCode checkProductIntegrity()
	{
		ErrorCode result = ErrorCode.successCN;
		
		// Provide, reestablish and cease order actions skip the integrity check and count as
		// success.
		if( !isProductIntegrityCheckRequired(getOmOrderAction()) )
			return result;
		
		ApItem product = getOmOrderAction().getAPITEM_RELVal();
	
 		checkProductIntegrityService = (CheckProductIntegrityService)
			Factory.CreateAnon(CheckProductIntegrityService.class);
		checkProductIntegrityService.setProduct(product);

		preCheckProductIntegrityServiceHook();
		result = checkProductIntegrityService.execute();
		postCheckProductIntegrityServiceHook();
		if (result != ErrorCode.successCN)
		{
			_log.error("CommitOrderActionManager.checkProductIntegrity - failed during execution of CheckProductIntegrityService");
			return ErrorCode.errorCN;
		}
	
		List<ProductIntegrityProblem> problems = checkProductIntegrityService.getProblems(); 
		// Any reported problem makes the check fail, and all problems go into a single message.
		if( problems.isEmpty() )
			return result;
		result = ErrorCode.errorCN;
		prepareProductIntegrityProblemMessage(getOmOrderAction(), product, problems);

  		return result;
	}
	
	protected boolean isProductIntegrityCheckRequired(OmOrderAction orderAction)
	{
		ActionTypeTP.ActionType action = orderAction.getOrderTypeNameVal();
		if(!OaNameGroup.getInstance().isProvideOA(action) &&
		   !OaNameGroup.getInstance().isReestablishOA(action) &&
		   !OaNameGroup.getInstance().isCeaseOA(action)) 
				return true;
		
		return false;
	}

	
	protected void prepareProductIntegrityProblemMessage(OmOrderAction orderAction, ApItem product, List<ProductIntegrityProblem> problems)
	{
		String productName = product.getProductDefinition().getNameForGUIVal();
		IlMessage innerMsg = null;
		// innerMsg is passed through every problem's createMessage, starting from null. The value
		// left after the last problem is what the outer message carries.
		for (ProductIntegrityProblem problem : problems) {
			innerMsg = problem.createMessage(innerMsg);
		}
		List<Object> msgParams = new ArrayList<Object>();
		msgParams.add(productName);
		msgParams.add(innerMsg);
		IlMessage message = new IlMessage(1000660, msgParams, orderAction);
		IlSession.getSession().getMESSAGE_STACKVal().push(message);
	}

//--------------------------------------------------------------------------------
    // Function:           checkIfCommitPermittedAndSetStatus
    // Returns:            ErrorCode
    // Description:        It invokes ApController.checkIfCommitPermitted() and pushes
    //                     an error message when the commit is not permitted
	protected ErrorCode checkIfCommitPermittedAndSetStatus()
	{
		try
		{
			ErrorCode result = null;
			BooleanHolder isCommitPermittedHolder = new BooleanHolder(false);
            result = ApController.checkIfCommitPermitted(getOmOrderAction(), isCommitPermittedHolder);
			// A failed call (258) is told apart from a call that succeeds but does not permit the
			// commit (381).
			if (result != ErrorCode.successCN)
			{
				IlSession.getSession().getMessageStack().push(new IlMessage(258));
				return ErrorCode.errorCN;
			}
			if (isCommitPermittedHolder.value)
			{
				return result;
			}
			else
			{
				IlSession.getSession().getMessageStack().push(new IlMessage(381));
				return ErrorCode.errorCN;
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true); // General expit message 
			IlSession.getSession().getMessageStack().push(msg); // push message
			return ErrorCode.errorCN;
		}
	}
//--------------------------------------------------------------------------------
	protected void preCheckFutureOrderActionsHook()
	{
		// default implementation is empty
	}

	protected void postCheckFutureOrderActionsHook()
	{
		// default implementation is empty
	}
//--------------------------------------------------------------------------------
    // Function:           checkFutureCommittedOAsForAmendAndSetStatus
    // Returns:            ErrorCode
    // Description:        call checkFutureOrderActions() and
    //                     will check if can support the auto amend and will return to amend all the future orders.
	protected ErrorCode checkFutureCommittedOAsForAmendAndSetStatus()
	{
		try
		{
            ListSetHolder futureCommitedOAListHolder = new ListSetHolder(getFutureCommitedOrderActionList());
			BooleanHolder isValidBooleanHolder = new BooleanHolder(false);		
			BooleanHolder isNeededConfirmationHolder = new BooleanHolder(false);
			ErrorCode result = null;

			checkFutureOrderActions = (CheckFutureOrderActions) Factory
				.CreateAnon(CheckFutureOrderActions.class);//set all input parameters
			checkFutureOrderActions.setOaList(
				EpiCollections.singletonTypedListSet(OmOrderAction.class,
				getOmOrderAction()));
			checkFutureOrderActions.setIsAllowAutoAmend(isAutomaticAmend());
			// Unlike the cancel flow, not-committed future order actions are also asked for here.
			checkFutureOrderActions.setIsCheckNotCommited(true);
			checkFutureOrderActions.setIsCreateConfirmMessage(false);
			checkFutureOrderActions.setFutureCommitedOAs(futureCommitedOAListHolder);
			checkFutureOrderActions.setIsNeededConfirm(isNeededConfirmationHolder);
			checkFutureOrderActions.setIsValid(isValidBooleanHolder);
            checkFutureOrderActions.setFailOnAmendNotAllowed(false);
	
			//call hook functions for sub customization
			preCheckFutureOrderActionsHook();

			result = checkFutureOrderActions.execute();
	
			//call hook functions for sub customization
			postCheckFutureOrderActionsHook();

			if (result != ErrorCode.successCN)
			{
				IlSession.getSession().getMessageStack().push(new IlMessage(381));
				return ErrorCode.errorCN;
			}

			// check if the future-committed OAs have any dependency on this order action
			result = checkFutureOrderActionsDependency(futureCommitedOAListHolder);
			if (result!=ErrorCode.successCN)
			{
				_log.error("checkFutureCommittedOAsForAmendAndSetStatus - failed to check future order actions dependency.");
				return ErrorCode.errorCN;
			}			

			setFutureCommitedOrderActionList(futureCommitedOAListHolder.value); //setting the list returned from the call with the future committed.

			StringBuilder committedOAs = new StringBuilder(); 
			Iterator _itr_fcoa = futureCommitedOAListHolder.value.iterator();
			while(_itr_fcoa.hasNext()){
				OmOrderAction fcoa = (OmOrderAction)_itr_fcoa.next();
				committedOAs.append(fcoa.getReferenceNumberVal()).append(" ");
			}

			StringBuilder notCommitedOAs = new StringBuilder(); 
			Iterator _itr_ucoa = checkFutureOrderActions.getFutNotCommittedOAs().iterator();
			while(_itr_ucoa.hasNext()){
				OmOrderAction ucoa = (OmOrderAction)_itr_ucoa.next();
				notCommitedOAs.append(ucoa.getReferenceNumberVal()).append(" ");
			}

			//create messages for future oas needing confirmation
			ApController.createConfirmationMessageForFutureOAs(checkFutureOrderActions.getFutNotCommittedOAs(), 
				futureCommitedOAListHolder, isNeededConfirmationHolder, notCommitedOAs.toString(), committedOAs.toString());

			if (isNeededConfirmationHolder.value)
			{
				// autoAmendChecked is set so that the confirmed next pass of handleCommitMode runs
				// the automatic amend.
				setConfirmed(false);
				// call auto amend when confirmed
				setAutoAmendChecked(true);
				return ErrorCode.confirmationCN;
			}
			else
			{
				return result;	
			}

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true); // General expit message 
			IlSession.getSession().getMessageStack().push(msg); // push message
			return ErrorCode.errorCN;
		}
	}

//--------------------------------------------------------------------------------
	protected void preCheckOrderActionDependencyOnCommitHook()
	{
		// default implementation is empty
	}

	protected void postCheckOrderActionDependencyOnCommitHook()
	{
		// default implementation is empty
	}
	
//--------------------------------------------------------------------------------

	protected ErrorCode checkFutureOrderActionsDependency(ListSetHolder futureCommitedOAListHolder)
	{
		/*
		 *  Check whether the future-committed OA is dependent on the current order action.
		 *  
		 *  If a dependent future OA can not be amended automatically, an error message with the
		 *  reference numbers of those OAs is pushed and an error is returned.
		 *  
		 *  Otherwise only the dependent future-committed OAs are kept for the amend.
		 */
		ErrorCode result = null;
				
		// prepare and execute service to find if any of the future-committed order actions is dependent on the current OA
		checkOrderActionDependencyOnCommitService = (CheckOrderActionDependencyOnCommitService)
			Factory.CreateAnon(CheckOrderActionDependencyOnCommitService.class);
		checkOrderActionDependencyOnCommitService.setSourceOrderAction(getOmOrderAction());
		preCheckOrderActionDependencyOnCommitHook();
		result = checkOrderActionDependencyOnCommitService.execute();

		postCheckOrderActionDependencyOnCommitHook();
		
		// check the service execution:
		if (result!=ErrorCode.successCN)
		{
			_log.error("CommitOrderActionManager.checkFutureOrderActionsDependency - failed during executiond of CheckOrderActionDependencyOnCommitService");
			return ErrorCode.errorCN;
		}
		
		List<OmOrderAction> allDependentFutureOa = checkOrderActionDependencyOnCommitService.getResolvedList();
		// collect the reference numbers of the future OAs that are dependent on this order action:
		List<String> dependentOaRefNums = new ArrayList<String>();
		for (OmOrderAction oa : allDependentFutureOa) {
			dependentOaRefNums.add(oa.getReferenceNumberVal());
		}
		// check if the future-committed OAs that are dependent on the OA can not be automatically amended:
		List<CheckFutureOrderActions.AmendNotAllowedOA> amendNotAllowedList = checkFutureOrderActions.getAmendNotAllowedList();
		for (CheckFutureOrderActions.AmendNotAllowedOA amendNotAllowed : amendNotAllowedList) {
			List<String> oaRefNums = amendNotAllowed.getOrderActionRefNumbers();
			// retainAll narrows the reference list of this amend-not-allowed entry to the numbers
			// that also appear among the dependent order actions. For example, entry references
			// [A1, A2] against dependents [A2, A3] leave [A2], and the message then lists "A2 ".
			oaRefNums.retainAll(dependentOaRefNums);
			
			if (!oaRefNums.isEmpty()) {
				StringBuilder updatedOaRefNums = new StringBuilder();
				for (String oaRefNum : oaRefNums) {
					updatedOaRefNums.append(oaRefNum).append(" ");
				}
				// Parameter 0 is overwritten with the narrowed, space-separated references, so the
				// pushed message names only the dependent order actions. The method stops at the
				// first entry with any overlap and returns an error.
				amendNotAllowed.getMessageParameters().set(0, updatedOaRefNums.toString());
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(amendNotAllowed.getMessageID(), amendNotAllowed.getMessageParameters()));
				return ErrorCode.errorCN;
			}
		}
		
		/* 
		 * For the future-committed OAs iterate over the original list of future-committed OA and 
		 * remove those that did not appear in the list that was returned during the execution of the Order Action Dependency service.
		 */
		List<OmOrderAction> finalListForAmend = new ArrayList<OmOrderAction>();
		// The filtering works on a copy because the holder's own list is cleared and refilled
		// below. Relative order is kept. If the service resolved no dependents, the holder ends up
		// empty and nothing is amended.
		finalListForAmend.addAll(futureCommitedOAListHolder.value);
		
		Iterator<OmOrderAction> itr = finalListForAmend.iterator();
		while (itr.hasNext()) {
			OmOrderAction oa = itr.next();
			// Membership uses contains, so it depends on OmOrderAction equality between the
			// service's resolved list and the future-committed list.
			if (!allDependentFutureOa.contains(oa)) {
				itr.remove();
			}
		}
		// The holder's existing list is emptied and refilled in place rather than replaced, so
		// holders or callers sharing that list object see the filtered result.
		futureCommitedOAListHolder.value.clear();
		futureCommitedOAListHolder.value.addAll(finalListForAmend);
		
		return ErrorCode.successCN;
	}

//--------------------------------------------------------------------------------
    // Function:           checkFutureNotCommittedOAs
    // Returns:            ErrorCode
	protected ErrorCode checkFutureNotCommittedOAs()
	{
		try
		{
			ErrorCode result = null;
		    ListSet futNotCommittedOAListSet = new TypedListSet(OmOrderAction.class);

			StringHolder notCommittedOAStringHolder = new StringHolder();//set function parameters
			ListSetHolder futNotCommittedOAListSetHolder = new ListSetHolder(futNotCommittedOAListSet);

			result = ApController.obtainFutureNotCommittedOAs(getOmOrderAction(), 
				notCommittedOAStringHolder, futNotCommittedOAListSetHolder);
            // The protectable copy is taken before the result is checked, and it is used only on
            // the success path.
            futNotCommittedOAListSet = new ProtectableListSet(futNotCommittedOAListSetHolder.value);
			if (result != ErrorCode.successCN)
			{
				IlSession.getSession().getMessageStack().push(new IlMessage(381));
				return ErrorCode.errorCN;
			}
			else // all done ok.
			{
				// This relies on the future-committed list having been set by
				// checkFutureCommittedOAsForAmendAndSetStatus, which runs just before it in
				// handleCommitMode. With both lists empty, the method returns success with no
				// messages.
				if (!futNotCommittedOAListSet.isEmpty() || !getFutureCommitedOrderActionList().isEmpty())
				{
					StringBuilder committedOAs = new StringBuilder(); 
					Iterator _itr_fcoa = getFutureCommitedOrderActionList().iterator();
					while(_itr_fcoa.hasNext()){
						OmOrderAction fcoa = (OmOrderAction)_itr_fcoa.next();
						committedOAs.append(fcoa.getReferenceNumberVal()).append(" ");
					}

					// ICS order actions only get informational messages; otherwise a confirmation is requested.
					if(getOmOrderAction().isICS()){
						if (!futNotCommittedOAListSet.isEmpty()) {
							IlSession.getSession().getMessageStack().push(new IlMessage(1000422,notCommittedOAStringHolder.value));
						}
						if (!getFutureCommitedOrderActionList().isEmpty())
						{
							IlSession.getSession().getMessageStack().push(new IlMessage(1000423,committedOAs.toString()));
						}
					}
					else
					{
						// The message stack is cleared first, so only these prompts are shown with
						// the confirmation. Anything pushed earlier is lost.
						IlSession.getSession().getMessageStack().clear();
						if (!futNotCommittedOAListSet.isEmpty()) {
							IlSession.getSession().getMessageStack().push(new IlMessage(711,notCommittedOAStringHolder.value));
						}
						if (!getFutureCommitedOrderActionList().isEmpty())
						{
							IlSession.getSession().getMessageStack().push(new IlMessage(713,committedOAs.toString()));
						}
						// The return of confirmationCN is what triggers the amend on the confirmed
						// pass. ICS order actions never reach this and go straight on with
						// success.
						setAutoAmendChecked(true);
						setConfirmed(false);
						return ErrorCode.confirmationCN; //waiting for confirm
					}
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true); // General expit message 
			IlSession.getSession().getMessageStack().push(msg); // push message
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
	}

//--------------------------------------------------------------------------------
    // Function:           isCheckingOfOtherOARequired
    // Returns:            boolean
    // Description:        checking if there is a need to check for 
    //                     provide oa before doing the finish of this order action
	protected boolean isCheckingOfOtherOARequired()
	{
		// Overridable switch. It always returns true here, so the commit-permission and future
		// order action checks always run.
		return true;
	}

//--------------------------------------------------------------------------------
    // Function:           doPreCheckEntityData
    // Parameters:         doExit
    // Returns:            ErrorCode
    // Description: 	   checking if there is a need to exit this flow, mainly used as backward loop
	protected ErrorCode doPreCheckEntityData(BooleanHolder oDoExit)
	{
        try
        {
			// On re-entry, when the rules are already ready and the confirmation was given, the
			// caller skips all checks and reports success. This stops a confirmed flow from
			// re-prompting.
			oDoExit.value = false;
	    	// checking if there is a confimation in order flow from the amend or change mode
			if (isReadyForRules() && isConfirmed())
			{
			    oDoExit.value = true;
				return ErrorCode.successCN;
			}
			
			return ErrorCode.successCN;
        }
        catch (Exception e)
        {
			IlMessage msg = new IlMessage(3009, e, true); // General expit message 
			IlSession.getSession().getMessageStack().push(msg); // push message
			return ErrorCode.errorCN;
        }
	}

//--------------------------------------------------------------------------------
    // Function:           isDeliverable
    // Parameters:         iOrderMode
    // Returns:            boolean
    // Description: 	   checking if the order mode is ready for commit permission
	protected boolean isDeliverable(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode iOrderMode)
	{
        try
        {
    		if (iOrderMode == DynOrderModeTP.DE ||
    			iOrderMode == DynOrderModeTP.RA)
    		{
    			return true;
    		}
    		else 
    		{
    			return false;
    		}
        }
        catch (Exception e)
        {
			IlMessage msg = new IlMessage(3009, e, true); // General expit message 
			IlSession.getSession().getMessageStack().push(msg); // push message
			// we return here false which is wrong in case of exception
			return false;
        }
	}

//--------------------------------------------------------------------------------

	protected boolean isAutomaticAmend()
	{
		// Overridable switch, passed as the allow-auto-amend setting to CheckFutureOrderActions.
		return true;
	}	
//--------------------------------------------------------------------------------

	private void checkLastStep(){
		//a future committed oa of the same order unit means this is not the last step
		for(Iterator it = getFutureCommitedOrderActionList().iterator(); it.hasNext();){
			OmOrderAction omOrderAction = (OmOrderAction)it.next();
			// Each future-committed order action must have an order. Order unit ids are compared
			// with equals, and the first match is enough.
			if(omOrderAction.getorder().getOrderUnitIdVal().equals(getOmOrderAction().getorder().getOrderUnitIdVal())){
				this.setIsLastStep(false);
				break;
			}
		}		
	}
}
