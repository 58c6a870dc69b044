package mellano.oms.ocs;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.services.ics.CihICSHandler;
import mellano.oms.cih.services.orderaction.GetOrderActionDueDateService;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderaction.lib.OrderAction;

import java.util.Date;
import java.util.List;

/**
 * Init the OrderAction atrributes before creating in the product layer
 */
public class InitOrderActionAttrsService {

	private static volatile InitOrderActionAttrsService instance;

	/**
	 * Returns the instance of this class
	 */
	public static InitOrderActionAttrsService getInstance() {
		if (instance == null)
			createInstance();
		return instance;

	}

	private static synchronized void createInstance() {
		// Re-checked under the lock so concurrent first callers create only one instance.
		if (instance == null)
			instance = (InitOrderActionAttrsService) Factory.CreateAnon(InitOrderActionAttrsService.class);
	}

	/**
	 * Default Constructor
	 */
	public InitOrderActionAttrsService() {
	}

	/**
	 * This service initialize the attribute of the Order and the concrete Order Action
	 * before concrete OA creation.
	 */
	public void initAttributes(OmOrderAction orderAction) throws OmsInvalidUsageException {
		boolean isDuplicatedOrder = false;
		ErrorCode status = ErrorCode.successCN;

		// Validate order is not null
		OmOrder order = orderAction.getorder();
		if (order != null) {
			// Indicates whether the Order is a duplicate order
			isDuplicatedOrder = (!order.getOrderUnitIdVal().equals(order.getSourceOrderVal()));
		} else {
			// handleMsg always throws, so no later step ever runs with a null order; the same
			// holds after each failed step below.
			handleMsg();
		}

		/* Assign an application date */
		initApplicationDate(orderAction);

		/* Initialize DD according to the standrad/Scheduled interval */
		status = initDefaultDueDate(orderAction);
		if (status == ErrorCode.errorCN) {
			handleMsg();
		}

		/* Initialize the Action SRD *, according to parent SRD or default to NOW */
		status = initSRD(orderAction, isDuplicatedOrder);
		if (status == ErrorCode.errorCN) {
			handleMsg();
		}
		/* Take the due date from the ICS if applicable and reschedule the OA */
		status = initDueDate(orderAction);
		if (status == ErrorCode.errorCN) {
			handleMsg();
		}

		/* Initialize the sales channel */
		status = initSalesChannel(orderAction);
		if (status == ErrorCode.errorCN) {
			handleMsg();
		}
		/* add the main tracking application */
		status = initTrackingApplication(orderAction);
		if (status == ErrorCode.errorCN) {
			handleMsg();
		}

		/* Quantity */
		status = initQuantity(orderAction);
		if (status == ErrorCode.errorCN) {
			handleMsg();
		}

		/* Initialize the Priority */
		initPriority(orderAction);

		/* external reference number and remark */
		status = initExternalRefAttributes(orderAction, isDuplicatedOrder);
		if (status == ErrorCode.errorCN) {
			handleMsg();
		}

		// Set the default oa status as in order
		if (orderAction.getOrderActionStatusVal() == OmOrderAction.oaStatusInitialCN)
			orderAction.setOrderActionStatusVal(OrderActionStatusTP.NE);

		if (status == ErrorCode.errorCN) {
			handleMsg();
		}
	}

