/*
 * Applies a pending replace-offer operation and returns the current process step of the affected
 * order. inputMapping obtains the ReplaceOfferManager. executeImpl then, in one transaction,
 * creates an order for the manager's customer when it has none and saves the manager. After that
 * it looks up the step by the order's unit ID. A canceled order skips the lookup and gets a
 * no-step navigation result with an informational message. outputMapping wraps that navigation
 * result.
 */
package mellano.oms.cih.services.replaceoffer;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.cih.services.order.CreateNewOrderInternalService;
import mellano.oms.cih.services.processmanager.GetCurrentStepService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.npc.ReplaceOfferManager;
import mellano.oms.oem.OmOrder;
import mellano.oms.oshooks.OmHooks;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.CreateRequestFailedException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderDetails;
import com.mellano.cih.services.replaceoffer.lib.ApplyReplaceOfferAndGetCurrentStepInput;
import com.mellano.cih.services.replaceoffer.lib.ApplyReplaceOfferAndGetCurrentStepOutput;

import java.util.HashMap;

public class ApplyReplaceOfferAndGetCurrentStepService extends CihServiceBase {

	protected ApplyReplaceOfferAndGetCurrentStepInput applyReplaceOfferAndGetCurrentStepInput;
	protected ApplyReplaceOfferAndGetCurrentStepOutput applyReplaceOfferAndGetCurrentStepOutput;
	protected CurrentStepInput currentStepInput;
	protected CurrentStepOutput currentStepOutput;
	protected GetCurrentStepService getCurrentStepService;
	/**
	 * Obtained in inputMapping and used by every later step; createOrder sets its order when it is
	 * missing.
	 */
	protected ReplaceOfferManager replaceOfferManager;
	protected CreateNewOrderInternalService createNewOrderInternalService;
	protected Order order;

	public ApplyReplaceOfferAndGetCurrentStepOutput getApplyReplaceOfferAndGetCurrentStepOutput() {
		return applyReplaceOfferAndGetCurrentStepOutput;
	}

	public void setApplyReplaceOfferAndGetCurrentStepInput(ApplyReplaceOfferAndGetCurrentStepInput applyReplaceOfferAndGetCurrentStepInput) {
		this.applyReplaceOfferAndGetCurrentStepInput = applyReplaceOfferAndGetCurrentStepInput;
	}

	protected void inputMapping() throws CihBaseException {
		initReplaceOfferManager();
	}

	/**
	 * Converts the manager's invalid-usage exception into the CIH exception type, keeping its
	 * message.
	 */
	private void initReplaceOfferManager() throws CihBaseException {
		try {
			replaceOfferManager = ReplaceOfferManager.getReplaceOfferManager();
		} catch (mellano.oms.infra.exceptions.OmsInvalidUsageException e) {
			throw new InvalidUsageException(e.getMessage());
		}
	}

	protected ErrorCode executeImpl() throws CihBaseException {
		// Every catch clears this flag before rethrowing, so the transaction is rolled back on any
		// failure, Errors included.
		boolean commit = true;
		IlSession.startTransaction();
		try {
			if (replaceOfferManager.getOrder() == null) {
				createOrder();
			}
			replaceOfferManager.save();
		} catch (mellano.oms.infra.exceptions.OmsDataNotFoundException e) {
			commit = false;
			throw new DataNotFoundException(e.getMessage());
		} catch (mellano.oms.infra.exceptions.OmsCreateRequestFailedException e) {
			commit = false;
			throw new CreateRequestFailedException(e.getMessage());
		} catch (mellano.oms.infra.exceptions.OmsInvalidUsageException e) {
			commit = false;
			throw new InvalidUsageException(e.getMessage());
		} catch (CihBaseException e) {
			commit = false;
			throw e;
		} catch (RuntimeException e) {
			commit = false;
			throw e;
		} catch (Exception e) {
			commit = false;
			throw new CoreRuntimeException(e);
		} catch (Error e) {
			commit = false;
			throw e;
		} finally {
			// Runs on success and failure alike. The order's new state is read before
			// endTransaction, and the status-changed hook fires only after a successful commit of
			// a new order.
			IlSession.getSession().clear(false);
			OmOrder order = replaceOfferManager.getOrder();
			boolean isOrderNew = false;
			if (order != null)
				isOrderNew = order.getState() == mellano.oms.infra.EntityState.newCN;

			ErrorCode error = IlSession.endTransaction(commit);
			if ((commit) && (error == ErrorCode.successCN) && isOrderNew)
				OmHooks.onOrderStatusChanged(order);
		}
		// Reached only when no exception escaped; the lookup uses the order's unit ID as the
		// process group ID.
		currentStepInput = new CurrentStepInput();
		currentStepInput.setProcessGroupID(replaceOfferManager.getOrder().getOrderUnitIdVal());
		return getCurrentStep();
	}

