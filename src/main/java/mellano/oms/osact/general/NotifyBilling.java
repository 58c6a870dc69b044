/*
 * Notifies an external billing system about an order action's product and completes the workflow
 * activity from the reply, on top of the hold handling in HoldActivityBase. init first asks
 * handleHoldDate whether to hold; if not held (or later through resumeAfterHold), processActivity
 * runs initActivityAttr, updateDates, invokeInterface and handleResponse in that order and stops
 * at the first errorCN. invokeInterface collects price plans and charges, picks one billing
 * interface kind from the order action type through setBillingInterfaceName, reloads the customer
 * and dispatches through callActualInterface. The chosen billingInterfaceName is then read again
 * by handleResponse and processAsyncResponse to route the reply. Subclasses own the storage behind
 * the abstract accessors, and every public *Val wrapper turns an exception into a pushed session
 * message.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.alcore.Cookie;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.DispPricePlanInfo;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.BillingInterface;
import mellano.oms.osmediation.BillingSnapshot;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.PcPricePlan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public abstract class NotifyBilling extends HoldActivityBase {

	/**
	 * True only while a customer lookup is running in invokeInterface or
	 * fillProvidePartOfOverlappMoveBillingSnapshot; both isRetrieveCustomer* methods report its
	 * value, and initActivityAttr clears it at the start of each run.
	 */
	private boolean isCustomerDataShouldBeUpdated = false;
	/**
	 * Starts true; when it is false, invokeInterface returns success before any billing call and
	 * handleResponse completes the activity with Success whatever the notification status.
	 */
	private boolean isAnyInterfaceWasCalled = true;
	/**
	 * Policy name handed to ActivityServices.handleRetryPolicy each time a step decides to retry
	 * instead of failing.
	 */
	protected static final String retryPolicy = "NotifyBilling";
	/**
	 * Keys of Boolean flags in the session local storage; isPPsCollectedSuccessfully reads them
	 * after price plans are collected and removes a flag once it has reported it.
	 */
	protected final static String IS_OBTAIN_CONFIG_FAILED = "IsObtainConfigFailed";
	protected final static String IS_OA_AP_VERSIONS_FAILED_TO_LOAD = "IsOAAPVersionsFailedToLoad";
	
	/**
	 * Storage for these values lives in the subclass; the public *Val methods below wrap these
	 * calls, and the billing interface reads them back through the activity passed as billing
	 * info.
	 */
	abstract protected Date getbillingDate();
	abstract protected void setbillingDate(Date billingDate);	
	abstract protected List getglobalBillingParameters();
	abstract protected void setglobalBillingParameters(List globalBillingParameters);	
	abstract protected LanguageCodeTP.LanguageCode getlanguage();
	abstract protected void setlanguage(LanguageCodeTP.LanguageCode language);	
	abstract protected MoveDateType getMoveDateType();
	abstract protected void setMoveDateType(MoveDateType moveDateType);
	abstract protected NotificationStatusTP.NotificationStatus getnotificationStatus();
	abstract protected void setnotificationStatus(NotificationStatusTP.NotificationStatus notificationStatus);	
	abstract protected String getsubscriberId();
	abstract protected void setsubscriberId(String subscriberId);
	abstract protected List getpricePlans();
	abstract protected void setpricePlans(List pricePlans);
	abstract protected boolean addpricePlans(ApPricePlan val);
	abstract protected List getoutputPricePlans();
	abstract protected void setoutputPricePlans(List outputPricePlans);	
	abstract protected boolean addoutputPricePlans (DispPricePlanInfo val);
	
	/**
	 * Set by setBillingInterfaceName and read by callActualInterface, handleResponse and
	 * processAsyncResponse; while it is null, the switches on its value throw and the surrounding
	 * catch returns errorCN.
	 */
	protected BillingInterfaceName billingInterfaceName = null;
	

	
	/**
	 * Each getter wrapper catches any exception from the subclass accessor, pushes message 3009
	 * with the exception onto the session stack and returns null, so callers must handle null as a
	 * failed read.
	 */
	public Date getBillingDateVal()
	{
		try
		{
		Date result=null;
		result = getbillingDate();		
		return result;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return null;
		}
		}
	/**
	 * Setter wrappers push the same message and return normally, so a caller cannot tell that the
	 * value was not stored.
	 */
	public void setBillingDateVal(Date iBillingDate)
	{
		try
		{
		setbillingDate(iBillingDate);
		
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		}
		}
	public List getGlobalBillingParametersVal()
	{
		try
		{
		List result=null;
		result = getglobalBillingParameters();		
		return result;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return null;
		}
		}
	public void setGlobalBillingParametersVal(List parameters)
	{
		try
		{
		setglobalBillingParameters(parameters);
		
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		}
		}
	public LanguageCodeTP.LanguageCode getLanguageVal()
	{
		try
		{
		LanguageCodeTP.LanguageCode result=null;
		result = getlanguage();		
		return result;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return null;
		}
		}
	public void setLanguageVal(LanguageCodeTP.LanguageCode val)
	{
		try
		{
		setlanguage(val);
		
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		}
		}
	public NotificationStatusTP.NotificationStatus getNotificationStatusVal()
	{
		try
		{
		NotificationStatusTP.NotificationStatus result=null;
		result = getnotificationStatus();		
		return result;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return null;
		}
		}
	public void setNotificationStatusVal(NotificationStatusTP.NotificationStatus val)
	{
		try
		{
		setnotificationStatus(val);
		
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		}
		}
	public String getSubscriberIdVal()
	{
		try
		{
		String result=null;
		result = getsubscriberId();		
		return result;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return null;
		}
		}
	public void setSubscriberIdVal(String val)
	{
		try
		{
		setsubscriberId(val);
		
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		}
		}
	/**
	 * On failure this returns an empty immutable list instead of null, so callers such as
	 * updateProductPricePlans can iterate the result without a null check.
	 */
	public List getpricePlansVal()
	{
		try
		{
		List result;
		result = getpricePlans();	
		return result;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return Collections.EMPTY_LIST;
		}
		}
	public void setpricePlansVal(List val)
	{
		try
		{
		setpricePlans(val);
		
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		}
		}
	/**
	 * Same empty-list fallback as getpricePlansVal; handleResponse still checks for null because
	 * the subclass accessor itself may return null.
	 */
	public List getoutputPricePlansVal()
	{
		try
		{
		List result;
		result = getoutputPricePlans();	
		return result;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return Collections.EMPTY_LIST;
		}
		}
	public void setoutputPricePlansVal(List val)
	{
		try
		{
		setoutputPricePlans(val);
		
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		}
		}	
	/**
	 * Entry point of the activity: a failed hold check reports Failure; a hold returns success
	 * without processing, leaving the work to resumeAfterHold once the hold ends.
	 */
	public ErrorCode init(BooleanHolder ioIsToPromptForm,ActivityCompletionStatusHolder oStatus)
	{
		try
		{
						
			BooleanHolder holdIndH = new BooleanHolder();
		
			if (handleHoldDate(holdIndH) != ErrorCode.successCN)
			{
				oStatus.value=ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			
			// holdIndH is filled by handleHoldDate; true means the activity waits until the date
			// computed by calcHoldUntilDate.
			if (holdIndH.value)
				return ErrorCode.successCN;
			else
				return processActivity(ioIsToPromptForm,oStatus);						
			
				
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
		}
		}
	/**
	 * The status starts as Failure so every early return reports failure; Success is set only
	 * after all four steps return something other than errorCN.
	 */
	protected ErrorCode processActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{
						
			oStatus.value=ActivityCompletionStatusTP.Failure;
			if (initActivityAttr()==ErrorCode.errorCN)
				return ErrorCode.errorCN;
			if (updateDates()==ErrorCode.errorCN)
			return ErrorCode.errorCN;
			if (invokeInterface()==ErrorCode.errorCN)
			return ErrorCode.errorCN;
			// Group-level products get cancel-allowed set to NA before the response is handled, so
			// the order action is marked this way even when handleResponse then fails.
			if (getproductRef().isGroupLevel())
			{
				getorderActionRef().setCancelAllowedVal(CancelAllowedTP.NA);
			}
			if (handleResponse()==ErrorCode.errorCN)
			return ErrorCode.errorCN;
			oStatus.value=ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		
	}
	/**
	 * The execution mode argument is not used; ActivityServices decides from this activity and the
	 * NotifyBilling policy name, and its ErrorCode is returned as the step result.
	 */
	protected ErrorCode handleRetryPolicy(ExecutionMode executionMode) {
		return ActivityServices.getInstance().handleRetryPolicy(this, NotifyBilling.retryPolicy);		
	}
	/**
	 * Resolves the product through a holder and stores it back on the activity, so later steps
	 * read it with getproductRef; a lookup error or a null product pushes message 47 and fails the
	 * run.
	 */
	protected ErrorCode initActivityAttr() {
		try {

			ErrorCode initStatus = ErrorCode.successCN;	
			// Clears a flag that an earlier run may have left raised when its customer lookup
			// returned null.
			setCustomerDataShouldBeUpdated(false);
			ApItemHolder productRefHolder = new ApItemHolder(getproductRef());
			initStatus = this.getProduct(productRefHolder);
			setproductRef(productRefHolder.value);
			if ((initStatus == ErrorCode.errorCN) || (getproductRef() == null)) {				
				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(47, new TypedList(String.class), null, null,
								null, null, 0);
				return ErrorCode.errorCN;
			}

			return initStatus;

		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
	/**
	 * Stores the billing date from BillingHooks; updatePricePlansDates later writes this same
	 * value as the provisioning date of the price plans.
	 */
	protected ErrorCode updateDates()
	{
		try
		{
			
			Date billingDate = BillingHooks.getBillingDate(getorderActionRef());
			setbillingDate(billingDate);		
			return ErrorCode.successCN;
			
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Prepares everything the billing call needs (shared parameters, language, move date type,
	 * price plans, charges, customer) and then dispatches one call; retry decisions return the
	 * retry policy result, other failures return errorCN.
	 */
	protected ErrorCode invokeInterface()
	{
		try
		{			
			ApTech product = null;
			ApItem previousMainItem = null;
			MlCustomer customer = null;
			ApOwnerReference ownerReference = null;
			List pricePlans = new ArrayList();
			List tempOutputPricePlans = new ArrayList();
			
			// The billing calls take an ApTech, and the product is later cast to ApTech; the
			// exception thrown here is caught below and becomes errorCN.
			if (!(getproductRef() instanceof ApTech))
			   throw new RuntimeException("The product is not instanceof of ApTech ");
			
			

		    // These values are set before the call because the billing interface receives this
		    // activity as its billing info and reads them through it.
		    setglobalBillingParameters(BillingHooks.getSharedParameters(getorderActionRef()));
			setlanguage(IlSession.getSession().getLanguageCodeVal());
			
			
			// Must run before setBillingInterfaceName, which reads getMoveDateType for the two
			// move branches; for other order actions the value is null.
			setMoveDateType(retrieveMoveDateType());
						
			// Setting price plans of the ProductRef.
			pricePlans  = ActivityServices.getInstance().getAllActiveAndRemovedPricePlansAccordingProductAndOredrAction(getproductRef(),getorderActionRef());
			
			// Collection failures are reported only through session flags, so they are checked
			// right after collecting and lead to the retry policy instead of a billing call with
			// an incomplete list.
			if (!isPPsCollectedSuccessfully())
				return handleRetryPolicy(getActivityExecutionModeVal());							
			setpricePlansVal(pricePlans);
			
			ApContext.setCancelOrderActionDetails(getproductRef().getContextOrderAction());
			List chargeInfos = ActivityServices.getInstance().getAllStandaloneChargesForNotify(getproductRef(),getorderActionRef());
			// The same pricePlans and chargeInfos lists handed to this hook are the ones passed on
			// to callActualInterface.
			BillingHooks.filterPricePlansAndChargeCodesForGLP(getproductRef(),pricePlans ,chargeInfos);
			
			// filter out logically first version ceased price plans.
			filterOutLogicallyFirstVersionCeasedPricePlans(pricePlans);
			
			// Besides choosing the interface kind, this step builds the overlap move snapshot for
			// a ceasing move, which needs a customer lookup of its own.
			if (setBillingInterfaceName()==ErrorCode.errorCN) 
				return ErrorCode.errorCN;
			
			if (!isAnyInterfaceWasCalled)
			{	
				return ErrorCode.successCN;			
			}			

			ErrorCode invocationErrorCode = ErrorCode.errorCN;
			
			// for a cancelled order action the owner and customer are taken from the previous version
			// of the main item, when there is one.
			previousMainItem = (ApItem)getproductRef().getPreviousVersion();
			
			if ((getorderActionRef().isCancel() == BooleanValTP._1) && (previousMainItem != null))
			{
				
				ownerReference = previousMainItem.getOwner();
		       customer = ownerReference.getCustomer();	
				
				// The previous version is cast like the current one; either way the owner,
				// customer and product all come from the same version.
				product = (ApTech)previousMainItem;
			}
			else
			{
				ownerReference = getproductRef().getOwner();
				customer = ownerReference.getCustomer();				
				product = (ApTech)getproductRef();
			}
			
			// The flag is raised only around the customer lookup, so
			// isRetrieveCustomerFromExternalSystem and isRetrieveCustomerDataFromBilling report
			// true while it runs. When the lookup returns null and the retry policy is taken, the
			// flag stays true until initActivityAttr clears it on the next run. An owner's customer that
			// could not be read (a failed read took it from memory) is not read again and takes the
			// retry policy too.
			setCustomerDataShouldBeUpdated(true);
			customer = customer == null ? null : MlCustomer.GetCustomerByIDs(customer.getCustomerIdVal(),
					ownerReference.getrootCustomerID(), null, null);
			if (customer == null)
				return handleRetryPolicy(getActivityExecutionModeVal());
						
			// Lowered before the call, so the billing interface sees
			// isRetrieveCustomerFromExternalSystem as false during the actual notification.
			setCustomerDataShouldBeUpdated(false);
			// Kinds that return price plans fill tempOutputPricePlans, and callActualInterface
			// stores it as the output list for handleResponse.
			invocationErrorCode = callActualInterface(product, pricePlans, chargeInfos, customer, tempOutputPricePlans);
			
			return invocationErrorCode;
		
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Consumes the failure flags left in session storage by price plan collection; the config flag
	 * is checked first, so when both are set, the first call removes only that one and a second
	 * call would still report the version flag.
	 */
	protected boolean isPPsCollectedSuccessfully() {
		Map sessionLocalStorage = IlSession.getSession()
				.getSessionLocalStorage();
		Boolean isConfigFailed = (Boolean )sessionLocalStorage.get(IS_OBTAIN_CONFIG_FAILED);
		if ((isConfigFailed != null)  && (isConfigFailed)){
			sessionLocalStorage.remove(IS_OBTAIN_CONFIG_FAILED);
			return false;
		}
		
		Boolean isOAVersionFailed = (Boolean )sessionLocalStorage.get(IS_OA_AP_VERSIONS_FAILED_TO_LOAD);
		if ((isOAVersionFailed != null)  && (isOAVersionFailed)){
			sessionLocalStorage.remove(IS_OA_AP_VERSIONS_FAILED_TO_LOAD);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Handles a synchronous reply: a retry status goes back to the retry policy, otherwise the
	 * activity is locked, price plan dates, sales channel and billing IDs are written, and the
	 * completion is chosen from the subscriber id and notification status.
	 */
	protected ErrorCode handleResponse()
	{
		try
		{
			ExecutionMode executionMode = getActivityExecutionModeVal();
			// The retry status is checked before any update, so nothing is written for a reply
			// that will be retried.
			if (getNotificationStatusVal() == NotificationStatusTP.RE)
				return handleRetryPolicy(executionMode);
			
			
			// On any execution after the first, the automatic retry started by an earlier run is
			// stopped before the reply is applied.
			if (executionMode != ExecutionMode.firstTimeCN)  // not first time stop reminder
				 stopAutomaticRetry();
			
			// Without the lock the transaction is ended with false and the step fails before any
			// price plan is touched.
			if (lockActivity() != ErrorCode.successCN) 
			  {
				
				endTransaction(false);
				return ErrorCode.errorCN;
			  } 
			
			// 7 - receive subscriber ownership
			if ((billingInterfaceName != null) && (billingInterfaceName.value == BillingInterfaceName.receiveSubscriberOwnershipEnumValCN))
				createNewVersionOfAllProductPricePlans();
			
			// The provisioning dates are written before billing IDs, so for the ownership case
			// they land on the versions created just above.
			if(updatePricePlansDates() == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			if (updateSalesChannelOnMainItem() == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			
			// Only the update, reestablish, resume and ownership calls store an output list, so
			// for the other kinds this list is whatever the subclass held before.
			if((getoutputPricePlansVal() != null) && (!getoutputPricePlansVal().isEmpty()))
				updateProductPricePlans();
			
			// Ceases the overlapping price plans collected for a ceasing move; with none collected
			// it does nothing.
			handleProvidePartOfOverlappingMovePricePlans();

			// handle subscriber and product;
			ErrorCode localStatus = ErrorCode.successCN;
			// A returned subscriber id takes precedence and is written to the product; UP status
			// or no interface call completes with Success; AC status marks the activity semi-final
			// to wait for processAsyncResponse; any other status returns success without
			// completing.
			if (getsubscriberId() != null)
			{
				getproductRef().setsubscriberIDVal(getsubscriberId());
				localStatus = complete(ActivityCompletionStatusTP.Success);
			}
			else if ((getNotificationStatusVal() == NotificationStatusTP.UP) || (!isAnyInterfaceWasCalled))
			{
				localStatus = complete(ActivityCompletionStatusTP.Success);						
			}
			else if (getNotificationStatusVal() == NotificationStatusTP.AC)
			{				
				localStatus = markAsSemiFinal();
			}	
			return localStatus;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Applies a later asynchronous billing reply: the response parser for the kind chosen earlier
	 * runs first, then lock, provisioning dates and billing IDs are handled as in handleResponse,
	 * and oStatus and oCompletionStatus tell the caller whether the activity is done.
	 */
	public ErrorCode processAsyncResponse(Cookie response, BooleanHolder oStatus,ActivityCompletionStatusHolder oCompletionStatus)
	{
		try
		{			
			OaNameGroup oaNameGroup = OaNameGroup.getInstance(); 
			ActionTypeTP.ActionType actionType = getorderActionRef().getOrderTypeNameVal();
			// Defaults of false and failure mean every early return, including the catch, reports
			// the activity as not completed.
			oStatus.value =false;
			oCompletionStatus.value= Base.completionStatusFailureCN;	
			List tempOutputPricePlans = new ArrayList();
			ErrorCode responseErrCode = null;
			// A kind with no case here, such as changeSubscriptionGroup, reaches the default, and
			// the catch turns its exception into errorCN.
			switch (billingInterfaceName.value)
			{ 		
				case BillingInterfaceName.cancelOrderActionEnumValCN: responseErrCode = BillingInterface.getBillingInstance().notifyOrderActionCancellationResponse(response.getResponseObject(), response.getContextObject(),this);											  break; 	 
				
				case BillingInterfaceName.updateSubscriberEnumValCN: responseErrCode = BillingInterface.getBillingInstance().updateSubscriberResponse(response.getResponseObject(), response.getContextObject(),this);													 break; 	 
				case BillingInterfaceName.createSubscriberEnumValCN: responseErrCode = BillingInterface.getBillingInstance().createSubscriberResponse(response.getResponseObject(), response.getContextObject(),this);													 break; 	 
				case BillingInterfaceName.ceaseSubscriberEnumValCN: responseErrCode = BillingInterface.getBillingInstance().ceaseSubscriberResponse(response.getResponseObject(), response.getContextObject(),this); break;
				case BillingInterfaceName.reestablishSubscriberEnumValCN: responseErrCode = BillingInterface.getBillingInstance().reestablishSubscriberResponse(response.getResponseObject(), response.getContextObject(),tempOutputPricePlans,this); break; 	 
				case BillingInterfaceName.suspendSubscriberEnumValCN: responseErrCode = BillingInterface.getBillingInstance().suspendSubscriberResponse(response.getResponseObject(), response.getContextObject(),this);													 break; 	 
				case BillingInterfaceName.resumeSubscriberEnumValCN: responseErrCode = BillingInterface.getBillingInstance().resumeSubscriberResponse(response.getResponseObject(), response.getContextObject(),this);													  break; 	 
				case BillingInterfaceName.receiveSubscriberOwnershipEnumValCN: responseErrCode = BillingInterface.getBillingInstance().receiveSubscriberOwnershipResponse(response.getResponseObject(), response.getContextObject(), tempOutputPricePlans,this);													  break; 	 
				// For group notification only provide, cease and change order actions parse the
				// reply; otherwise responseErrCode stays null, which is not errorCN, so processing
				// goes on.
				case BillingInterfaceName.notifySubscriberGroupEnumValCN: if(oaNameGroup.isProvideOA(actionType) || oaNameGroup.isCeaseOA(actionType) || oaNameGroup.isChangeOA(actionType))
																		{
																			responseErrCode = BillingInterface.getBillingInstance().notifySubscriberGroupResponse(response.getResponseObject(), response.getContextObject(),this);
																		}        		
																	  break;
				
				default: throw new NoSuchElementException("BillingInterfaceName.valueOf " + billingInterfaceName);
			}
			
			if (responseErrCode == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			
			
			if (lockActivity() != ErrorCode.successCN) 
			  {
				
				endTransaction(false);
				return ErrorCode.errorCN;
			  } 
			
			

			if (updatePricePlansDates() == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			
			// Only the reestablish and ownership response parsers receive tempOutputPricePlans, so
			// only they can make this list non-empty.
			if((tempOutputPricePlans != null) && (!tempOutputPricePlans.isEmpty()))
				updateProductPricePlans();
			

			// handle subscriber and product;

			if (getsubscriberId() != null)
			{
				getproductRef().setsubscriberIDVal(getsubscriberId());
				oStatus.value = true;
				oCompletionStatus.value = Base.completionStatusSuccessCN;
				
			}
			else if (getNotificationStatusVal() == NotificationStatusTP.UP)
			{
				oStatus.value = true;
				oCompletionStatus.value = Base.completionStatusSuccessCN;
			}						
		  						
		
			return ErrorCode.successCN;
		
	}
	catch(Exception ex)
	{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}
	
	}
	
	/**
	 * Returns null unless the order action is the provide or the cease part of a move; the provide
	 * part asks BillingHooks for the moved-to direction, the cease part for the moved-from
	 * direction.
	 */
	protected MoveDateType retrieveMoveDateType()
	{
		MoveDateType moveType = null;
		ApItem mainItem = getorderActionRef().getAPITEM_REL();
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();  
		ActionTypeTP.ActionType actionType = getorderActionRef().getOrderTypeNameVal();
		boolean isProvidePartOfMoveOA = oaNameGroup.isProvidePartOfMoveOA(actionType);
		boolean isCeasePartOfMoveOA = oaNameGroup.isCeasePartOfMoveOA(actionType);
		
		if (isProvidePartOfMoveOA)
			moveType = BillingHooks.getMoveType(mainItem, MoveDirection.MovedTo);
		else if (isCeasePartOfMoveOA)
			moveType = BillingHooks.getMoveType(mainItem, MoveDirection.MovedFrom);
		
		return moveType;
	}
	/**
	 * Checks run in a fixed order and the first match wins: a group-level product always gets
	 * group notification, even for a cancel; a provide or cease that is part of a move skips
	 * create and cease and falls to the move branches. When nothing matches, the field keeps its
	 * previous value.
	 */
	protected ErrorCode setBillingInterfaceName()
	{
		try
		{
			OaNameGroup oaNameGroup = OaNameGroup.getInstance();  
			ApItem mainItem = getorderActionRef().getAPITEM_REL();
			ActionTypeTP.ActionType actionType = getorderActionRef().getOrderTypeNameVal();
			boolean isProvidePartOfMoveOA = oaNameGroup.isProvidePartOfMoveOA(actionType);
			boolean isCeasePartOfMoveOA = oaNameGroup.isCeasePartOfMoveOA(actionType);			
			ApItem product = getproductRef();
			MoveDateType moveType = null;
			// The level is taken from the product definition of the main item, not from the
			// product reference itself.
			ProductLevelTP.ProductLevel productLevel = product.getMainItem().getProductDefinition().getproductLevelVal();
			if (productLevel != null && productLevel.equals(ProductLevelTP.GROUP) )
				billingInterfaceName = BillingInterfaceName.notifySubscriberGroupCN;
			else if (getorderActionRef().getparentRelation() == OrderActionParentRelationTP.CA)// if parent is cancel order action so its child is cancelled too
				billingInterfaceName = BillingInterfaceName.cancelOrderActionCN; 			
			else if (oaNameGroup.isMigrateSubscriberOA(getorderActionRef()))
				billingInterfaceName = BillingInterfaceName.updateSubscriberCN;
			else if (oaNameGroup.isProvideOA(actionType) && !isProvidePartOfMoveOA)
				billingInterfaceName = BillingInterfaceName.createSubscriberCN;			
			else if (oaNameGroup.isChangeOA(actionType))
				billingInterfaceName =  BillingInterfaceName.updateSubscriberCN;			
			else if (oaNameGroup.isCeaseOA(actionType) && !isCeasePartOfMoveOA)
				billingInterfaceName = BillingInterfaceName.ceaseSubscriberCN;			
			else if (oaNameGroup.isReestablishOA(actionType))
				billingInterfaceName = BillingInterfaceName.reestablishSubscriberCN;
			else if (oaNameGroup.isSuspendOA(actionType))
				billingInterfaceName = BillingInterfaceName.suspendSubscriberCN;			
			else if (oaNameGroup.isResumeOA(actionType))
				billingInterfaceName = BillingInterfaceName.resumeSubscriberCN;				
			else if (oaNameGroup.isChangeOwnershipOA(actionType))
				billingInterfaceName = BillingInterfaceName.receiveSubscriberOwnershipCN;			
			else if (isProvidePartOfMoveOA) // Move OA
			{
				// Same date maps to update, a gap in time to resume, anything else to create; a
				// null move type throws here and the catch returns errorCN.
				moveType = getMoveDateType();
				if (moveType.equals(MoveDateType.MoveOnTheSameDate))
					billingInterfaceName = BillingInterfaceName.updateSubscriberCN;
		      else if (moveType.equals(MoveDateType.MoveWithAGapInTime))
					billingInterfaceName = BillingInterfaceName.resumeSubscriberCN;	
				else 
					billingInterfaceName = BillingInterfaceName.createSubscriberCN;				
			}
			else if (isCeasePartOfMoveOA) // MOVE OA 
			{
				// On the ceasing side, same date maps to update, a gap to suspend, and anything
				// else to cease with the overlap snapshot below.
				moveType = getMoveDateType();
				if (moveType.equals(MoveDateType.MoveOnTheSameDate))
					billingInterfaceName = BillingInterfaceName.updateSubscriberCN;
				else if (moveType.equals(MoveDateType.MoveWithAGapInTime))
					billingInterfaceName = BillingInterfaceName.suspendSubscriberCN;
				else
				{
					billingInterfaceName = BillingInterfaceName.ceaseSubscriberCN;		
					// Built here so that callActualInterface can pass it to ceaseSubscriber; it
					// stays null when the moved-to item has no overlapping price plans.
					fillProvidePartOfOverlappMoveBillingSnapshot();
				}
			}
			else if (oaNameGroup.isChangeSubscriptionGroupOA(actionType))
				billingInterfaceName = BillingInterfaceName.changeSubscriptionGroupCN;				
			
			return ErrorCode.successCN;
		
	}
	catch(Exception ex)
	{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}
	}
	/**
	 * Copies billing IDs returned by billing onto the input price plans: for example input plans
	 * with apIds 5 and 7 and outputs for 7 and 9 give one update, on plan 7, and 9 is ignored.
	 * With two input plans sharing an apId, the later one in the list is the one updated.
	 */
	protected ErrorCode updateProductPricePlans()
	{
		try
		{
			DispPricePlanInfo dPP;
			ApPricePlan pp;
	
			HashMap originalPricePlansMap = new HashMap();
			Iterator iter_pp = getpricePlansVal().iterator();
			
			while (iter_pp.hasNext())
			{ // create the price plans map
				pp = (ApPricePlan) iter_pp.next();
				originalPricePlansMap.put(pp.getAPId(), pp);
			}
			
			Iterator iter_dpp = getoutputPricePlansVal().iterator();

			while (iter_dpp.hasNext())
			{
				dPP = (DispPricePlanInfo) iter_dpp.next();
				if (originalPricePlansMap.containsKey(dPP.getm_apIDVal()))
				{
					pp = (ApPricePlan)originalPricePlansMap.get(dPP.getm_apIDVal());
					if(pp != null)
					{
						// The billing ID is written on the changeable version returned here, not
						// on the plan object held in the list.
						pp = (ApPricePlan)pp.getVersionForChange();										
					    pp.setBillingIDVal(dPP.getm_billingIDVal());										
					}			
				}
					
			}
				
			return ErrorCode.successCN;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
		}
	}

	/**
	 * Calls getVersionForChange on each collected price plan for its effect alone, so the
	 * ownership reply is applied to fresh versions; the returned versions are not kept.
	 */
	protected ErrorCode createNewVersionOfAllProductPricePlans()
	{
		try
		{
			ApPricePlan pp;
	
			Iterator iter_pp = getpricePlansVal().iterator();
			
			while (iter_pp.hasNext())
			{ // create a new version of each price plan
				pp = (ApPricePlan) iter_pp.next();
				pp.getVersionForChange();			
			}
				
			return ErrorCode.successCN;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
		}
	}
	 
	/**
	 * Copies the order's billing sales channel to the order action's main item, which may differ
	 * from the product reference handled elsewhere.
	 */
	protected ErrorCode updateSalesChannelOnMainItem()
	{
		try
		{
		ApItem mainItem = getorderActionRef().getAPITEM_REL();
		OmOrder order = getorderActionRef().getOrderVal(false);
		mainItem.setSalesChannelOfItem(order.getSalesChannelForBilling());
		return ErrorCode.successCN;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Writes the billing date as provisioning date on price plan versions of the order action: on
	 * first versions only, or on all of them for a reestablish order type. The first errorCN stops
	 * the loop, leaving the earlier versions already updated.
	 */
	protected ErrorCode updatePricePlansDates()
	{
		try
		{
		ListSet apVersionsList = getorderActionRef().getAP_VERSIONsVal();
        Iterator itrVer = apVersionsList.iterator();	
        ApVersion apVer;
		while (itrVer.hasNext()) {
			apVer = (ApVersion) itrVer.next();
		if ((apVer instanceof ApPricePlan) 
				&& ( apVer.isFirstVersion() || OmHooks.isReestablishOaType((ActionTypeTP.ActionType) ActionTypeTP.findByCode(ActionTypeTP.ActionType.class,getorderActionRef().getorderTypeName().getCode())  )) ) 
		{
			if (((ApPricePlan)apVer).setProvisioningDateVal(getBillingDateVal())  == ErrorCode.errorCN)
				return ErrorCode.errorCN;
		 }
		}
		return ErrorCode.successCN;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
		}
	}
	/**
	 * Returns false for this activity in every case.
	 */
	public boolean lockBeforeInit()
	{
 	     return false;
	}
	 
	
	
	/**
	 * Fills the snapshot for the ownership change with the product's previous version, its owner's
	 * customer reloaded by ids, its price plans at its own item status and this activity as
	 * billing info. The context user is reset on every exit, including the null previous version
	 * and the exception path.
	 */
	protected ErrorCode fillOldBillingSnapshot(BillingSnapshot oldBillingSnapshot)
	{
		try
		{
			ApContext.setUser("BillingSnapshotContext");
			ApTech previousMainItem = (ApTech)getproductRef().getPreviousVersion();
			MlCustomer customer = null;
			ApOwnerReference ownerReference = null;
			
			if(previousMainItem != null)
			{
				ownerReference = previousMainItem.getOwner();
			}
			else
			{
				 ApContext.resetUser();
				 return ErrorCode.errorCN;
			}
			
			oldBillingSnapshot.setproductVal(previousMainItem);
			customer = MlCustomer.GetCustomerByIDs(ownerReference.getCustomer().getCustomerIdVal(),
					ownerReference.getrootCustomerID(), null, null);
			oldBillingSnapshot.setcustomerVal(customer);
			oldBillingSnapshot.setpricePlansVal(previousMainItem.getAllPricePlans(previousMainItem.getItemStatusVal()));		
			oldBillingSnapshot.setbillingInfoVal(this);
			 ApContext.resetUser();
			return ErrorCode.successCN;
		}
		catch(Exception ex)
		{
		IlMessage msg = new IlMessage( 3009,ex,true) ;	
		IlSession.getSession().getMessageStack().push( msg );
		 ApContext.resetUser();
		return ErrorCode.errorCN;
		}	
	}
	
	/**
	 * Static entry used by the workflow step; ActivityManager runs the activity for the given
	 * step.
	 */
	public static void run(StepInst step)
	{
		ActivityManager.getInstance().runActivity(step);		
		
		
	}
	
	/**
	 * With a product that has a provisioning date, the hold lasts until the billing date only when
	 * waiting for it is configured and that date is not in the past; otherwise the holder is left
	 * as it was. Without such a product the hold lasts until the service required date truncated
	 * to midnight, so a time of 14:35:10.250 becomes 00:00:00.000 on the same day.
	 */
	public ErrorCode calcHoldUntilDate(DateHolder o_holdUntilDateH) 
	{
		ApItemHolder mainItemH = new ApItemHolder();
		this.getProduct(mainItemH );
       if ( mainItemH.value != null && mainItemH.value.getprovisioningDate() != null )
	   {
		   if ( Initializer.isWaitUntilBillingDate() )
		   {
			   BillingHooks.getInstance();
			   java.util.Date billingDate = BillingHooks.getBillingDate(getorderActionRef());
			   // The date is cloned so that the holder does not share a mutable Date with the
			   // value BillingHooks returned.
			   if (billingDate.compareTo(DateTime.getDate()) >= 0)
			      o_holdUntilDateH.value = (java.util.Date) billingDate.clone();
		   }
		  return ErrorCode.successCN;

	   }
       // Otherwise wait with the suspended oa until the service required date,
       // with the time part cleared.

       	o_holdUntilDateH.value = (java.util.Date) getorderActionRef().getServiceRequiredDateVal().clone();
		
		Calendar c = Calendar.getInstance();
		c.setTime(o_holdUntilDateH.value);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		o_holdUntilDateH.value = c.getTime();
		return ErrorCode.successCN;
	}
	
	/**
	 * Runs processActivity in a transaction it starts itself; on error, the transaction is ended
	 * with false only while the session reference counter is still above the value read before
	 * startTransaction.
	 */
	public ErrorCode resumeAfterHold()
	{
		BooleanHolder  isToPromptForm = new BooleanHolder();
		ActivityCompletionStatusHolder oStatus =   new ActivityCompletionStatusHolder();
		int refCount = IlSession.getSession().getRefCounterVal();
		IlSession.startTransaction();
		ErrorCode oReturnStatus =  processActivity( isToPromptForm, oStatus);
		if ((oReturnStatus == ErrorCode.errorCN) && (refCount < IlSession.getSession().getRefCounterVal()))
			IlSession.endTransaction(false);
		return oReturnStatus;
		
		
	}
	/**
	 * Reports the customer-update flag, so it is true only during the customer lookups in this
	 * class.
	 */
	public boolean isRetrieveCustomerFromExternalSystem()
	{
		if ( isCustomerDataShouldBeUpdated() )
			return true;
		return false;
	}
	
    public  boolean isRetrieveCustomerDataFromBilling()
	{
    	if ( isCustomerDataShouldBeUpdated() )
    		return true;
		return false;
	}

	protected boolean isCustomerDataShouldBeUpdated() {
		return isCustomerDataShouldBeUpdated;
	}
	protected void setCustomerDataShouldBeUpdated(boolean isCustomerDataShouldBeUpdated) {
		this.isCustomerDataShouldBeUpdated = isCustomerDataShouldBeUpdated;
	}
	
	/**
	 * Filled by fillProvidePartOfOverlappMoveBillingSnapshot and read by
	 * handleProvidePartOfOverlappingMovePricePlans during handleResponse.
	 */
	private List<ApPricePlan> providePartOfOverlappingMovePricePlans  = new ArrayList<ApPricePlan>(); 

	/**
	 * Sets every non-cancelled version header of each collected plan to CE; cancelled versions are
	 * left untouched.
	 */
	protected void handleProvidePartOfOverlappingMovePricePlans(){
		
		for(ApPricePlan pp : providePartOfOverlappingMovePricePlans){
			// cease all non-cancelled versions of the price plan
			ListSet versions = pp.getObjVal().getNonCancelledVersionHeaders();
			Iterator it = versions.iterator();
			while (it.hasNext()) {
				ApVersionHeader version = (ApVersionHeader) it.next();				
				version.setStatusVal(APStatusTP.CE);				
			}
		}
	}
	
	/**
	 * Stays null unless a ceasing move found overlapping price plans on the moved-to item; it is
	 * handed to ceaseSubscriber as is.
	 */
	private BillingSnapshot providePartOfOverlappMoveBillingSnapshot = null;
	
	/**
	 * Collects the overlapping price plans of the item the product moved to and, if there are any,
	 * builds a snapshot of that item with its reloaded customer.
	 */
	protected ErrorCode fillProvidePartOfOverlappMoveBillingSnapshot() {
		try {

			ApTech provideMainItem = (ApTech) getproductRef()
					.getService_Move().getMovedToItemVal();
						
			// The item's context is set before its price plans are read: its own context in state
			// AS, otherwise the context of the order action that created it.
			if (provideMainItem.getVersionStateVal() == APStateTP.AS)
				provideMainItem.setOwnContext(true);
			else {// it is the created main version
				provideMainItem.setOrderActionContext(provideMainItem
						.getOrderActionVal()); 
						
			}

			List pricePlans = provideMainItem.getAllPricePlans((provideMainItem.getItemStatusVal())); 
			
			Iterator it = pricePlans.iterator();
			while (it.hasNext()){
				ApPricePlan pp = (ApPricePlan) it.next();
				PcPricePlan pcPP = pp.getPcPricePlans();
				if (pcPP.isOverlappingPricePlan()){
				   providePartOfOverlappingMovePricePlans.add(pp);					
				}								
			}			
			

			// The customer is loaded only when overlapping plans exist; a null customer takes the
			// retry policy, leaving the flag raised and the snapshot null.
			if (!providePartOfOverlappingMovePricePlans.isEmpty()){
			
				MlCustomer customer = null;
				ApOwnerReference ownerReference = null;
			
				ownerReference = provideMainItem.getOwner();
				setCustomerDataShouldBeUpdated(true);
				customer = MlCustomer.GetCustomerByIDs(ownerReference
						.getCustomer().getCustomerIdVal(), ownerReference
						.getrootCustomerID(), null, null);
				if (customer == null)
					return handleRetryPolicy(getActivityExecutionModeVal());
			
				setCustomerDataShouldBeUpdated(false);
				providePartOfOverlappMoveBillingSnapshot = (BillingSnapshot) Factory.CreateAnon(BillingSnapshot.class);
				providePartOfOverlappMoveBillingSnapshot.setproductVal(provideMainItem);
				providePartOfOverlappMoveBillingSnapshot.setcustomerVal(customer);
				// The snapshot holds all of the moved-to item's price plans, not only the
				// overlapping ones.
				providePartOfOverlappMoveBillingSnapshot.setpricePlansVal(pricePlans);			 
				providePartOfOverlappMoveBillingSnapshot.setbillingInfoVal(this);
			}
			
			return ErrorCode.successCN;				
			
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public BillingSnapshot getProvidePartOfOverlappMoveBillingSnapshot(){
		return providePartOfOverlappMoveBillingSnapshot;
	}

	public boolean isAnyInterfaceWasCalled() {
		return isAnyInterfaceWasCalled;
	}
	/**
	 * Dispatches to the billing call for the chosen kind; the update, reestablish, resume and
	 * ownership kinds also store tempOutputPricePlans as the output list, and any kind without a
	 * case goes to callActualInterfaceHook.
	 */
	protected ErrorCode callActualInterface(ApTech product,List pricePlans,List chargeInfos,
			MlCustomer customer,List tempOutputPricePlans) {
		ErrorCode invocationErrorCode = ErrorCode.errorCN;
	    BillingSnapshot oldBillingSnapshot =null;
		switch (billingInterfaceName.value) {
		 case BillingInterfaceName.cancelOrderActionEnumValCN : { invocationErrorCode = BillingInterface.getBillingInstance().notifyOrderActionCancellation(this,getorderActionRef(), product, customer, chargeInfos, pricePlans,this);break; } 	 
		 case BillingInterfaceName.updateSubscriberEnumValCN :  {invocationErrorCode = BillingInterface.getBillingInstance().updateSubscriber(this, getorderActionRef(), product, customer, chargeInfos, pricePlans,tempOutputPricePlans,this); setoutputPricePlansVal(tempOutputPricePlans);break; } 	 
		 case BillingInterfaceName.createSubscriberEnumValCN : {invocationErrorCode = BillingInterface.getBillingInstance().createSubscriber(this, getorderActionRef(), product, customer, chargeInfos, pricePlans,this);break; } 	 
		 case BillingInterfaceName.ceaseSubscriberEnumValCN : {invocationErrorCode = BillingInterface.getBillingInstance().ceaseSubscriber(this,getorderActionRef(), product, customer, chargeInfos, pricePlans,this,providePartOfOverlappMoveBillingSnapshot);break; } 	 
		 case BillingInterfaceName.reestablishSubscriberEnumValCN : {invocationErrorCode = BillingInterface.getBillingInstance().reestablishSubscriber(this,getorderActionRef(), product, customer, chargeInfos, pricePlans,tempOutputPricePlans,this); setoutputPricePlansVal(tempOutputPricePlans);break; } 	 
		 case BillingInterfaceName.suspendSubscriberEnumValCN : {invocationErrorCode = BillingInterface.getBillingInstance().suspendSubscriber(this, getorderActionRef(), product, customer, chargeInfos, pricePlans,this);break; } 
		 case BillingInterfaceName.resumeSubscriberEnumValCN :{invocationErrorCode = BillingInterface.getBillingInstance().resumeSubscriber(this, getorderActionRef(), product, customer, chargeInfos, pricePlans,tempOutputPricePlans,this);setoutputPricePlansVal(tempOutputPricePlans);break; } 	 
		 case BillingInterfaceName.receiveSubscriberOwnershipEnumValCN :{
			                                                            // creating old billing snapshot
			 
			                                                             oldBillingSnapshot = (BillingSnapshot )Factory.CreateAnon(BillingSnapshot.class); 
			                                                             fillOldBillingSnapshot(oldBillingSnapshot);
			                                                             invocationErrorCode = BillingInterface.getBillingInstance().receiveSubscriberOwnership(this,getorderActionRef(), product, customer, chargeInfos, pricePlans,oldBillingSnapshot ,tempOutputPricePlans,this);                                                        
			                                                             setoutputPricePlansVal(tempOutputPricePlans);
			                                                             break; 
			 
		                                                                } 	 
		 case BillingInterfaceName.notifySubscriberGroupEnumValCN : {     invocationErrorCode = BillingInterface.getBillingInstance().notifySubscriberGroup(this,getorderActionRef(), product, customer, chargeInfos, pricePlans,this); 
		                                                           				break; }
         case BillingInterfaceName.changeSubscriptionGroupEnumValCN :{invocationErrorCode = BillingInterface.getBillingInstance().changeSubscriptionGroup(this,getorderActionRef(), product, customer, chargeInfos, pricePlans,this);
		                                                               break; }		 
		 default:
			 invocationErrorCode=this.callActualInterfaceHook(product,pricePlans,chargeInfos,
			          customer,tempOutputPricePlans);
			 break;
		}
		return invocationErrorCode;
	}
	
	/**
	 * A subclass may override this for further interface kinds; as shown it throws, and
	 * invokeInterface's catch turns the exception into errorCN.
	 */
	protected ErrorCode callActualInterfaceHook(ApTech product,List pricePlans,List chargeInfos,
			MlCustomer customer,List tempOutputPricePlans) {
		throw new NoSuchElementException("BillingInterfaceName.valueOf " + billingInterfaceName);
		
		                                                                   
	}
	
	
	/*--------------------------------------LOGICAL DATE data members and methods---------------------------------*/
	
	private boolean isLogicalDateWasCalled = false;
	
	/**
	 * Plain setter for the logical date flag; getLogicalDateWasCalled returns the same field.
	 */
	public void setValueisLogicalDateWasCalled(boolean val) {
		isLogicalDateWasCalled = val;	}
	
	/**
	 * @return true if isLogicalDateWasCalled was set to true. False otherwise;
	 */
	public boolean getLogicalDateWasCalled() {
		return isLogicalDateWasCalled;
	}
	
	/*
	 * Removes from the list all price plans whose status is ceased and whose version is marked as the first version.
	 */
	private void filterOutLogicallyFirstVersionCeasedPricePlans( List pricePlans ){
		// Removal goes through the iterator, so the caller's list is edited in place and must
		// support removal; it is the same list later passed to the billing call.
		Iterator<ApPricePlan> iter = pricePlans.iterator();
    	while ( iter.hasNext() ){
    		ApPricePlan pPlan = iter.next();
    		if ( pPlan.getItemStatusVal() == APStatusTP.CE && pPlan.isFirstVersion() )
    			iter.remove();
    	}
	}
}
