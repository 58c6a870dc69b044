/*
 * Runs up to three ordering requests (cancel, start order, replace offer) inside one session
 * transaction, then fetches the current process navigation step for the result. inputMapping
 * unpacks and checks the request. When a cancel shares its order with a start order or replace
 * offer, it also records that order and its status. executeImpl runs cancel first, then start
 * order, then replace offer, validates affected bundles, and commits or rolls back. Only after a
 * commit does it call GetCurrentStepService with IDs taken from whichever step ran. outputMapping
 * then reads the fields those phases filled, so the three phases depend on running in that order.
 */
package mellano.oms.cih.services.order;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.api.services.ValidateOffersAndProductsInternal;
import mellano.oms.api.services.lib.ItemValidationResult;
import mellano.oms.api.services.lib.ValidationProblemInfoBase;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.cih.services.base.CihServicesHooks;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.cih.services.processmanager.GetCurrentStepService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsExternalSystemException;
import mellano.oms.infra.exceptions.OmsInvalidImplementationException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.CreateRequestFailedException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.ExternalSystemException;
import com.mellano.cih.exception.InvalidImplementationException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.lib.ApplyOrderRequestInput;
import com.mellano.cih.services.oms.lib.ApplyOrderRequestOutput;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.lib.StartOrderOutput;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.order.lib.CancelOrderOutput;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInput;
import com.mellano.cih.services.processmanager.lib.ActionProcess;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each sub-service and its input and output in fields, so the mapping, execution and
 * current-step phases can pass results to one another without parameters.
 */
public class ApplyOrderRequestAndGetCurrentStepService extends CihServiceBase {
	

	/**
	 * Must be set through setApplyOrderRequestInput before the service runs; inputMapping throws
	 * InvalidUsageException when it is null.
	 */
	private ApplyOrderRequestInput applyOrderRequestInput;
	private ApplyOrderRequestOutput applyOrderRequestOutput;

	protected StartOrderService startOrderService;
	protected StartOrderInput startOrderInput;
	protected StartOrderOutput startOrderOutput;
	
	protected StartProcessForReplaceOffer startProcessForReplaceOffer;
	protected ReplaceOfferInput replaceOfferInput;
	
	protected CancelOrderService cancelOrderService;
	protected CancelOrderInput cancelOrderInput;
	protected CancelOrderOutput cancelOrderOutput;
	
	protected GetCurrentStepService getCurrentStepService;
	protected CurrentStepInput currentStepInput;
	protected CurrentStepOutput currentStepOutput;	

	protected OrderRef orderRef;

	/**
	 * True when the cancel and a start order or replace offer work on the same order. It is reset
	 * in inputMapping and set only by saveDataOfCancelledOrder.
	 */
	private boolean isBothCancelAndStartOrderOrReplaceOnSameOrder;
	/**
	 * The order loaded before the cancel runs, and its status at that time. executeImpl uses both
	 * to undo a CA status that the cancel leaves on an order that is still being worked on.
	 */
	private OmOrder omOrderToBeCancelled;
	private OrderStatusTP.OrderStatus origOrderToBeCancelledStatus;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mellano.cih.services.base.CihServiceBase#inputMapping()
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		
		if ( applyOrderRequestInput == null ) {
			IlMessage msg = new IlMessage(1000158);
			throw new InvalidUsageException(msg.getMsgText());
		}
		
		startOrderInput = applyOrderRequestInput.getStartOrderInput() ;
		cancelOrderInput = applyOrderRequestInput.getCancelOrderInput();
		orderRef = applyOrderRequestInput.getOrderRef();
		replaceOfferInput = applyOrderRequestInput.getReplaceOfferInput();

		//in case only OrderRef is supplied, then go straight to GetCurrentStep (without calling startOrder or cancelAction just for the sake of getting activities ID's)
		if ((startOrderInput == null) && (cancelOrderInput == null) && (replaceOfferInput == null) && ( orderRef == null )) {
			 // Thrown only when all four parts are null; an orderRef on its own passes and is
			 // handled later as a plain current-step lookup.
			 throw new InvalidUsageException("At least one of the following input parameters needs to be populated for the ApplyOrderAndGetCurrentstep operation: startOrderInput, cancelOrderInput, replaceOfferInput.");
		}
		
