package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apbiz.DepositLevelEnum;
import mellano.oms.apbiz.DepositStatusEnum;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osmediation.CmInterface;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.services.orderingactivities.lib.NegotiateDepositSDO;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public abstract class NegotiateCustomerDeposit extends NegotiableActivity implements NonTransactional, OnCreate, SynchronizableSingleInst {

	public static final String atch$NegotiateCustomerDeposit$PrimaryKey = "ObjName";
	
	private mellano.oms.apbiz.CalculatedDeposit calculatedDeposit = null;

	private boolean customerAgreedEditable = true;

	private boolean overrideInformationEditable = true;

	private OverrideInformationData overrideInformationData = null;
	
    /**
     * this method is equivalent to find by primary key
    */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiateCustomerDeposit.class,pk);
    }

    /**
     * this method is equivalent
     * to calling dmHome.create(NegotiateCustomerDeposit.class,pk);
    */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(NegotiateCustomerDeposit.class,pk);
    }

    public NegotiateCustomerDeposit() {
        super();
    }

    public void onCreate(){
    }

    /**
     * load override information necessary data and call service to retrieve the customer deposit amount
     */
    public ErrorCode load(BooleanHolder ioIsToPromptForm){
		OmOrderAction orderAction = getorderActionRef();
		OmOrder order = orderAction.getorder();
    	try{
            ErrorCodeHolder errorCodeH = new ErrorCodeHolder(ErrorCode.successCN);
            boolean isToPromptForm = true;
            
    		calculatedDeposit = order.getcalculatedDeposit();
    		
    		if (calculatedDeposit != null )
    		{
    			// The deposit already on the order is locked by customer so parallel order actions
    			// of the same customer wait here.
    			lockCustomerDepositByCustomerID(order.getCustomerIdVal());
    		}

            boolean isAmendOA = (orderAction.isAmend() == BooleanValTP.TRUE);
            boolean isAlwaysDisplayActivity = getStep().getIsAlwaysDisplayActivity();
            
            if(isAlwaysDisplayActivity){
            	
            	/* when the activity is in always display activity mode, we don't check the deposit in the order but looking for deposit for the customer:
            	 * - if there is an active deposit then we will display it
            	 * - if no deposit was found then we will call the service to calculate and display the result
            	 */
            	
            	isToPromptForm = handleAlwaysDisplayActivityMode(order, isAmendOA, errorCodeH);
            }else if (isAmendOA){
            	// An amend with no deposit skips the form. With a deposit the form is shown read
            	// only, with informational messages.
            	isToPromptForm = handleAmendFlow(order, errorCodeH);
            }else{
            	//handle redo flow before calling the service flow
            	if(isInRedoMode()){
            		isToPromptForm = handleRedoFlow(order, errorCodeH);
            	}
            	//new order flow without deposit in the order: here there are 2 options:
            	//1. check if there is already a deposit for this customer in whom case lock it so other OAs won't edit it in parallel and use it
            	//2. there is no deposit in whom case calculate it using the service, lock it and set in the order
                if(isToPromptForm && calculatedDeposit == null){
                	CalculatedDeposit pendingDeposit = getPendingCustomerDeposit(order.getCustomerIdVal());
                	if(pendingDeposit != null){
                		// An accepted pending deposit is reused without a prompt unless
                		// recalculation is requested. An unaccepted one is put on the order and
                		// prompted.
                		isToPromptForm = handleExistingDeposit(pendingDeposit, order);
                	}else{
                		isToPromptForm = callToRetrieveCustomerDepositAmount(order);
                	}
                }
            }

            // Sales channel driven
            boolean doPromptBySalesChannel  =  SalesChannelBehaviorRef.doNegotiateCustomerDeposit(
        			mellano.oms.infra.IlSession.getSession().getsalesChannel());
            // The form opens only when the deposit flow asks for it and the session's sales
            // channel allows it. The error code from the flow is returned either way.
            ioIsToPromptForm.value = isToPromptForm && doPromptBySalesChannel;
            
            return errorCodeH.value;
    	}catch (AssertionException ae){
            // This path reports the customer-name message and returns an error without calling
            // createActivityFailedException, unlike the general exception path.
            MlCustomer customer = MlCustomer.GetCustomerByIDs(orderAction.getCustomerIdVal(), order.getCustomerIdVal(), null,null);
            IlMessage msg = new IlMessage(1000362, customer.getCustomerNameVal());

            //this exception wasn't printed and the error panel was empty. so i am flushing it..
            IlSession.getSession().getIlMessageStack().flush();
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Any other failure pushes a generic message and marks the activity as failed.
            this.createActivityFailedException(e);
            return ErrorCode.errorCN;
        }
    }
    
    public ErrorCode check(){
    	
    	ErrorCode retVal = ErrorCode.successCN;
    	
    	if(overrideInformationData != null){
        		// Without form data there is nothing to check, so the result is success.
        		retVal = checkOverrideInformationData(calculatedDeposit, overrideInformationData);
    	}

    	return retVal;
    }

    public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus){
    	
    	oCompletionStatus.value = ActivityCompletionStatusTP.Success;
    	ErrorCode retVal = ErrorCode.successCN;
    	OmOrderAction oa = null;
    	
		//save override information data if we have 
		if(overrideInformationData != null){
			// The check runs again only on Apply. When Apply is not pressed the check is skipped
			// and the override data is saved as is.
			if(isApplyPressed()){
				//recheck before saving
				retVal = checkOverrideInformationData(calculatedDeposit, overrideInformationData);
			}
			if(retVal == ErrorCode.successCN){
				saveOverrideInformationData(overrideInformationData);
			}
		}
		
		// On cancel every synchronized order action's step is marked Success. The loop stops at
		// the first failure and returns that code.
		if(!isApplyPressed()){
			//in case we have cancel we need to go and sync all other OA's.
			ErrorCode res = ErrorCode.successCN;
			Iterator iter = (this.getSynchronizedProcessObjects ()).iterator ();
			
			while (iter.hasNext () ) {
				oa = (OmOrderAction) iter.next ();
				res = setSyncStepCompletionStatus (oa.getOrderUnitIdVal () , ActivityCompletionStatusTP.Success);
				if (res != ErrorCode.successCN) return res;
			}
		}
	
    	return retVal;
    }
    
	/**
	 * runs the new activity.
	 */
	public static void run (StepInst step) {
		ActivityManager.getInstance ().runActivity (step);
	}
	
	public Class getSdoClass(){
        return null;
	}

	public Class getSharedSdoClass(){
        return NegotiateDepositSDO.class;
	}
	
    public boolean isInputUpToDate(String activityID) {
        // The input counts as current only when the ID equals the current task's activity ID.
        return activityID.equals(this.getTask().getActivityID());
    }
    
    //load helper methods
    
    //helper method for load to handle the flow when we have always display activity mode
    protected boolean handleAlwaysDisplayActivityMode(OmOrder order, boolean isAmendOA, ErrorCodeHolder errorCodeH){
    	
    	// In this mode the deposit read from the order in load is replaced by the customer's
    	// pending deposit, which may be null.
    	calculatedDeposit = getPendingCustomerDeposit(order.getCustomerIdVal());
    	boolean isToPromptForm = true;
    	
    	if (isAmendOA){
    		isToPromptForm = handleAmendFlow(order, errorCodeH);
    	}else if (isInRedoMode()){
    		
    		//in case the redo didn't reach to other OA's it means that either this is single OA, or the the OA that needs to run this activity is the master
    		
    		if(calculatedDeposit == null){
    			// On redo with no pending deposit there is nothing to show, so the form is
    			// skipped.
    			isToPromptForm = false;
    		}else{
    			if (shouldRecalculationBePerformedInCustomerDeposit()){
    				isToPromptForm = callToRetrieveCustomerDepositAmount(order);
    			//needed here for the other OA's to know that the activity was already performed and see that it was accepted.
    			}else if(calculatedDeposit.isacceptInd()){
    				// The accepted state is shown read only so other order actions see that the
    				// activity was already done.
    				customerAgreedEditable = false;
    				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000358));
    				errorCodeH.value = ErrorCode.informationalCN;
    			}
    		}
    	}else{
    		// A pending deposit is reused unless recalculation is requested. The form is still
    		// shown in both cases.
    		if(calculatedDeposit != null && !shouldRecalculationBePerformedInCustomerDeposit() ){
    			populateCalculatedDepositOnOrder(calculatedDeposit, order);
    		}else{
    			isToPromptForm = callToRetrieveCustomerDepositAmount(order);
    		}
    	}
    	return isToPromptForm;
    }
    
    //helper method for load to handle the flow when we have redo flow before calling the service
    protected boolean handleRedoFlow(OmOrder order, ErrorCodeHolder errorCodeH){
    	boolean isToPromptForm = true;

		//we arrive here when redoing a OA when having exiting customer deposit under the order
		//in order to decide whether we need to recalculate we need check shouldRecalculationBePerformedInCustomerDeposit()
		if(calculatedDeposit == null){
			isToPromptForm = true;
		}else if (shouldRecalculationBePerformedInCustomerDeposit()){
			isToPromptForm = callToRetrieveCustomerDepositAmount(order);
		}else if (calculatedDeposit.isacceptInd()){
			customerAgreedEditable = false;
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000358));
			errorCodeH.value = ErrorCode.informationalCN;
		}
    	return isToPromptForm;
    }

    //helper method for load to handle the flow when we have amend flow
    protected boolean handleAmendFlow(OmOrder order, ErrorCodeHolder errorCodeH){
    	boolean isToPromptForm = true;

    	if(calculatedDeposit == null){
    		isToPromptForm = false;
    	}else{
			customerAgreedEditable = false;
			overrideInformationEditable = false;
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000354));
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000358));
			errorCodeH.value = ErrorCode.informationalCN;
		}
    	return isToPromptForm;
    }

    //helper method for load to call the service calculating the customer deposit amount and to set the result on the order
    protected boolean callToRetrieveCustomerDepositAmount(OmOrder order){

    	// The lock is taken before the service call. In one load this method can run after the
    	// lock was already taken in load or in getPendingCustomerDeposit.
    	lockCustomerDepositByCustomerID(order.getCustomerIdVal());
    	
		boolean isToPromptForm = true;
		
		MlCustomer customer = MlCustomer.GetCustomerByIDs(getOrderAction().getCustomerIdVal(), order.getCustomerIdVal(), null ,null);

		CalculateCustomerDepositAmountInput depositAmountInput = collectInfoForCalculatedService(order, customer);
		CalculateCustomerDepositAmountOutput customerDepositAmountOutput = CmInterface.getCmInstance().calculateCustomerDepositAmountService(depositAmountInput);

		BigDecimal originalAmountDecimal = customerDepositAmountOutput.getMoneyAmount().getDecValue();
		// A missing amount counts as 0.0. The BigDecimal is turned into a double, so any precision
		// beyond a double is lost before the amount is stored.
		double originalAmount = originalAmountDecimal != null ? originalAmountDecimal.doubleValue() : 0.0;

		// Only an amount of exactly 0.0 skips the deposit. In that case nothing is created or
		// changed on the order and the form is not shown. Negative amounts still create a deposit.
		if(originalAmount != 0.0){

			// An existing deposit object is filled again in place. Only a newly created one is
			// added to the customer, so a recalculation does not add a second deposit.
			if(calculatedDeposit == null){
				calculatedDeposit = createCalculatedDepositForCustomer(originalAmount, customer);
				customer.addCustomerDepositVal(calculatedDeposit);
			}else{
				initCalculatedDepositForCustomer(calculatedDeposit, originalAmount, customer);
			}
			populateCalculatedDepositOnOrder(calculatedDeposit, order);

		}else{
			isToPromptForm = false;
		}
		
		return isToPromptForm;
    }
    
    protected void lockCustomerDepositByCustomerID(String customerID){
    	//acquire name lock
		IlEntityHolder custLockH = new IlEntityHolder();
		// Every deposit path for one customer goes through this lock entity, which is keyed by
		// customer ID. The first caller creates it and later callers find the same row.
		Factory.findOrCreateEntity(CustomerDepositLock.class, customerID, custLockH);

		//really acquire the lock
		custLockH.value.waitForLockInTransaction(0);
    }
    
    //helper method to create calculated deposit for this order with the default data in the settings
    protected CalculatedDeposit createCalculatedDepositForCustomer(double originalAmount, MlCustomer customer){
    	
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		CalculatedDeposit calculatedDeposit = CalculatedDeposit.createNewObj(oStatus);
		initCalculatedDepositForCustomer(calculatedDeposit, originalAmount, customer);
		
    	return calculatedDeposit;
    }
    
    //same as above but will reuse an existing object
    protected void initCalculatedDepositForCustomer(CalculatedDeposit iCalculatedDeposit, double originalAmount, MlCustomer customer){
	
		// Each call resets all fields, including acceptInd to true, the status to null and the
		// override data to its defaults, and links the deposit to the current order and order
		// action.
		iCalculatedDeposit.setacceptInd(true);
		iCalculatedDeposit.setactualAmount(originalAmount);
		iCalculatedDeposit.setallowedOverrideType(AllowedOverrideTypeTP.Override);
		iCalculatedDeposit.setcreationReason(Initializer.getdepositReason().get("customerDepositCreation"));

		String currency = customer.getCurrencyVal();
		// The currency is looked up from the customer's currency code.
		iCalculatedDeposit.setcurrency((mellano.oms.infra.domains.CurrencyTP.Currency)CurrencyTP.def.findByCode(currency));
		iCalculatedDeposit.setcustomerID(customer.getCustomerIdVal());
		
		iCalculatedDeposit.setexternalID(null);
		iCalculatedDeposit.setinvoiceNumber(null);
		iCalculatedDeposit.setlevel(DepositLevelEnum.CU);//customer level
		iCalculatedDeposit.setorderActionID(getOrderActionIdVal());
		iCalculatedDeposit.setorderID(getOrderIdVal());
		iCalculatedDeposit.setoriginalAmount(originalAmount);
		iCalculatedDeposit.setoverrideAmountType(OverrideAmountTypeTP.None);
		iCalculatedDeposit.setoverrideReason((OverrideReasonTP.OverrideReason)OverrideReasonTP.def.getDefaultValue());
		iCalculatedDeposit.setoverrideReasonFreeText(null);
		iCalculatedDeposit.setreturnedInd(false);
		iCalculatedDeposit.setstatus(null);
    }


    
    //calculate all the s.o info needed to call calculateCustomerDepositAmount
	protected CalculateCustomerDepositAmountInput collectInfoForCalculatedService(OmOrder order, MlCustomer customer){
		
		CalculateCustomerDepositAmountInput depositAmountInput = new CalculateCustomerDepositAmountInput();
		depositAmountInput.setm_CustomerID(order.getCustomerIdVal());
		
		return depositAmountInput;
	}

	
	//to be overriden in the activity impl in case we need recalculation of customer deposit
	  protected boolean shouldRecalculationBePerformedInCustomerDeposit(){
		  
		  // The default is false, so a pending or existing deposit is reused. Every load branch
		  // consults this method before it reuses a deposit.
		  return false;
	  }
	  
	protected CalculatedDeposit getPendingCustomerDeposit(String customerID){
		
		CalculatedDeposit retVal = null;
		
		// The lock is taken before the read, so another order of the customer cannot add or change
		// a deposit between this read and this activity's use of it.
		lockCustomerDepositByCustomerID(customerID);
		List<CalculatedDeposit> deposits = CalculatedDeposit.getAllCustomerDeposits(customerID);
		for (CalculatedDeposit deposit : deposits) {
			//released deposits and deposits with an external id are skipped
			boolean isCustomerDepositReleased = deposit.getstatus() != null && deposit.getstatus() == DepositStatusEnum.REL;
			if(deposit.getexternalID() == null && !isCustomerDepositReleased){
				retVal = deposit;
				break;
			}
		}
		return retVal;
	}


	//returns whether the activity should be prompted
    protected boolean handleExistingDeposit(CalculatedDeposit pendingDeposit, OmOrder order){
    	
    	boolean retVal = true;

    	//i. isacceptInd == true
    	if(pendingDeposit.isacceptInd()){
    		//a. shouldRecalculationBePerformedInCustomerDeposit() == true
    		if(shouldRecalculationBePerformedInCustomerDeposit()){
    			calculatedDeposit = pendingDeposit;
    			retVal = callToRetrieveCustomerDepositAmount(order);
    			
    			//b. shouldRecalculationBePerformedInCustomerDeposit() == false
    		}else{
    			calculatedDeposit = pendingDeposit;
    			populateCalculatedDepositOnOrder(calculatedDeposit, order);
    			
    			// do not prompt activity
    			retVal = false;
    		}
    	//ii. isacceptInd == false
    	}else{
			calculatedDeposit = pendingDeposit;
			populateCalculatedDepositOnOrder(calculatedDeposit, order);
    	}
    	
    	return retVal;
    }
    
    protected void populateCalculatedDepositOnOrder(CalculatedDeposit calculatedDeposit, OmOrder order){
    	
		//we need to set the order id and order action id only later on after we received the user accept
		order.setdepositID(calculatedDeposit.getdepositID());
		order.setcalculatedDeposit(calculatedDeposit);
    }
    
    
    /**
     * calculates the criteria for locking. 
     * when ever the activity is called, the iActivityCommon.getSessionCorrelationID_Obj is called. 
     * The returned value will be considered, and if exists a task with the same value of  iActivityCommon.OrderStepId, 
     * the activity will not be started.
     */
    public String calculateCriteria(OmOrderAction iOrderAction) {
            try {
                    //default is the order id
    				String criteria = null;
                    String orderId = null;
                    // The criteria is the order's unit ID. A null ID gives null criteria, and any
                    // exception pushes a message and also gives null.
                    orderId = iOrderAction.getOrderVal(false).getOrderUnitIdVal();
                    if (orderId == null) {
                            return null;
                    }
                    criteria = Utils.strCast(orderId);
                    return criteria;
            } catch (Exception ex) {
                    IlMessage msg = new IlMessage(3009, ex, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return null;
            }
    }
    
    protected ErrorCode checkOverrideInformationData(CalculatedDeposit iCalculatedDeposit, OverrideInformationData iOverrideInformationData){
    	ErrorCode retVal = ErrorCode.successCN;

    	//in case we are not allowed to edit and we perform a change we return error
    	//check accept indicator and if is editable
    	
    	if(!isCustomerAgreedEditable()){
    		
    		// Both checks run and each can push its own message. The result is an error if either
    		// one fails.
    		if(iCalculatedDeposit.isacceptInd() != iOverrideInformationData.isAcceptIndicator()){
        		IlMessage msg = new IlMessage(1000363);
        		IlSession.getSession().getMessageStack().push(msg);
        		retVal = ErrorCode.errorCN;    		
    		}
    	}

    	//check all the override info fields
    	if(!isOverrideInformationEditable()){
    		
    		// The amount, the reason and the amount type must all be unchanged while the override
    		// fields are not editable.
    		boolean isOverrideInformationEquals = iOverrideInformationData.getActualAmount() == iCalculatedDeposit.getactualAmount();
    		isOverrideInformationEquals = isOverrideInformationEquals && iCalculatedDeposit.getoverrideReason() == iOverrideInformationData.getOverrideReason();
    		isOverrideInformationEquals = isOverrideInformationEquals && iCalculatedDeposit.getoverrideAmountType() == iOverrideInformationData.getOverrideAmountType();
    		
    		String depositReasonFreeText = iCalculatedDeposit.getoverrideReasonFreeText();
    		String overrideInfoReasonFreeText = iOverrideInformationData.getOverrideReasonFreeText();
    		boolean isFreeTextEquals = false;
    		
    		// When both texts are set they must be equal. When at least one is null, the pair
    		// matches if both are null or the other is "". For example, null and "" match, but
    		// null and "abc" do not.
    		if(depositReasonFreeText != null && overrideInfoReasonFreeText != null){
    			isFreeTextEquals = depositReasonFreeText.equals(overrideInfoReasonFreeText);
    		}else if(depositReasonFreeText == overrideInfoReasonFreeText || "".equals(depositReasonFreeText) || "".equals(overrideInfoReasonFreeText)){
    			
    			isFreeTextEquals = true;
    		}
    		isOverrideInformationEquals = isOverrideInformationEquals && isFreeTextEquals;
    		
    		if(!isOverrideInformationEquals){
        		IlMessage msg = new IlMessage(1000364);
        		IlSession.getSession().getMessageStack().push(msg);
        		retVal = ErrorCode.errorCN;    		
    		}
    	}

    	return retVal;
    }

    protected void saveOverrideInformationData(OverrideInformationData overrideInformationData){
    	
    	boolean acceptInd = overrideInformationData.isAcceptIndicator();
    	
    	//in case of refuse we don't set the order id since we are not acknowledging the deposit 
    	if(!acceptInd){
    		// On refuse, the deposit itself is kept with acceptInd false, and only its links to
    		// the order are cleared. It can still be found later by getPendingCustomerDeposit as
    		// long as it has no external ID and is not released.
    		calculatedDeposit.setorderID(null);
    		calculatedDeposit.setorderActionID(null);
    		
    		//we also need to remove the deposit from the order
    		OmOrder order = getorderActionRef().getorder();
    		order.setcalculatedDeposit(null);
    		order.setdepositID(null);
    		
    	}else{//in case of accept we want to set the order id
    		calculatedDeposit.setorderID(getOrderIdVal());
    		calculatedDeposit.setorderActionID(getOrderActionIdVal());
    	}
    	
		calculatedDeposit.setacceptInd(acceptInd);
		calculatedDeposit.setactualAmount(overrideInformationData.getActualAmount());
		calculatedDeposit.setoverrideAmountType(overrideInformationData.getOverrideAmountType());
		calculatedDeposit.setoverrideReason(overrideInformationData.getOverrideReason());
		calculatedDeposit.setoverrideReasonFreeText(overrideInformationData.getOverrideReasonFreeText());
    }

	public CalculatedDeposit getCalculatedDeposit() {
		return calculatedDeposit;
	}

	public void setCalculatedDeposit(CalculatedDeposit calculatedDeposit) {
		this.calculatedDeposit = calculatedDeposit;
	}

	public boolean isOverrideInformationEditable() {
		return overrideInformationEditable;
	}

    public void setOverrideInformationEditable(boolean overrideInformationEditable) {
		this.overrideInformationEditable = overrideInformationEditable;
	}

	public boolean isCustomerAgreedEditable() {
		return customerAgreedEditable;
	}

	public void setCustomerAgreedEditable(boolean customerAgreedEditable) {
		this.customerAgreedEditable = customerAgreedEditable;
	}

	public OverrideInformationData getOverrideInformationData() {
		return overrideInformationData;
	}

	public void setOverrideInformationData(OverrideInformationData overrideInformationData) {
		this.overrideInformationData = overrideInformationData;
	}

}