	protected ErrorCode initDueDate(OmOrderAction orderAction) {
		try {
			// The ICS due date is only fetched in an ICS session and when the OA has client terms
			// (APITEM_REL set); otherwise this step succeeds without change.
			if (IlSession.getSession().isIcsSession() && orderAction.getAPITEM_RELVal() != null) {
				// the OA has ClientTerms
				// Get the DueDate from the ICS
				// binding: com.mellano.cih.services.orderaction
				GetOrderActionDueDateService service = (GetOrderActionDueDateService) Factory
						.CreateAnon(GetOrderActionDueDateService.class);
				OrderAction implOrderAction = new OrderAction();

				// Copy OA to OrderActionLib
				DataMapper.map(IlSession.getSession(), orderAction, implOrderAction);

				service.setOrderAction(implOrderAction);

				ErrorCode status = CihICSHandler.executeStatelessService(service);
				if (status != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}

				// Set the DD for the OA according to what the ICS returned
				orderAction.setdueDate(service.getDueDate());

				// The order SRD is recalculated after the new due date is set and before
				// rescheduling.
				orderAction.getorder().recalculateServiceRequiredDate();

				// Reschedule the OA (In order to force milestone and subject due date calculation)
				return rescheduleOA(orderAction, orderAction.getdueDate());
			}

		} catch (CihBaseException e) {
			// construct error message
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}

	/**
	 * Handles the messages.
	 * 
	 * @throws OmsInvalidUsageException always, after pushing the error message.
	 */
	protected void handleMsg() throws OmsInvalidUsageException {
		IlMessage msg = new IlMessage(1000096);
		IlSession.getSession().getMessageStack().push(msg);

		// Always throws after pushing message 1000096, so a failed step ends initAttributes.
		throw new OmsInvalidUsageException(msg);

	}

	protected boolean isAmendOA(OmOrderAction orderAction) {
		// Check the relation to the parent.
		OrderActionParentRelationTP.OrderActionParentRelation parentRelation = orderAction.getParentRelationVal();
		if (parentRelation == OrderActionParentRelationTP.def.findByCode(OmOrderAction.oaStatusAmendedCN.getCode())) {
			return true;
		}
		return false;
	}

	protected boolean isCancelOA(OmOrderAction orderAction) {
		// Check the relation to the parent.
		OrderActionParentRelationTP.OrderActionParentRelation parentRelation = orderAction.getParentRelationVal();
		if (parentRelation == OrderActionParentRelationTP.def.findByCode(OmOrderAction.oaStatusCancelledCN.getCode())) {
			return true;
		}
		return false;
	}

	protected OmOrderAction getParentOrderAction(OmOrderAction orderAction) {
		OmOrderUnit orderUnit = null;
		OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
		if (orderAction.getParentOrderUnit(orderUnitH) != ErrorCode.successCN) {
			return null;
		}
		orderUnit = orderUnitH.value;

		// Returns null when the lookup fails or the parent unit is not an order action.
		if (orderUnit instanceof OmOrderAction)
			return (OmOrderAction) orderUnit;

		return null;
	}

	protected ErrorCode initSalesChannel(OmOrderAction orderAction) {
		String salesChannelCode = null;

		// An existing sales channel is never overwritten.
		if (orderAction.getSalesChannelVal() != null) {
			return ErrorCode.successCN;
		}
		// for amend OA, get the sales channel from the
		// parent OA
		if (isAmendOA(orderAction)) {
			OmOrderAction parentOrderAction = getParentOrderAction(orderAction);
			if (parentOrderAction == null) {
				return ErrorCode.errorCN;
			}

			// An amend OA whose parent has no sales channel falls back to the order's; an amend OA
			// without a parent OA fails.
			salesChannelCode = parentOrderAction.getSalesChannelVal();

			if (salesChannelCode == null) {
				// No sales channel found in parent OA get the sales channel from order
				salesChannelCode = orderAction.getorder().getSalesChannelVal();
			}
		} else
			// get the sales channel code from the order
			salesChannelCode = orderAction.getorder().getSalesChannelVal();

		orderAction.setSalesChannelVal(salesChannelCode);

		return ErrorCode.successCN;
	}

	protected void initApplicationDate(OmOrderAction orderAction) {
		// for cancel OA set application date tnow
		if (isCancelOA(orderAction)) {
			// Application Date = current date
			Date currentDate = DateTime.getDate();
			orderAction.setApplicationDateVal(currentDate);
		}
		// if the parent order is not in RA mode or if there is no OA application date
		// set the application date to the order application date
		else if ((orderAction.getorder().getOrderModeVal() != DynOrderModeTP.RA)
				|| (orderAction.getApplicationDateVal() == null)) {
			orderAction.setApplicationDateVal(orderAction.getorder().getApplicationDateVal());
		}
	}

	protected ErrorCode initQuantity(OmOrderAction orderAction) {
		// A quantity of -2147483647 or 0 becomes 1; any other value, including negatives, is kept.
		if (orderAction.getquantity() == -2147483647
				|| orderAction.getquantity() == 0) {
			orderAction.setquantity(1);
		}

		return ErrorCode.successCN;
	}

	protected void initPriority(OmOrderAction orderAction) {
		// Only -2147483647 is replaced; a priority of 0 is kept.
		if (orderAction.getPriorityVal() == -2147483647) {
			orderAction.setpriority(1);
		}
	}

	/**
	 * isOACeaseOrProvidePartOfMove
	 * 
	 * <li>Check if the oa is the cease or provide part of a move
	 */
	protected boolean isOACeaseOrProvidePartOfMove(ActionTypeTP.ActionType oaType) {
		// is the OA part of a move OA
		if (OaNameGroup.getInstance().isMoveOA(oaType)) {
			// if its cease part return true
			if (OaNameGroup.getInstance().isCeaseOA(oaType)) {
				return true;
			}
			// if its provide part return true
			if (OaNameGroup.getInstance().isProvideOA(oaType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * initDefaultDueDate
	 */
	protected ErrorCode initDefaultDueDate(OmOrderAction orderAction) {
		Date date = null;

		// get creation date
		if (orderAction.getorder().getPreviousModeVal() != null) {
			// After a mode change the interval counts from the mode change date, otherwise from
			// the OA's SRD.
			date = orderAction.getorder().getChangedModeDateVal();
		} else {
			date = orderAction.getServiceRequiredDateVal();
		}

		// Get due date by standard interval
		DateHolder dH = new DateHolder();
		if (getDueDateByStandardInterval(orderAction, false, dH, date) != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}

		List milestones = orderAction.getOA_MILESTONEsVal();

		// Make sure that the default DD will be at the end of the DD day.
		Date newDate = DateTime.toEndOfDay(dH.value);

		// Without milestones the date is set directly; with milestones it goes through
		// rescheduleOA so milestones are updated too.
		if (milestones == null || milestones.isEmpty()) {
			orderAction.setDueDateVal(newDate);
		} else {
			if (DateTime.compare(orderAction.getDueDateVal(), newDate) == 1) {
				// keep the current due date (end of its day) instead of the standard interval
				newDate = DateTime.toEndOfDay(orderAction.getDueDateVal());
			}

			return rescheduleOA(orderAction, newDate);
		}

		return ErrorCode.successCN;
	}

	/** Reschedules current DueDate to the given date */
	public ErrorCode rescheduleOA(OmOrderAction orderAction, Date lDueDate) {
		try {
			Date lOADueDate = orderAction.getDueDateVal();

			int lCompareResult = 0;
			IntegerHolder lCompareResultH = new IntegerHolder(lCompareResult);

			if (DateTime.compareDate(lDueDate, lOADueDate, lCompareResultH) != ErrorCode.successCN) {
				lCompareResult = lCompareResultH.value;
				IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null,
						null, 0);
				return ErrorCode.errorCN;
			}
			lCompareResult = lCompareResultH.value;

			// due date date is getting SHRINK so force the updates for mile stone and sub oa
			// due date
			if (lCompareResult < 0) {
				if (FoundationServices.getInstance().rescheduleCommitedMilestones(orderAction,
						lDueDate) != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}

			if (FoundationServices.getInstance().rescheduleOrderAction(orderAction, lDueDate) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}

		} catch (Exception e) {
			// construct error message
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * getDueDateByStandardInterval
	 * 
	 * <li>Set the DueDate for added oa according to managed entity Standard/Schedule OA Processing
	 * Model : due date = Process Interval + creation DateTime
	 */
	protected ErrorCode getDueDateByStandardInterval(OmOrderAction orderAction, boolean isForCease,
			DateHolder dateH, Date creationDate) {
		// take the Process interval from the handling duration

		int negDuration = orderAction.getNegotiationDurationVal();

		if (negDuration == -2147483647)
			negDuration = 0;

		// Example: negotiation 2 and delivery 3 give creationDate + 5 days, while a cease call
		// adds only the 2; a duration of -2147483647 counts as 0.
		int delayDays = negDuration;

		if (!isForCease) {
			int lDelDuration = orderAction.getDeliveryDurationVal();

			if (lDelDuration == -2147483647)
				lDelDuration = 0;

			delayDays += lDelDuration;
		}

		dateH.value = creationDate;

		if (DateTime.addDays(dateH, delayDays) != ErrorCode.successCN) {
			IlMessage msg = new IlMessage(596);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}

	/**
	 * getDefaultSRD
	 * 
	 * <li>Check if the OA is Add/Amend/Cancel and set SRD accordingly
	 */

	protected ErrorCode getDefaultSRD(OmOrderAction orderAction, DateHolder ioDate) {
		OmOrderUnit parentOrderUnit = null;
		int validateDate = 0;

		Date currentDate = DateTime.toEndOfDay(DateTime.getDate());

		if (isCancelOA(orderAction)) {
			if (!orderAction.getReplaceOfferIndVal()) {
				// A cancel OA without replace-offer gets today (end of day); with replace-offer it
				// keeps its own SRD, subject to the past-date check below.
				ioDate.value = currentDate;
			} else {
				ioDate.value = orderAction.getServiceRequiredDateVal();
			}
		} else if (isAmendOA(orderAction)) {
			/*
			 * Inherit the SRD from parent OA / Order
			 */
			OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder(parentOrderUnit);
			if (orderAction.getParentOrderUnit(parentOrderUnitH) != ErrorCode.successCN) {
				parentOrderUnit = parentOrderUnitH.value;
				return ErrorCode.errorCN;
			}
			parentOrderUnit = parentOrderUnitH.value;

			ioDate.value = parentOrderUnit.getServiceRequiredDateVal();
		} else {
			ioDate.value = orderAction.getDueDateVal();
			OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder();
			if (orderAction.getParentOrderUnit(parentOrderUnitH) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			parentOrderUnit = parentOrderUnitH.value;

			Date parrentDate = parentOrderUnit.getServiceRequiredDateVal();

			// for sub OA check if the parent SRD is later than the DD if so
			// use the parent SRD.
			if (parrentDate != null && parrentDate.getTime() > ioDate.value.getTime()) {
				ioDate.value = parrentDate;
			}
		}

		IntegerHolder validateDateH = new IntegerHolder(validateDate);
		// Checks if the inherited service required date is not in the past
		if (DateTime.compareDate(currentDate, ioDate.value, validateDateH) != ErrorCode.successCN) {
			validateDate = validateDateH.value;
			// Error: Failed to compare DateTimes.
			IlMessage msg = new IlMessage(596);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		validateDate = validateDateH.value;

		// A positive result is treated as the date lying before today, so it is replaced by today
		// at end of day.
		if (validateDate > 0) {
			// Replace Date (like SRD or DD) to current date as it was in the past date.
			ioDate.value = currentDate;
		}

		return ErrorCode.successCN;
	}

	protected ErrorCode initTrackingApplication(OmOrderAction orderAction) {
		String defaultTrackingApp = null;
		String trackingApp = null;

		// If this is an amend OA and there is parent check the parent order action tracking
		// application.
		if (isAmendOA(orderAction)) {
			OmOrderAction parentOrderAction = getParentOrderAction(orderAction);
			if (parentOrderAction == null) {
				return ErrorCode.errorCN;
			}

			// use the parent OA main tracking application code
			OmtrackingApplication omTrackingApp = parentOrderAction.findMainTrackingApp();

			if (omTrackingApp != null) {
				defaultTrackingApp = omTrackingApp.getTrackingApplicationCode();
			}
		}

		// the OA's own main tracking application takes precedence
		OmtrackingApplication omTrackingApp = orderAction.findMainTrackingApp();
		if (omTrackingApp != null) {
			defaultTrackingApp = omTrackingApp.getTrackingApplicationCode();
		} else {
			// use the default tracking application code from the sales channel if configured
			StringHolder trackingAppH = new StringHolder(trackingApp);

			if (OmsalesChannelRef.getDefaultTrackingApp(orderAction.getsalesChannel(),
					trackingAppH) != ErrorCode.successCN) {
				trackingApp = trackingAppH.value;
				return ErrorCode.errorCN;
			}
			trackingApp = trackingAppH.value;

			if (trackingApp != null)
				defaultTrackingApp = Utils.strCast(trackingApp);
		}

		// add the tracking application to the OA
		if (defaultTrackingApp != null && (orderAction.addTrackingApplication(defaultTrackingApp, null, orderAction,
				BooleanValTP._1) != ErrorCode.successCN)) {

			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}

	/**
	 * initExternalRefAttributes
	 * 
	 * <li>Set the external reference number and remark of the OA
	 */
	protected ErrorCode initExternalRefAttributes(OmOrderAction orderAction, boolean isDuplicatedOrder) {
		List actionTypeList = new TypedList(String.class);
		OmProvisioningInfo provisioningInfo = null;
		String lNPR = null;

		// check external reference number
		if (!isDuplicatedOrder) {
			// use the reference number from the parent OA or order
			provisioningInfo = orderAction.getorder().getPROVISIONING_INFO();

			if (isCancelOA(orderAction) || isAmendOA(orderAction)) {
				// Cancel or amend OA so get the external reference number and remark from the
				// parent OA
				OmOrderAction parentOrderAction = getParentOrderAction(orderAction);
				if (parentOrderAction == null) {
					return ErrorCode.errorCN;
				}

				// External Reference Number
				orderAction.setExtReferenceNumVal(parentOrderAction.getExtReferenceNumVal());

				// set the remark
				orderAction.setExtReferenceRemarkVal(parentOrderAction.getExtReferenceRemarkVal());
			}

			else {
				// copy from the order

				// External Reference Number
				orderAction.setExtReferenceNumVal(orderAction.getorder().getExtReferenceNumVal());

				// set the remark
				orderAction.setExtReferenceRemarkVal(orderAction.getorder().getExtReferenceRemarkVal());
			}

			// if no external reference number is set, use the NPR id of the provisioning info
			lNPR = provisioningInfo.getNPRIdVal();
			if (orderAction.getExtReferenceNumVal() == null && lNPR != null) {
				// add the external reference number
				orderAction.setExtReferenceNumVal(lNPR);
			}
		}
		// duplicate orders
		else {
			// EXT number from prov info.
			actionTypeList.add("Cease");
			actionTypeList.add("Move");

			// not CEASE or MOVE OA
			if (!OaNameGroup.getInstance().isFromOAType(actionTypeList, orderAction.getOrderTypeNameVal())) {
				provisioningInfo = orderAction.getPROVISIONING_INFO();
				// if the external reference number is not set fill it with provioning info id
				lNPR = provisioningInfo.getNPRIdVal();

				if (orderAction.getExtReferenceNumVal() == null && lNPR != null) {
					orderAction.setExtReferenceNumVal(lNPR);
				}
			}
		}

		return ErrorCode.successCN;
	}

	/**
	 * initSRD
	 * 
	 * <li>Set the default SRD unless the order is duplicated or an RA order already has an SRD
	 */
	protected ErrorCode initSRD(OmOrderAction orderAction, boolean isDuplicatedOrder) {
		// get the default SRD
		ErrorCode errorCode;

		// The && binds tighter than ||, so the default SRD is skipped for any duplicated order, or
		// for an RA order whose OA already has an SRD; every other case is overwritten by
		// getDefaultSRD.
		if (isDuplicatedOrder || orderAction.getorder().getOrderModeVal() == DynOrderModeTP.RA
				&& orderAction.getServiceRequiredDateVal() != null) {
			return ErrorCode.successCN;
		}
		DateHolder serviceRequiredDateH = new DateHolder(orderAction.getServiceRequiredDateVal());
		errorCode = getDefaultSRD(orderAction, serviceRequiredDateH);
		orderAction.setServiceRequiredDateVal(serviceRequiredDateH.value);

		return errorCode;

	}

	/**
	 * initSRDForMoveOAs
	 * 
	 * <li>Inherit the SRD from its parent only if the parent OA is a move/cease/provide
	 */
	protected ErrorCode initSRDForMoveOAs(OmOrderAction orderAction) {
		List actionTypeList = new TypedList(String.class);

		OmOrderAction parentOrderAction = getParentOrderAction(orderAction);
		if (parentOrderAction == null) {
			return ErrorCode.errorCN;
		}

		// is this OA a move OA
		if (isOAParentMove(orderAction.getOrderTypeNameVal())) {
			// check if the parent is a move
			if (isOAParentMove(parentOrderAction.getOrderTypeNameVal())) {
				orderAction.setServiceRequiredDateVal(parentOrderAction.getServiceRequiredDateVal());
				return ErrorCode.successCN;
			}
		} else // cease or provide part of a move
		{
			actionTypeList.add("Cease");
			actionTypeList.add("Move");

			if (OaNameGroup.getInstance().isFromOAType(actionTypeList, orderAction.getOrderTypeNameVal())) {
				if (parentOrderAction == null) {
					return ErrorCode.errorCN;
				}
				// take the parent cease SRD
				orderAction.setServiceRequiredDateVal(parentOrderAction.getceaseServiceRequiredDateVal());
				return ErrorCode.successCN;
			}

			// The list is reused, so this check runs against Move and Provide.
			actionTypeList.remove("Cease");
			actionTypeList.add("Provide");

			if (OaNameGroup.getInstance().isFromOAType(actionTypeList, orderAction.getOrderTypeNameVal())) {
				if (parentOrderAction == null) {
					return ErrorCode.errorCN;
				}
				orderAction.setServiceRequiredDateVal(parentOrderAction.getServiceRequiredDateVal());
				return ErrorCode.successCN;
			}
		}

		return ErrorCode.successCN;
	}

	/**
	 * isOAParentMove
	 * <p>
	 * <li>Check if the oa orderActionType is a Move oa code.
	 * 
	 * @param orderActionType the OA action type
	 * @return boolean True if the OA parent is Move.
	 */
	protected boolean isOAParentMove(ActionTypeTP.ActionType orderActionType) {
		// True only for the move OA itself, not for its cease or provide part.
		if (OaNameGroup.getInstance().isMoveOA(orderActionType)
				&& !isOACeaseOrProvidePartOfMove(orderActionType)) {
			return true;
		}

		return false;
	}
}
