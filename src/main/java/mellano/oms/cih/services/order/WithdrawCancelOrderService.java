/*
 * Withdraws the cancellation of requested orders, order actions and assigned offers. inputMapping
 * resolves each input reference to an OMS entity and fails fast on any missing or unresolvable
 * reference. WithdrawCancelServices then sorts the affected order actions into valid and not-valid
 * maps keyed by order ID. If every check passes, executeImpl locks and withdraws the valid actions
 * inside one transaction. outputMapping returns process IDs on success, otherwise a per-order
 * validation report. The three phases share state only through the fields, so they must run in the
 * order inputMapping, executeImpl, outputMapping.
 */
package mellano.oms.cih.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.UniqueList;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsEntityLockedException;
import mellano.oms.ocs.WithdrawCancelInfo;
import mellano.oms.ocs.WithdrawCancelOfferInfo;
import mellano.oms.ocs.WithdrawCancelOrderActionInfo;
import mellano.oms.ocs.WithdrawCancelServices;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderOperationValidation;
import com.mellano.cih.services.order.lib.OrderOperationValidationData;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.WithdrawCancelOrderInput;
import com.mellano.cih.services.order.lib.WithdrawCancelOrderOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionOperationValidationData;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.processmanager.lib.ProcessInstanceID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WithdrawCancelOrderService extends CihStatelessServiceBase {
	/**
	 * Default message for every not-allowed order in the validation report; it is replaced by an
	 * offer-specific message when that order holds exactly one offer info.
	 */
	public static final Integer WITHDRAW_CANCEL_NOT_ALLOWED_ON_ALL_OAS_IN_ORDER_MSG_ID = new Integer(1000104);
	private WithdrawCancelOrderInput mWithdrawCancelOrderInput;
	private WithdrawCancelOrderOutput mWithdrawCancelOrderOutput;

	/**
	 * Resolved ApOffer objects, in input order, passed to verifyOffers.
	 */
	private List mOffers;
	/**
	 * Resolved OmOrder objects; also used to decide whether a not-allowed order gets a message in
	 * the report.
	 */
	private List mOrders;
	/**
	 * Resolved OmOrderAction objects, in input order.
	 */
	private List mOrderActions;
	/**
	 * Filled by the services' verify methods; membership is tested with an order action's order
	 * unit ID to mark it as user-selected, and it is compared against the valid map to detect
	 * system-added actions.
	 */
	private Set mRequestedOrderActions;
	/**
	 * Starts true and is cleared on any verification, lock or withdraw failure; outputMapping
	 * branches on it.
	 */
	private boolean mWithdrawalSuccessful = true;
	/**
	 * Keys are order unit IDs, looked up again when building the report; both maps are filled only
	 * by the verify calls.
	 */
	private Map mOrderActionsValidForWithdrawCancel; // map of order ID->List of
														// WithdrawCancelOrderActionInfos
	private Map mOrderActionsNotValidForWithdrawCancel; // map of order ID->List
														// of withdraw cancel
														// info objects
	private Map mOfferIDToOrder;
	/**
	 * Stays null until the withdraw loop starts; performWithdrawCancel appends the IDs of the
	 * order actions it revives.
	 */
	private List mRevivedOrderActionIDs;
	/**
	 * A single shared services instance does the verification and the actual withdraw work.
	 */
	private WithdrawCancelServices services = WithdrawCancelServices.getInstance();

	@Override
	protected void inputMapping() throws CihBaseException {
		// The set and maps are recreated on each run so results from an earlier call never leak
		// into this one.
		mRequestedOrderActions = new HashSet();
		mOrderActionsValidForWithdrawCancel = new HashMap();
		mOrderActionsNotValidForWithdrawCancel = new HashMap();

		// Any unresolvable reference throws InvalidUsageException here, so verification never sees
		// partial input.
		mapOrderRefs();
		mapOrderActionRefs();
		mapAssignedOfferRefs();

	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {

		boolean verifyResult = true;
		boolean verifyResultOffers = true;
		boolean verifyResultOrders = true;
		boolean verifyResultOrderActions = true;

		// The three verifications run unconditionally rather than short-circuiting, so every one
		// of them adds its order actions to the maps and a failed run still reports on all
		// requested items.
		verifyResultOffers = verifyOffers();

		verifyResultOrders = verifyOrders();
		verifyResultOrderActions = verifyOrderActions();

		verifyResult = verifyResultOffers && verifyResultOrders && verifyResultOrderActions;

		// Proceeds only when all checks passed and either dependent withdrawal is allowed by the
		// input or no order action was added beyond those requested; otherwise it falls to the
		// error branch.
		if (verifyResult && (mWithdrawCancelOrderInput.isAutoWithdrawDepend() || !isSystemAddedOrderActionsExist())) {
			IlSession.startTransaction();
			try {
				// Locking happens inside the transaction; a lock conflict rolls back and surfaces
				// as EntityLockedException, and any other failure rolls back and surfaces as
				// InvalidUsageException.
				lockCancellingOrderActions();
			} catch (OmsEntityLockedException e) {
				IlSession.endTransaction(false);
				throw new EntityLockedException(e.getMessage());
			} catch (Exception e) {
				mWithdrawalSuccessful = false;
				IlSession.endTransaction(false);
				InvalidUsageException exception = null;
				if (e instanceof InvalidUsageException)
					exception = (InvalidUsageException) e;
				else {
					exception = new InvalidUsageException(e);
				}
				throw exception;
			}
			mRevivedOrderActionIDs = new LinkedList();
			try {
				Iterator itr = mOrderActionsValidForWithdrawCancel.values().iterator();
				// Stops at the first order action whose withdraw does not return successCN; the
				// remaining actions are not attempted.
				while (itr.hasNext() && mWithdrawalSuccessful) {
					List orderActionInfos = (List) itr.next();
					Iterator itr2 = orderActionInfos.iterator();
					while (itr2.hasNext() && mWithdrawalSuccessful) {
						WithdrawCancelOrderActionInfo info = (WithdrawCancelOrderActionInfo) itr2.next();
						if (services.performWithdrawCancel(info.getOrderAction(), false, mRevivedOrderActionIDs) != ErrorCode.successCN) {
							mWithdrawalSuccessful = false;
							break;
						}
					}
				}
			} catch (Exception e) {
				mWithdrawalSuccessful = false;
				throw new InvalidUsageException(e);
			} finally {
				// The success flag decides the transaction outcome, so the changes are kept only
				// if every action was withdrawn; an exception in the loop rolls everything back.
				IlSession.endTransaction(mWithdrawalSuccessful);
			}

			return mWithdrawalSuccessful ? ErrorCode.successCN : ErrorCode.errorCN;
		} else {
			// No transaction is opened here; clearing the flag makes outputMapping build the
			// validation report instead of process IDs.
			mWithdrawalSuccessful = false;
			return ErrorCode.errorCN;
		}

	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		mWithdrawCancelOrderOutput = new WithdrawCancelOrderOutput();
		if (mWithdrawalSuccessful) {
			// createProcessInstanceIDs may return null when no order action was revived.
			mWithdrawCancelOrderOutput.setProcessID(createProcessInstanceIDs());
		} else {
			mWithdrawCancelOrderOutput.setOrderOperationValidation(createOrderOperationValidation());
		}

		if (mWithdrawCancelOrderOutput.getOrderOperationValidation() != null) {
			// Replaces the status set by createOrderOperationValidation with the service's own
			// error code.
			MessageSeverityRVT messageSeverityRVT = new MessageSeverityRVT(String.valueOf(getErrorCode().value), getErrorCode().toString());
			mWithdrawCancelOrderOutput.getOrderOperationValidation().setOperationStatus(messageSeverityRVT);
		}

		return mWithdrawCancelOrderOutput;
	}

	/**
	 * Resolves each order reference by its OMS master ID when one exists, otherwise by its order
	 * reference number. A null array leaves the list empty, while a null entry, missing ID or
	 * unknown order throws InvalidUsageException.
	 */
	protected void mapOrderRefs() throws CihBaseException {
		mOrders = new LinkedList();
		OrderRef[] orderRefs = mWithdrawCancelOrderInput.getWithdrawOrdersRef();
		if (orderRefs != null) {
			for (int i = 0; i < orderRefs.length; i++) {
				OrderRef orderRef = orderRefs[i];

				if (orderRef == null)
					throw new InvalidUsageException("There is empty order reference object in array");

				OrderID orderIDObj = orderRef.getOrderID();
				if (orderIDObj == null)
					throw new InvalidUsageException("Input order with no ID");

				OmOrder order = null;
				// Find order by unit ID
				String ID = EntityIDBaseAssist.getOMSMasterId(orderIDObj);
				// The holder carries the looked-up order back out of getOrderByUnitId.
				OmOrderHolder orderH = new OmOrderHolder(order);
				ErrorCode res = null;
				if (ID != null) {
					res = OmOrder.getOrderByUnitId(ID, false, orderH);
					order = orderH.value;
					if (res != ErrorCode.successCN || order == null)
						throw new InvalidUsageException("There is no order with ID = " + ID);
				}

				// Find order by explicitly given order reference number
				else {
					String orderRefNum = orderIDObj.getOrderID();
					if (orderRefNum == null)
						throw new InvalidUsageException("Input order with no ID");

					order = OmOrder.getOrderByOrderRefNum(orderRefNum);
					if (order == null)
						throw new InvalidUsageException("There is no order with reference number = " + orderRefNum);
				}

				mOrders.add(order);
			}
		}
	}

	/**
	 * Resolves each order action reference by its OMS master ID when present, otherwise by
	 * reference number. A null array leaves the list empty; any null entry, missing ID or unknown
	 * action throws InvalidUsageException.
	 */
	protected void mapOrderActionRefs() throws CihBaseException {
		mOrderActions = new LinkedList();
		OrderActionRef[] oaRefs = mWithdrawCancelOrderInput.getWithdrawOrderActionsRef();
		if (oaRefs != null) {
			for (int i = 0; i < oaRefs.length; i++) {
				OrderActionRef oaRef = oaRefs[i];

				if (oaRef == null)
					throw new InvalidUsageException("There is empty order action reference object in array");

				OrderActionID orderActionIDObj = oaRef.getOrderActionID();
				if (orderActionIDObj == null)
					throw new InvalidUsageException("Input order action with no ID");

				OmOrderAction oa = null;
				// Find order action by order action IDs
				String ID = EntityIDBaseAssist.getOMSMasterId(orderActionIDObj);
				if (ID != null) {
					oa = OmOrderAction.findAnyOrderActionByID(ID);
					if (oa == null)
						throw new InvalidUsageException("There is no order action with ID = " + ID);
				}

				// Find order action by reference number
				else {
					String orderActionRefNum = orderActionIDObj.getOrderActionID();
					if (orderActionRefNum == null)
						throw new InvalidUsageException("Input order action with no ID");

					List l = OmOrderAction.getOrderActionByReferenceNumber(orderActionRefNum);
					// When several order actions share a reference number, only the first one
					// returned is used.
					if (l != null && !l.isEmpty())
						oa = (OmOrderAction) l.get(0);

					if (oa == null)
						throw new InvalidUsageException("There is no order action with reference number = " + orderActionRefNum);
				}

				mOrderActions.add(oa);
			}
		}
	}

	/**
	 * Looks each offer up as of ApDatetime.maxDate and requires a successful status and an ApOffer
	 * result. It also requires an order from determinOrderForOffer and records that order under
	 * the offer's AP ID for verifyOffers.
	 */
	protected void mapAssignedOfferRefs() throws CihBaseException {
		mOffers = new LinkedList();
		mOfferIDToOrder = new HashMap();
		AssignedOfferRef[] offerRefs = mWithdrawCancelOrderInput.getWithdrawOffersRef();
		if (offerRefs != null) {
			for (int i = 0; i < offerRefs.length; i++) {
				AssignedOfferRef offerRef = offerRefs[i];

				if (offerRef == null)
					throw new InvalidUsageException("There is empty assigned offer reference object in array");

				AssignedOfferID assignedOfferIDobj = offerRef.getAssignedOfferID();
				if (assignedOfferIDobj == null)
					throw new InvalidUsageException("Input assigned offer with no ID");

				String ID = EntityIDBaseAssist.getOMSMasterId(assignedOfferIDobj);

				ErrorCodeHolder oStatusH = new ErrorCodeHolder();
				ApItem item = ApController.getItemByDate(ID, ApDatetime.maxDate, oStatusH);

				if ((item == null) || !(item instanceof ApOffer) || (oStatusH.value != ErrorCode.successCN)) {
					throw new InvalidUsageException("There is no offer with ID = " + ID);
				}

				ApOffer apOffer = (ApOffer) item;
				OmOrder order = WithdrawCancelServices.getInstance().determinOrderForOffer(apOffer);
				if (order == null)
					throw new InvalidUsageException("There is no Provide process for cancel withdrawal for offer with ID  " + ID);

				// Two references to the same offer overwrite one map entry but add the offer to
				// mOffers twice.
				mOfferIDToOrder.put(apOffer.getAPId(), order);

				mOffers.add(apOffer);
			}
		}
	}

	/**
	 * Create the process instance IDs for the automatically withdraw cancelled
	 * order actions to be used for polling or later querying.
	 * 
	 * @return ProcessInstanceID array
	 */
	protected ProcessInstanceID[] createProcessInstanceIDs() {
		// Builds one ID per revived order action, in the list's order; for example, revived IDs A
		// and B give a two-element array holding A then B.
		ProcessInstanceID[] ids = null;
		if (mRevivedOrderActionIDs != null && !mRevivedOrderActionIDs.isEmpty()) {
			ids = new ProcessInstanceID[mRevivedOrderActionIDs.size()];
			int i = 0;
			Iterator itr = mRevivedOrderActionIDs.iterator();
			while (itr.hasNext()) {
				String oaID = (String) itr.next();
				ids[i] = new ProcessInstanceID();
				ids[i].setProcessInstanceID(oaID);
				i++;
			}
			return ids;
		}

		return ids;
	}

	/**
	 * Create the validation data for the feasibility check of the withdraw
	 * cancel operation.
	 * 
	 * @return OrderOperationValidation
	 */
	protected OrderOperationValidation createOrderOperationValidation() {
		// Builds one report entry per order key in each map: allowed orders carry no message,
		// not-allowed orders carry one. AllowedForAll is true, and the status successCN, only when
		// the not-allowed map is empty. For example, two valid orders and one invalid order give a
		// two-element allowed array, a one-element not-allowed array, allowedForAll false and
		// status errorCN.
		OrderOperationValidation orderOperationValidation = new OrderOperationValidation();

		ErrorCode status = ErrorCode.successCN; // default status is success if
												// withdraw is allowed for all
												// orders/OAs

		int notAllowedSize = mOrderActionsNotValidForWithdrawCancel.size();
		int allowedSize = mOrderActionsValidForWithdrawCancel.size();

		if (allowedSize > 0) {
			OrderOperationValidationData[] allowedOrderDataArr = new OrderOperationValidationData[allowedSize];

			int allowedCount = 0;

			Iterator itr = mOrderActionsValidForWithdrawCancel.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry entry = (Map.Entry) itr.next();
				String orderID = (String) entry.getKey();
				List orderActionInfos = (List) entry.getValue();

				OmOrder order = null;
				OmOrderHolder orderH = new OmOrderHolder(order);
				// The lookup's return code is not checked; the order is taken straight from the
				// holder.
				OmOrder.getOrderByUnitId(orderID, false, orderH);
				order = orderH.value;

				boolean isLocked = false;

				allowedOrderDataArr[allowedCount] = createOrderOperationValidationData(order, orderActionInfos, isLocked);
				allowedCount++;
			}

			orderOperationValidation.setAllowedOrders(allowedOrderDataArr);
		}

		if (notAllowedSize > 0) {
			OrderOperationValidationData[] notAllowedOrderDataArr = new OrderOperationValidationData[notAllowedSize];

			int notAllowedCount = 0;

			for (Iterator it = mOrderActionsNotValidForWithdrawCancel.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				String orderID = (String) entry.getKey();
				List orderActionInfos = (List) entry.getValue();

				Integer messageID = WITHDRAW_CANCEL_NOT_ALLOWED_ON_ALL_OAS_IN_ORDER_MSG_ID;
				List msgParams = Collections.EMPTY_LIST;
				// An offer-specific message is used only when the order's list holds a single info
				// and that info comes from an offer.
				if (orderActionInfos.size() == 1) {
					WithdrawCancelInfo info = (WithdrawCancelInfo) orderActionInfos.get(0);
					if (info instanceof WithdrawCancelOfferInfo) {
						WithdrawCancelOfferInfo offerInfo = (WithdrawCancelOfferInfo) info;
						messageID = offerInfo.getMessageID();
						msgParams = offerInfo.getMsgParams();
					}
				}

				OmOrder order = null;
				OmOrderHolder orderH = new OmOrderHolder(order);
				OmOrder.getOrderByUnitId(orderID, false, orderH);
				order = orderH.value;

				boolean isLocked = false;

				// Orders that were not themselves in the input get no order-level message, even
				// when their actions were not valid.
				if (!isOrderToBeCanceled(order)) {
					messageID = null;
					msgParams = null;
				}

				notAllowedOrderDataArr[notAllowedCount] = createOrderOperationValidationData(order, orderActionInfos, messageID, msgParams,
						isLocked);
				notAllowedCount++;
			}

			orderOperationValidation.setNotAllowedOrders(notAllowedOrderDataArr);

			orderOperationValidation.setAllowedForAll(false);

			status = ErrorCode.errorCN; // status is error if withdraw is not
										// allowed for at least one of the
										// orders/OAs
		} else {
			orderOperationValidation.setAllowedForAll(true);
		}

		MessageSeverityRVT messageSeverityRVT = new MessageSeverityRVT(String.valueOf(status.value), status.toString());
		orderOperationValidation.setOperationStatus(messageSeverityRVT);
		return orderOperationValidation;

	}

	/**
	 * Matches by List.contains, so it relies on OmOrder equality against the resolved input
	 * orders.
	 */
	private boolean isOrderToBeCanceled(OmOrder order) {
		return mOrders.contains(order);
	}

	/**
	 * Create the withdraw cancel validation data for the order and for its
	 * order actions.
	 * 
	 * @param order
	 * @param orderActionInfos
	 * @param isLocked
	 * @return OrderOperationValidationData
	 */
	protected OrderOperationValidationData createOrderOperationValidationData(OmOrder order, List orderActionInfos, boolean isLocked) {
		// Allowed orders go through this overload, so they never carry an order-level message.
		return createOrderOperationValidationData(order, orderActionInfos, null, Collections.EMPTY_LIST, isLocked);
	}

	/**
	 * Create the withdraw cancel validation data for the order and for its
	 * order actions.
	 * 
	 * @param order
	 * @param orderActionInfos
	 * @param messageID
	 * @param msgParams
	 * @param isLocked
	 * 
	 * @return OrderOperationValidationData
	 */
	protected OrderOperationValidationData createOrderOperationValidationData(OmOrder order, List orderActionInfos, Integer messageID, List msgParams,
			boolean isLocked) {
		OrderOperationValidationData orderOperationValidationData = new OrderOperationValidationData();

		OrderHeader orderHeader = new OrderHeader();
		// The order header is filled from the OmOrder by the session's DataMapper.
		DataMapper.map(IlSession.getSession(), order, orderHeader);
		orderOperationValidationData.setOrderHeader(orderHeader);

		orderOperationValidationData.setLocked(isLocked);

		if (messageID != null) {
			// The message ID and parameters become an IlMessage, which is mapped to the CIH
			// Message type.
			IlMessage msg = new IlMessage(messageID.intValue(), msgParams);

			Message cihMsg = new Message();
			DataMapper.map(IlSession.getSession(), msg, cihMsg);

			orderOperationValidationData.setMessage(cihMsg);
		}

		List orderActionList = new LinkedList();

		for (Iterator it = orderActionInfos.iterator(); it.hasNext();) {
			// Every element of the list is cast to WithdrawCancelOrderActionInfo; null elements
			// are dropped by the callee returning null.
			WithdrawCancelOrderActionInfo info = (WithdrawCancelOrderActionInfo) it.next();
			OrderActionOperationValidationData orderActionOperationValidationData = createOrderActionOperationValidationData(info);
			if (orderActionOperationValidationData != null) {
				orderActionList.add(orderActionOperationValidationData);
			}
		}

		OrderActionOperationValidationData[] orderActionDataArr = (OrderActionOperationValidationData[]) orderActionList
				.toArray(new OrderActionOperationValidationData[orderActionList.size()]);

		orderOperationValidationData.setOrderActions(orderActionDataArr);

		return orderOperationValidationData;
	}

	/**
	 * Create the withdraw cancel validation data for the order action.
	 * 
	 * @param info
	 * @return OrderActionOperationValidationData
	 */
	protected OrderActionOperationValidationData createOrderActionOperationValidationData(WithdrawCancelOrderActionInfo info) {
		// A null info yields null, which the caller skips.
		if (info == null)
			return null;

		OmOrderAction oa = info.getOrderAction();
		oa.getAPITEM_RELVal();
		Integer oaMessageID = info.getMessageID();

		OrderActionOperationValidationData orderActionOperationValidationData = new OrderActionOperationValidationData();

		OrderActionHeader orderActionHeader = new OrderActionHeader();
		// The same order action fills both the order action header and the assigned product
		// header.
		DataMapper.map(IlSession.getSession(), oa, orderActionHeader);
		orderActionOperationValidationData.setOrderActionHeader(orderActionHeader);

		AssignedProductHeader assignedProductHeader = new AssignedProductHeader();
		DataMapper.map(IlSession.getSession(), oa, assignedProductHeader);
		orderActionOperationValidationData.setAssignedProductHeader(assignedProductHeader);

		if (oaMessageID != null) {
			List msgParams = info.getMsgParams();
			IlMessage msg = new IlMessage(oaMessageID.intValue(), msgParams);

			Message cihMsg = new Message();
			DataMapper.map(IlSession.getSession(), msg, cihMsg);

			orderActionOperationValidationData.setMessage(cihMsg);
		}
		// Marks the action as user-selected when its order unit ID is in the requested set, so
		// system-added actions show as not selected.
		if (mRequestedOrderActions.contains(oa.getOrderUnitIdVal())) {
			orderActionOperationValidationData.setUserSelection(true);
		} else {
			orderActionOperationValidationData.setUserSelection(false);
		}
		return orderActionOperationValidationData;
	}

	protected boolean verifyOffers() {
		// The services fill the shared requested set and both maps in place and return false when
		// any offer cannot be withdrawn.
		return services.verifyOffers(mOffers, mRequestedOrderActions, mOfferIDToOrder, mOrderActionsValidForWithdrawCancel,
				mOrderActionsNotValidForWithdrawCancel);
	}

	protected boolean verifyOrders() {
		return services.verifyOrders(mOrders, mRequestedOrderActions, mOrderActionsValidForWithdrawCancel, mOrderActionsNotValidForWithdrawCancel);

	}

	protected boolean verifyOrderActions() {
		return services.verifyOrderActions(mOrderActions, mRequestedOrderActions, mOrderActionsValidForWithdrawCancel,
				mOrderActionsNotValidForWithdrawCancel);

	}

	/**
	 * This method checks if there are Order Actions which have to be withdraw
	 * cancelled implicitly even if they were not explicitly requested.
	 * 
	 * @return true if such Order Actions exist, otherwise - false.
	 */
	protected boolean isSystemAddedOrderActionsExist() {
		// Compares the valid map against the requested set.
		return services.isSystemAddedOrderActionsExist(mOrderActionsValidForWithdrawCancel, mRequestedOrderActions);
	}

	public void setWithdrawCancelOrderInput(WithdrawCancelOrderInput input) {
		mWithdrawCancelOrderInput = input;
	}

	public WithdrawCancelOrderInput getWithdrawCancelOrderInput() {
		return mWithdrawCancelOrderInput;
	}

	public WithdrawCancelOrderOutput getWithdrawCancelOrderOutput() {
		return mWithdrawCancelOrderOutput;
	}

	public void setWithdrawCancelOrderOutput(WithdrawCancelOrderOutput output) {
		mWithdrawCancelOrderOutput = output;
	}

	/**
	 * This method locks withdraw cancel order actions.
	 */
	protected void lockCancellingOrderActions() throws OmsEntityLockedException {
		// Collects every order action from all valid orders into one UniqueList and locks them in
		// a single call.
		UniqueList cancellingOAs = new UniqueList();
		Iterator itr = mOrderActionsValidForWithdrawCancel.values().iterator();
		while (itr.hasNext()) {
			List orderActionInfos = (List) itr.next();
			if (orderActionInfos != null && !orderActionInfos.isEmpty()) {
				for (Iterator itr2 = orderActionInfos.iterator(); itr2.hasNext();) {
					cancellingOAs.add(((WithdrawCancelOrderActionInfo) itr2.next()).getOrderAction());
				}
			}
		}
		List<OmOrderAction> log = new ArrayList<>();
		// The log list receives entries from lockOrderActions and is used to build the exception
		// message.
		if (OmOrderAction.lockOrderActions(cancellingOAs, log) != ErrorCode.successCN) {
			// The session message stack is cleared before throwing, so the lock failure is
			// reported only through the exception.
			IlSession.getSession().getMessageStack().clear();
			throw new OmsEntityLockedException(OmOrderAction.getLockExceptionMessage(log));
		}
	}
}