		// A cancel with no start order needs orderRef, because the cancel-only current-step path
		// and getOrder read it. This also throws for cancel plus replace offer without orderRef.
		if ((startOrderInput == null) && (cancelOrderInput != null) && (orderRef == null)) { 
			 throw new InvalidUsageException("When cancelOrderInput is the only input for the ApplyOrderAndGetCurrentstep operation, OrderRef must be supplied in the input");
		}
		
		
		if (cancelOrderInput != null) {
			
			// The flag is inverted. When cancel comes with a start order or replace offer, this
			// service validates bundles itself in executeImpl, so the cancel service is told not
			// to. A lone cancel validates its own bundle. For example, cancel plus start gives
			// decide=true, so setValidateBundle(false).
			cancelOrderInput.setValidateBundle(!decideToValidateBundleFromApply());
		}
		
		
		
		// Reset here so the flag only reflects the current input.
		isBothCancelAndStartOrderOrReplaceOnSameOrder = false;
		
		// Same-order bookkeeping needs three things: a cancel, an orderRef naming the order to
		// cancel, and a start order or replace offer.
		if ((cancelOrderInput != null) && (orderRef != null) && ((startOrderInput != null) || (replaceOfferInput != null))) { //cancel order with OrderRef
			// Check if startOrderInput orders are the same as orderRef.
			
			saveDataOfCancelledOrder();
		}