	private void createOrder() throws Exception {
		Order order = new Order();
		CustomerProfileHeader customer = new CustomerProfileHeader();
		CustomerProfileID custID = new CustomerProfileID();
		// The order is raised for the root customer when one exists, otherwise for the manager's
		// customer itself.
		String rootCustID = replaceOfferManager.getMlCustomer().getrootCustomerId();
		if (rootCustID == null) {
			rootCustID = replaceOfferManager.getMlCustomer().getCustomerIdVal();
		}
		custID.setCustomerId(rootCustID);
		customer.setCustomerProfileID(custID);
		order.setCustomerProfileHeader(customer);
		DynOrderModeTP.DynOrderMode dynOrderMode = replaceOfferManager.getOrderMode();
		// Order details are set only when the manager carries an order mode.
		if (dynOrderMode != null) {
			OrderModeRVT orderModeRVT = mellano.oms.cih.mapping.CihOmsIntermediateFilter.dynOrderModeToOrderModeRVT(dynOrderMode);
			OrderDetails orderDetails = new OrderDetails();
			orderDetails.setOrderMode(orderModeRVT);
			order.setOrderDetails(orderDetails);
		}
		createNewOrderInternalService = (CreateNewOrderInternalService) Factory.CreateAnon(CreateNewOrderInternalService.class);
		createNewOrderInternalService.setInputOrder(order);
		// The order is marked as saved and given this service's ordering context. The subclass
		// hooks run directly around execute.
		createNewOrderInternalService.setMarkOrderAsSaved(true);
		createNewOrderInternalService.setOrderingContext(getOrderingContext());
		preCreateNewOrderInternalServiceHook();
		createNewOrderInternalService.execute();
		postCreateNewOrderInternalServiceHook();
		// The creation service reports failure through a stored exception instead of throwing, so
		// it is rethrown here to abort the transaction.
		if (createNewOrderInternalService.getDelegteException() != null) {
			throw createNewOrderInternalService.getDelegteException();
		}
		replaceOfferManager.setOrder(createNewOrderInternalService.getCreatedOrder());
	}

	private ErrorCode getCurrentStep() throws CihBaseException {
		ErrorCode errorCode = ErrorCode.successCN;
		getCurrentStepService = (GetCurrentStepService) Factory.CreateAnon(GetCurrentStepService.class);
		getCurrentStepService.setCurrentStepInput(currentStepInput);
		getCurrentStepService.setContext(this.getContext());
		// Status CA skips the step service, and the result is then taken from m_errorCode as set
		// by handleCanceledOrder.
		if (replaceOfferManager.getOrder().getOrderStatusVal() == mellano.oms.infra.domains.OrderStatusTP.CA) {
			handleCanceledOrder();
			errorCode = m_errorCode;
		} else {
			getCurrentStepService.execute();
			// Merges the step service's feedback into this service's own before adopting its error
			// code and output.
			setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), getCurrentStepService.getValidationFeedback()));
			errorCode = getCurrentStepService.getErrorCode();
			setErrorCode(errorCode);
			currentStepOutput = getCurrentStepService.getCurrentStepOutput();
		}
		return errorCode;
	}

	/**
	 * Discards pending session messages and marks the navigation result as having no step for this
	 * order. It then attaches a single informational message, 1000134, carrying the order
	 * reference number.
	 */
	private void handleCanceledOrder() {
		OmOrder omOrder = replaceOfferManager.getOrder();
		IlSession.getSession().getMESSAGE_STACKVal().flush();
		String orderId = omOrder.getOrderUnitIdVal();
		String orderRefNumber = omOrder.getReferenceNumberVal();
		getCurrentStepService.mapNoStepToNavigationResultInfo(orderId);
		m_errorCode = ErrorCode.informationalCN;
		IlMessage msg = new IlMessage(1000134, orderRefNumber);
		HashMap mapContext = new HashMap();
		// The locale context must be set before DataMapper.map, so that the message is mapped in
		// the caller's locale.
		mapContext.put("LOCALE", getContext().getLocale());
		DataMapper.setMapContexts(mapContext);

		Message cihMsg = new Message();
		DataMapper.map(IlSession.getSession(), msg, cihMsg);
		Message[] cihMessages = { cihMsg };
		ValidationFeedback valFeedBack = new ValidationFeedback();
		valFeedBack.setMessages(cihMessages);
		valFeedBack.setStatus(CihErrorHandler.mapErrorCodeToMessageSeverityRVT(m_errorCode));
		getCurrentStepService.getNavigationResultInfo().setMessages(valFeedBack);
	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		// The output is kept in the field read by getApplyReplaceOfferAndGetCurrentStepOutput
		// rather than returned. It requires that executeImpl reached the step lookup.
		applyReplaceOfferAndGetCurrentStepOutput = new ApplyReplaceOfferAndGetCurrentStepOutput();
		applyReplaceOfferAndGetCurrentStepOutput.setNavigationResult(getCurrentStepService.getNavigationResultInfo());
		return null;
	}

	/**
	 * Extension points with no default behavior, called just before and just after the
	 * order-creation service executes inside the open transaction.
	 */
	protected void preCreateNewOrderInternalServiceHook() {
	}

	protected void postCreateNewOrderInternalServiceHook() {
	}
}