		// check some fields in custmerProfile on replaceOfferType.
		if ((replaceOfferInput != null) && (replaceOfferInput.getOrder() != null)) { // resell
			// Only a replace offer carrying its own Order is checked here. When no Order is given,
			// handleReplaceOffer builds one from the start order or orderRef.
			validateReplaceOfferInput();
		}
		
	}
	
	/**
	 * True when a cancel is combined with a start order or replace offer. The same answer decides
	 * both the cancel service's validateBundle setting and whether executeImpl runs
	 * validateBundle. It reads fields that inputMapping sets, so it is only meaningful after that.
	 */
	private boolean decideToValidateBundleFromApply() {
		
		return ((startOrderInput != null || replaceOfferInput != null) && cancelOrderInput != null);
	}


	/**
	 * IDs are compared as OMS master IDs. A replace offer always counts as the same order, while a
	 * start order counts only when its order ID matches. For example, orderRef A with start order
	 * A sets the flag and loads A, but start order B leaves the flag false and loads nothing. A
	 * null start-order ID never equals.
	 */
	protected void saveDataOfCancelledOrder() throws InvalidUsageException {
		String orderIDToAdd = null;
		String orderIDToCancel = EntityIDBaseAssist.getOMSMasterId(orderRef.getOrderID());
		
		if (startOrderInput != null) {
			orderIDToAdd = EntityIDBaseAssist.getOMSMasterId(startOrderInput.getOrder().getOrderID());
		}
		
		if ((replaceOfferInput != null) || orderIDToCancel.equals(orderIDToAdd) ) {
			isBothCancelAndStartOrderOrReplaceOnSameOrder = true;
			OmOrder order;
			OmOrderHolder orderH = new OmOrderHolder();
			// The order is looked up by unit ID. Any result other than successCN becomes an
			// InvalidUsageException with message 1000163.
			ErrorCode errorCode = OmOrder.getOrderByUnitId(orderIDToCancel, false, orderH);
			if (errorCode == ErrorCode.successCN) {
			   order = (OmOrder) orderH.getValue();
			} else {
				IlMessage msg = new IlMessage(1000163);
				throw new InvalidUsageException(msg.getMsgText());
			}
			
			omOrderToBeCancelled = order;
			// The status is captured before the cancel runs, so the cancel cannot have changed it
			// yet.
			origOrderToBeCancelledStatus = omOrderToBeCancelled.getOrderStatusVal();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mellano.cih.services.base.CihServiceBase#executeImpl()
	 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {


		// A null code means that step was not run. The checks below compare only against errorCN,
		// so null never blocks a later step or the commit.
		ErrorCode startOrderErrorCode = null;
		ErrorCode cancelOrderActionErrorCode = null;
		ErrorCode getCurrentStepErrorCode = null;
		
		ErrorCode replaceOfferErrorCode = null;
		
		boolean commitTransaction = true;

		// Cancel, start order, replace offer and bundle validation all share this transaction, so
		// an error in any of them discards the others' changes.
		IlSession.startTransaction();
		
		if (cancelOrderInput != null) {
			cancelOrderActionErrorCode = handleCancelOrderAction();
			// When the cancel leaves the shared order in CA, the status saved in
			// saveDataOfCancelledOrder is put back. The start order or replace offer that follows
			// then works on the order in its pre-cancel status.
			if (isBothCancelAndStartOrderOrReplaceOnSameOrder && (omOrderToBeCancelled.getOrderStatusVal() == OrderStatusTP.CA)) {
				omOrderToBeCancelled.setOrderStatusVal(origOrderToBeCancelledStatus);
			}
			
		}

		// Start order is skipped when the cancel returned errorCN. Replace offer below is skipped
		// in that case as well.
		if ((startOrderInput != null) && (cancelOrderActionErrorCode != ErrorCode.errorCN)) {
			// Runs before handleReplaceOffer. handleReplaceOffer reads startOrderOutput when both
			// parts are present, and both calls are skipped under the same condition.
			startOrderErrorCode = handleStartOrder();

		}
		
		if ((replaceOfferInput != null) && (cancelOrderActionErrorCode != ErrorCode.errorCN)) {
			replaceOfferErrorCode = handleReplaceOffer();
		}
		
		List<ItemValidationResult> lItemValidationResults = null;
		
		// Runs after all steps, so it sees the order actions that the cancel and the start or
		// replace left in the still-open transaction.
		if (decideToValidateBundleFromApply()) {
			
			lItemValidationResults = validateBundle();
		}
			
		if (lItemValidationResults != null && !lItemValidationResults.isEmpty()) {
			// Any validation problem ends the transaction without commit before the problems are
			// pushed to the message stack and reported as errorCN.
			IlSession.endTransaction(false);
			pushErrorMsg(lItemValidationResults);
			throwErrorMessages(ErrorCode.errorCN);
		}
		
		// Only errorCN from a step stops the commit; any other code still commits.
		if ((cancelOrderActionErrorCode == ErrorCode.errorCN) || (startOrderErrorCode == ErrorCode.errorCN) || (replaceOfferErrorCode == ErrorCode.errorCN)) {
			commitTransaction = false;
		}
		
		// If committing fails, no current step is fetched, since the navigation result cannot be
		// built on a failed transaction.
		ErrorCode errorCode = IlSession.endTransaction(commitTransaction);
		//In case the End Transaction Failed no need to continue to GetCurrentStep, because NavRes cannot be returned
		if (commitTransaction && (errorCode != ErrorCode.errorCN)) {
			// local or nested call only for currentStep only if no error occurred
			if ((cancelOrderInput != null) && (startOrderInput == null) && (orderRef != null) && (replaceOfferInput == null)) {
				// Cancel-only path: needs orderRef and no start order or replace offer, so it
				// never overlaps the branches below.
				getCurrentStepErrorCode = getCurrentStepForCancelOrderAction();
			}
			
			// When both a replace offer and a start order ran, the replace offer's order decides
			// the current step.
			if (replaceOfferInput != null) {
				getCurrentStepErrorCode = getCurrentStepForReplaceOffer();
			} else if (startOrderInput != null) {
				getCurrentStepErrorCode = getCurrentStepForStartOrder();
			}
			
			//When you supply only OrderRef it means that you want to close the onboarding activities at the orderRef and to get the onboarding activities available at the end of the process
			if (orderRef != null && startOrderInput==null && cancelOrderInput==null && replaceOfferInput==null) {
				// orderRef-only request: the process group ID is the order's master ID and no
				// process IDs are given.
				currentStepInput = new CurrentStepInput();
				currentStepInput.setProcessGroupID(EntityIDBaseAssist.getOMSMasterId(orderRef.getOrderID()));
				getCurrentStepErrorCode = getCurrentStep();
			}
			// When no branch fetched a step, for example a start order with no process group ID,
			// the error code set here is null.
			setErrorCode(getCurrentStepErrorCode);
		} else {
			// Reached when a step failed with errorCN or committing failed.
			setErrorCode(ErrorCode.errorCN);
		}

		return this.getErrorCode();
	}
	
	/**
	 * Collects the offer of each order action being cancelled. It then groups every order action
	 * of the orderRef order by offer and validates the configuration of each affected offer. The
	 * set means two cancelled actions on one offer lead to a single validation. An empty result
	 * means no problems.
	 */
	protected List<ItemValidationResult> validateBundle() throws CihBaseException {
		//Cancel order
		
		CancelOrderActionData [] cancelOAD = cancelOrderInput.getOrderActionsToCancel();
		
		Set<ApOffer> lOffers = new HashSet<ApOffer>();
		List<ItemValidationResult> itemValidationResults = new ArrayList<ItemValidationResult>();
		for(int i=0; i < cancelOAD.length; i++) {

			OrderActionID oaID = cancelOAD[i].getOrderActionRef().getOrderActionID();
			String sOAID = EntityIDBaseAssist.getOMSMasterId(oaID);
			OmOrderAction omOA = OmOrderAction.findAnyOrderActionByID(sOAID);
			ApItem item = omOA.getAPITEM_RELVal();
			ApOffer offer = item.getOffer();
			lOffers.add(offer);
			
			
		}
		
		// Reads orderRef, so this depends on the order named there.
		OmOrder omOrder = getOrder();
		//go over the order and keep all the order relevant order actions and active order action under ListSetHolder omOrder, and call ValidateOffersAndProductsInternal
		ListSetHolder oOrderActions = new ListSetHolder();
		omOrder.getAllChildren(oOrderActions, false);

		ValidateOffersAndProductsInternal validateOffersAndProductsInternal = ValidateOffersAndProductsInternal.createInstance();

		
		// The map is built from all order actions of the order, not only the cancelled ones, so
		// each offer is validated with its full set of actions.
		Map<ApOffer, List<OmOrderAction>> mapOAsByOffer = validateOffersAndProductsInternal.groupOAsByOffers(oOrderActions.value);
		
		for(ApOffer offer : lOffers) {
			List<OmOrderAction> oasToValidate = mapOAsByOffer.get(offer);
			itemValidationResults.addAll(validateOffersAndProductsInternal.validateOffersConfiguration(oasToValidate));
		}

		return itemValidationResults;
	}
	
	/**
	 * Flattens each problem description from every result onto the session MESSAGE_STACK in list
	 * order. Results with a null or empty problem list add nothing.
	 */
	private void pushErrorMsg(List<ItemValidationResult> validationResults) {

		IlMessage msg = null;
		if (validationResults != null && !validationResults.isEmpty()) {

			IlSession session = IlSession.getSession();
			for (ItemValidationResult validationResult : validationResults) {
				List<? extends ValidationProblemInfoBase> validationProblems = validationResult.getValidationProblems();
				if (validationProblems != null && !validationProblems.isEmpty()) {
					for (ValidationProblemInfoBase validationProblem : validationProblems) {
						msg = validationProblem.getValidationProblemDescription();
						// push it into MESSAGE_STACK
						session.getMESSAGE_STACKVal().push(msg);
					}
				}
			}
		}
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mellano.cih.services.base.CihServiceBase#outputMapping()
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {

		NavigationResultInfo navigationResultInfo = null;

		// A new output is built on every call. Only the navigation result and, when a cancel ran,
		// the cancel info are filled.
		applyOrderRequestOutput = new ApplyOrderRequestOutput();

		if (currentStepOutput != null) {
			//currentStepOutput might be empty, because it is too expensive to call GetCurrentStepService when only startOrder or only cancelOrder - better to call it only when both were called
			navigationResultInfo = currentStepOutput.getNavigationResult();
		} else {
			// When no step was fetched, an empty navigation result is made. The output then
			// carries an empty result rather than none, and getCurrentStepOutput returns it too.
			currentStepOutput = new CurrentStepOutput();
			navigationResultInfo = new NavigationResultInfo();
			currentStepOutput.setNavigationResult(navigationResultInfo);
		}
		setCurrentStepOutput(currentStepOutput);

		applyOrderRequestOutput.setNavigationResult(navigationResultInfo);

		// Cancel info is included only when the cancel service ran and produced output.
		if (cancelOrderOutput != null) {
			applyOrderRequestOutput.setCancelOrderInfo(cancelOrderOutput);
		}

		return this.applyOrderRequestOutput;
	}
	

	/**
	 * Copies the process group ID and each action process's ID, keeping their order. For example,
	 * processes P1 and P2 give ["P1", "P2"]. A null process array leaves process IDs unset.
	 */
	private void mapStartOrderOutputToCurrentStepInput(StartOrderOutput startOrderOutput, CurrentStepInput currentStepInput) {

		currentStepInput.setProcessGroupID(startOrderOutput.getProcessGroupID());

		ActionProcess[] actionProcesses = startOrderOutput.getActionProcesses();
		if (actionProcesses != null) {
			String[] processIds = new String[actionProcesses.length];
			for (int i = 0; i < actionProcesses.length; i++) {
				processIds[i] = actionProcesses[i].getProcessID();
			}
			currentStepInput.setProcessIDs(processIds);
		}

	}

	/**
	 * Chooses the order for the replace offer in one of three ways. It uses the order just created
	 * by the start order, otherwise the orderRef order, otherwise the Order carried in the replace
	 * input. In the first two cases the root customer is copied from the stored order. The replace
	 * service's delegate exception is then rethrown as a CIH exception.
	 */
	protected ErrorCode handleReplaceOffer() throws CihBaseException {
		// Create a StartProcessForReplaceOffer service, that would handle the replace offer.
		startProcessForReplaceOffer = (StartProcessForReplaceOffer) Factory.CreateAnon(StartProcessForReplaceOffer.class);
		
		// set the Input
		startProcessForReplaceOffer.setReplaceOfferInput(replaceOfferInput);
		startProcessForReplaceOffer.setOrderingContext(this.getContext());
		
		// build the CUstProfHdr and set it to the order.
		Order newOrder = null;
		OmOrder omOrder = null;
		// startOrderOutput is filled here because executeImpl always runs handleStartOrder first
		// when both parts are present. Its process group ID is the new order's ID.
		if (startOrderInput != null) { // This is for ApplyOrderRequaestAndGeCurrentStep and we reached StartOrder + ReplaceOffer and this part should handle it (AMA type).

			// Sinse we called the StartOrder above we should get the customerID of the order created in process manager. 
			String sOrderID = startOrderOutput.getProcessGroupID();
			OrderID objOrderID = new OrderID();
			newOrder = new Order();
			EntityIDBaseAssist.setOMSMasterId(objOrderID, sOrderID);
			newOrder.setOrderID(objOrderID);
			omOrder = getOrder(newOrder);
			addCustomerToOrder(newOrder, omOrder.getrootCustomerId());
			startProcessForReplaceOffer.setOrder(newOrder);
		} else if (orderRef != null){ // This is case of OMS.RPLA
			newOrder = new Order();
			newOrder.setOrderID(orderRef.getOrderID());
			omOrder = getOrder(newOrder);
			addCustomerToOrder(newOrder, omOrder.getrootCustomerId());
			startProcessForReplaceOffer.setOrder(newOrder);
		} else {
			// This Order was checked in validateReplaceOfferInput, so it carries a customer ID or
			// is anonymous.
			newOrder = replaceOfferInput.getOrder();
			startProcessForReplaceOffer.setOrder(newOrder);
		}
		
		// invoke the preExecute method.
		isClusterMonitoringRefreshServerNeeded();
		// Empty hooks run just before and just after the replace service executes; subclasses can
		// override them.
		preStartProcessForReplaceOffer();

		// invoke the execute method.
		ErrorCode replaceOfferErrorCode = startProcessForReplaceOffer.execute();
		
		// invoke the postExecute method.
		postStartProcessForReplaceOffer();

		//set the error code
		setErrorCode(replaceOfferErrorCode);
		
		// Errors the replace service caught are rethrown here. Each OMS exception becomes the
		// matching CIH exception with the same message. CIH and runtime exceptions pass through
		// unchanged, and any other checked exception is wrapped in CoreRuntimeException. The catch
		// order puts the specific OMS types ahead of the general cases.
		Exception exp = startProcessForReplaceOffer.getDelegateException();
		
		if (exp != null) {
			try {
				throw exp;
			} catch (OmsDataNotFoundException e) {
				throw new DataNotFoundException(e.getMessage());
			} catch (OmsCreateRequestFailedException e1) {
				throw new CreateRequestFailedException(e1.getMessage());
			} catch (OmsInvalidUsageException e2) {
				throw new InvalidUsageException(e2.getMessage());
			} catch ( OmsInvalidImplementationException e3) {
				throw new InvalidImplementationException(e3.getMessage());
			} catch (OmsExternalSystemException e4) {
				throw new ExternalSystemException(e4.getMessage());
			} catch (CihBaseException e5) {
				throw e5;
			} catch(RuntimeException e6) {
				throw e6;
			}catch (Exception e6) {
				throw new CoreRuntimeException(e6);
			}
		}
		
		return replaceOfferErrorCode;
	}
	
	/**
	 * Replaces the order's customer profile header with a new one holding only the root customer
	 * ID.
	 */
	private void addCustomerToOrder(Order order, String rootCustomerID) {
		CustomerProfileID customerProfileID = new CustomerProfileID();
		customerProfileID.setCustomerId(rootCustomerID);
		CustomerProfileHeader customerProfileHeader = new CustomerProfileHeader();
		customerProfileHeader.setCustomerProfileID(customerProfileID);
		order.setCustomerProfileHeader(customerProfileHeader);
	}
	

	protected void preStartProcessForReplaceOffer() {

	}

	protected void postStartProcessForReplaceOffer() {

	}
	
	/**
	 * Requires a customer ID reachable through the header and its profile ID, unless the order is
	 * anonymous. For example, a header with a null profile ID on a non-anonymous order throws
	 * message 1000391.
	 */
	protected void validateReplaceOfferInput() throws InvalidUsageException {
		
		Order order = replaceOfferInput.getOrder();
		if (
				!(
				(order.getCustomerProfileHeader() != null  && 
				order.getCustomerProfileHeader().getCustomerProfileID() != null && 
				order.getCustomerProfileHeader().getCustomerProfileID().getCustomerId() != null)
				 || order.isAnonymous()))
		{
			IlMessage msg = new IlMessage(1000391,
					"CustomerProfileHeader or getCustomerProfileID");
			throw new InvalidUsageException(msg.getMsgText());
		} 
	}	

	/**
	 * Creates a fresh start-order service sharing this service's context. It may rewrite cease
	 * requests in the input before running it. It keeps the output for the current-step and
	 * replace-offer steps.
	 */
	protected ErrorCode handleStartOrder() throws CihBaseException {
		
		startOrderService = (StartOrderService) Factory.CreateAnon(StartOrderService.class);	
		startOrderService.setContext(this.getContext());
		startOrderService.setApplicationContext(this.getApplicationContext());
		
		// On a shared order, the negotiation check is turned off when the order has no order
		// actions with the active flag set.
		if (isBothCancelAndStartOrderOrReplaceOnSameOrder) {
			ListSet allOAs = getAllOAs(true);
			if (allOAs == null || allOAs.isEmpty()) {
				startOrderService.setShouldCheckIfOAsUnderOrderAreValidForNegotiation(false);
			}
		}
		
 

		if (startOrderInput.getOrder().getOrderID() != null) // For AMA type that is, when there is no Order ID we are under AMO type, so no need to handle this.
		{
			// Each cease (CE) action in the input goes through the move check below. Other action
			// types are passed on unchanged.
			OrderActionData[] oasData = startOrderInput.getOrderActionsData();
			for (OrderActionData oaData : oasData) {
				OrderActionTypeRVT oaTypeRVT = oaData.getOrderActionInfo().getOrderActionDetails().getActionType(); 
				ActionTypeTP.ActionType orderActionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(oaTypeRVT.getValueAsString());
				if (orderActionType.equals(ActionTypeTP.CE)) {
					handleCeaseRequestForProvidePartOfMove(oaData);
				}				
			}		
		}
		
		// The input is handed over after the cease rewrite, so any swapped assigned-product IDs
		// reach the start-order service.
		startOrderService.setStartOrderInput(startOrderInput);

		startOrderService.execute();

		setErrorCode(startOrderService.getErrorCode());

		startOrderOutput = startOrderService.getStartOrderOutput();

		return startOrderService.getErrorCode();
	}

	/**
	 * Uses only the first assigned product of the cease action. It looks for a provide (PV) action
	 * on that same product among all order actions of the start order's order. On the first match
	 * it swaps in the moved-from product ID. For example, cease of AP2 where a PV on AP2 was moved
	 * from AP1 becomes a cease of AP1. With no match the input is left as is.
	 */
	protected void handleCeaseRequestForProvidePartOfMove(OrderActionData oaData) throws InvalidUsageException {
		
		AssignedProductID assignedProductID = oaData.getAssignedProducts(0).getAssignedProductID();
		String apIDToCease = EntityIDBaseAssist.getOMSMasterId(assignedProductID);
		ListSet allOAs = getAllOAs(false); // get all the order actions
		Iterator it = allOAs.iterator();
		while (it.hasNext()) {
			OmOrderAction oa = (OmOrderAction) it.next();
			String apID = oa.getAPITEM_RELVal().getAPIdVal();
			
			
			// PV is cast to Object so the comparison uses the constant's own equals against the
			// type name value.
			if ( (apIDToCease.equals(apID)) && (((Object) ActionTypeTP.PV).equals(oa.getorderTypeName()))) {
				ApItem movedToItem = ApController.getItemByOAId(oa.getId());
				String movedFromApID = movedToItem.getService_Move().getMovedFromApID();
				AssignedProductID newAssingedProducID = new AssignedProductID();
				EntityIDBaseAssist.setOMSMasterId(newAssingedProducID, movedFromApID);
				oaData.getAssignedProducts(0).setAssignedProductID(newAssingedProducID);
				break;
			}
		}
	}

	/**
	 * Keeps the cancel output in cancelOrderOutput. outputMapping and
	 * mapCancelOrderOutputToCurrentStepInput both read it later.
	 */
	protected ErrorCode handleCancelOrderAction() throws CihBaseException {
		
		cancelOrderService = (CancelOrderService) Factory.CreateAnon(CancelOrderService.class);
		cancelOrderService.setContext(this.getContext());
		cancelOrderService.setApplicationContext(this.getApplicationContext());
		
		cancelOrderService.setCancelOrderInput(cancelOrderInput);

		cancelOrderService.execute();

		setErrorCode(cancelOrderService.getErrorCode());

		cancelOrderOutput = cancelOrderService.getCancelOrderOutput();

		return cancelOrderService.getErrorCode();
	}

	/**
	 * With no process group ID, no step is fetched and null is returned.
	 */
	protected ErrorCode getCurrentStepForStartOrder() throws CihBaseException {
		ErrorCode errorCode = null;
		if (startOrderOutput.getProcessGroupID() != null) {
			currentStepInput = new CurrentStepInput();
			mapStartOrderOutputToCurrentStepInput(startOrderOutput, currentStepInput);
			errorCode = getCurrentStep();
		}
		return errorCode;
	}
	
	/**
	 * The group ID is the unit ID of the order the replace service worked on, which may differ
	 * from orderRef when a start order created it.
	 */
	protected ErrorCode getCurrentStepForReplaceOffer() throws CihBaseException {
		ErrorCode errorCode = null;
		String groupID = startProcessForReplaceOffer.getOmOrder().getOrderUnitIdVal();
		if (groupID != null) {
			currentStepInput = new CurrentStepInput();
			currentStepInput.setProcessGroupID(groupID);
			errorCode = getCurrentStep();
		}
		return errorCode;
	}

	
	/**
	 * A cancelled order has no process to navigate. Instead of calling
	 * GetCurrentStepService.execute, an empty navigation result is built holding one message with
	 * the order's reference number. An order in any other status gets a normal current-step lookup
	 * from the cancel output.
	 */
	protected ErrorCode getCurrentStepForCancelOrderAction() throws CihBaseException {
		ErrorCode errorCode = null;

		OmOrder order = getOrder();

		if (order.getOrderStatusVal() == OrderStatusTP.CA) {// This means the order is cancel, we won't be able to get navRes
															// In order to support getCurrentStep for cancel order we need to
															// return with some error code so Navigation will be ignored (refer to usage of getCurrentStepForCancelOrderAction)
															// Switch it to get successCN will mean that we are going to get
															// navigation anyway.
			getCurrentStepService = (GetCurrentStepService) Factory.CreateAnon(GetCurrentStepService.class);
			errorCode = ErrorCode.successCN;
			// delete any messages from the messageStack.
			IlSession.getSession().getMESSAGE_STACKVal().flush();
			// The message stack was just flushed, so message 1000134 is the only message added
			// here.
			String orderRefNumber = order.getReferenceNumberVal();
			// Dummy call to set the CurrentStepOutput
			getCurrentStepService.mapNoStepToNavigationResultInfo(order.getOrderUnitIdVal());
			setErrorCode(errorCode);

			IlMessage msg = new IlMessage(1000134,
					orderRefNumber);

			// Add push the new message to the toStack.
			HashMap mapContext = new HashMap();
			// The locale is placed in the mapping context so DataMapper renders the message text
			// in the caller's locale.
			mapContext.put("LOCALE", this.getContext().getLocale());
			mellano.epi.mapping.DataMapper.setMapContexts(mapContext);
			Message cihMsg = new Message();
			DataMapper.map(IlSession.getSession(), msg, cihMsg);
			Message[] cihMessages = new Message[] { cihMsg };

			// call the unify and set the outcomed message.
			ValidationFeedback valFeedBack = new ValidationFeedback();
			valFeedBack.setMessages(cihMessages);
			// The severity is derived from successCN, so this message is reported as a
			// success-level notice.
			valFeedBack.setStatus(CihErrorHandler.mapErrorCodeToMessageSeverityRVT(errorCode));

			NavigationResultInfo navRes = getCurrentStepService.getNavigationResultInfo();

			// The new message is merged into whatever messages the empty navigation result already
			// held.
			navRes.setMessages(getCihErrorHandler().unifyValidationFeedback(navRes.getMessages(), valFeedBack));
			// currentStepOutput is filled directly here, so outputMapping uses this result instead
			// of building an empty one.
			currentStepOutput = new CurrentStepOutput();
			currentStepOutput.setNavigationResult(navRes);
		} else { // otherwise order.getOrderStatusVal is CI as expected
			// The process group comes from orderRef; process IDs are added only when the cancel
			// created a cancel process.
			currentStepInput = new CurrentStepInput();
			mapCancelOrderOutputToCurrentStepInput();
			errorCode = getCurrentStep();

		}
		return errorCode;
	}

	/**
	 * Sends whatever currentStepInput holds, so callers must set that field first. It merges the
	 * step's validation feedback into this service's feedback and stores the step output for
	 * outputMapping.
	 */
	private ErrorCode getCurrentStep() throws CihBaseException {

		getCurrentStepService = (GetCurrentStepService) Factory.CreateAnon(GetCurrentStepService.class);

		getCurrentStepService.setCurrentStepInput(currentStepInput);
		
		getCurrentStepService.setContext(this.getContext());

		getCurrentStepService.execute();
		
		
		//unified Validation Feedback
		this.setValidationFeedback(this.getCihErrorHandler().unifyValidationFeedback(this.getValidationFeedback(),
				getCurrentStepService.getValidationFeedback()));

		ErrorCode errorCode = getCurrentStepService.getErrorCode();
		setErrorCode(errorCode);

		currentStepOutput = getCurrentStepService.getCurrentStepOutput();

		return errorCode;
	}

	/**
	 * Loads the orderRef order. A lookup failure becomes InvalidUsageException 1000163.
	 */
	private OmOrder getOrder() throws InvalidUsageException {
		OmOrder order = null;
		
		
		String orderID = EntityIDBaseAssist.getOMSMasterId(orderRef.getOrderID());
		OmOrderHolder orderH = new OmOrderHolder(order);
		ErrorCode errorCode = OmOrder.getOrderByUnitId(orderID, false, orderH);
		if (errorCode == ErrorCode.successCN) {
			order = (OmOrder) orderH.getValue();
		} else {
			IlMessage msg = new IlMessage(1000163);
			throw new InvalidUsageException(msg.getMsgText());
		}
		return order;
	}

	/**
	 * Same lookup as getOrder, but for the order ID carried in the given Order.
	 */
	private OmOrder getOrder(Order order) throws InvalidUsageException {
		OmOrder omOrder = null;

		
		String orderID = EntityIDBaseAssist.getOMSMasterId(order.getOrderID());
		OmOrderHolder orderH = new OmOrderHolder(omOrder);
		ErrorCode errorCode = OmOrder.getOrderByUnitId(orderID, false, orderH);
		if (errorCode == ErrorCode.successCN) {
			omOrder = (OmOrder) orderH.getValue();
		} else {
			IlMessage msg = new IlMessage(1000163);
			throw new InvalidUsageException(msg.getMsgText());
		}
		return omOrder;
	}

	

	/**
	 * Always reads the start order's order, not orderRef. isGetActive is passed straight to
	 * getAllChildren. The holder's value is returned, which may be a different set than the one
	 * created here.
	 */
	private ListSet getAllOAs(boolean isGetActive) throws InvalidUsageException {

		ListSet allOAs = new TypedListSet(OmOrderAction.class);
		ListSetHolder allOAsH = new ListSetHolder(allOAs);

		OmOrder omOrder = getOrder(startOrderInput.getOrder());
		omOrder.getAllChildren(allOAsH, isGetActive);
		allOAs = allOAsH.value;

		return allOAs;

	}

	/**
	 * cancelOrderOutput must already be set by handleCancelOrderAction. The process IDs are those
	 * of the canceling order actions in the cancel output.
	 */
	private void mapCancelOrderOutputToCurrentStepInput() {

		currentStepInput.setProcessGroupID(EntityIDBaseAssist.getOMSMasterId(orderRef.getOrderID()));
		if (cancelOrderOutput.isCancelProcessExists()) {
			currentStepInput.setProcessIDs(CihServicesHooks.findCancelingOrderActions(cancelOrderOutput.getOrders()));
		}
	}


	/**
	 * @return Returns the applyOrderRequestInput.
	 */
	public ApplyOrderRequestInput getApplyOrderRequestInput() {
		return this.applyOrderRequestInput;
	}

	/**
	 * @param applyOrderRequestInput
	 *            The applyOrderRequestInput to set.
	 */
	public void setApplyOrderRequestInput(ApplyOrderRequestInput applyOrderRequestInput) {
		// Must be called before the service runs; inputMapping rejects a null input.
		this.applyOrderRequestInput = applyOrderRequestInput;
	}

	/**
	 * @return Returns the currentStepOutput.
	 */
	public CurrentStepOutput getCurrentStepOutput() {
		return currentStepOutput;
	}

	/**
	 * @param out
	 *            The currentStepOutput to set.
	 */
	public void setCurrentStepOutput(CurrentStepOutput out) {
		// outputMapping calls this with the fetched output or the empty one it built, so the
		// getter reflects what was returned.
		this.currentStepOutput = out;
	}

	/**
	 * @return Returns the applyOrderRequestOutput.
	 */
	public ApplyOrderRequestOutput getApplyOrderRequestOutput() {
		// Stays null until outputMapping has run.
		return this.applyOrderRequestOutput;
	}

	/**
	 * @param applyOrderRequestOutput
	 *            The applyOrderRequestOutput to set.
	 */
	public void setApplyOrderRequestOutput(ApplyOrderRequestOutput applyOrderRequestOutput) {
		this.applyOrderRequestOutput = applyOrderRequestOutput;
	}
}
