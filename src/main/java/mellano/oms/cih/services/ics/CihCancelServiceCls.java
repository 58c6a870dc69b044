/*
 * Runs a cancel request through the stateless cancel-order service and turns its output into order
 * actions and matching order action requests. processOrder builds the service input from the
 * request's cancelled order units and executes the service. It stores the output, then looks up
 * every order action that cancelling each returned order action involves. Finally it rebuilds the
 * request list, with one entry per cancelling order action found for each unit. The helpers read
 * the stored output, so they are only meaningful after the service has run; validateRequest checks
 * the order and order action IDs of each cancelled unit.
 */
package mellano.oms.cih.services.ics;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.cih.services.order.CancelOrderService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.CancelledOrderUnit;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderActionRequest;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.order.lib.CancelOrderData;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.order.lib.CancelOrderOutput;
import com.mellano.cih.services.order.lib.CancelOrderOutputData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionOutputData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements the generic behavior of execution the Cancel service.
 */
public abstract class CihCancelServiceCls extends CihServiceCls
{
	/**
	 * Built lazily from the request by getOrderActionRequestElements, or rebuilt by
	 * createOrderActionRequests during processOrder, which replaces any list cached earlier.
	 */
	private List orderActionRequestElements = null;
	public static final String atch$cancelledOrderUnits$ElementType =
		"mellano.oms.ics.CancelledOrderUnit";
	/**
	 * Starts empty and is replaced in processOrder by the cancelling order actions found from the
	 * service output; that result is null when the output has no orders.
	 */
	private List orderActions = new ArrayList();
	/**
	 * Starts as an empty output so the lookup helpers have something to read before processOrder
	 * stores the real service output.
	 */
	private CancelOrderOutput outputOfService = new CancelOrderOutput();

	/**
	 * Supplies the cancelled units that validateRequest checks; a null or empty list passes
	 * validation.
	 */
	protected abstract List getcancelledOrderUnits();
	protected abstract void setcancelledOrderUnits(List value);

	/**
	 * @see mellano.oms.cih.services.ics.CihServiceCls#getOrderActions()
	 */
	public List getOrderActions()
	{
		return orderActions;
	}

	/**
	 * @see mellano.oms.cih.services.ics.CihServiceCls#getDefaultActionType()
	 */
	public ActionTypeTP.ActionType getDefaultActionType()
	{
		// Cancel requests default to the CA action type.
		return ActionTypeTP.CA;
	}

	public CancelOrderOutput getOutputOfTheService()
	{
		return outputOfService;
	}
	/**
	 * Return order action request
	 */
	public List getOrderActionRequestElements()
	{
		// Only the first call builds the list; later calls return the cached list, including the
		// one built by createOrderActionRequests.
		if (orderActionRequestElements == null)
		{

			orderActionRequestElements = new TypedList(OrderActionRequest.class);
			CancelRequest request = (CancelRequest) getRequestElement();
			Collection cancelledOrderUnit = request.getCancelledOrderUnit();

			Iterator itr = cancelledOrderUnit.iterator();
			while (itr.hasNext())
			{

				CancelledOrderUnit cancelOrderUnit = (CancelledOrderUnit) itr.next();
				// Adds one entry per cancelled unit, taking that unit's own order action request
				// as it stands.
				orderActionRequestElements.add(cancelOrderUnit.getOrderActionRequest());

			}
		}

		return orderActionRequestElements;
	}

	/**
	 * This Mehtod creates all the order that in Cancel Request to be Canceling
	 */
	private CancelOrderInput createInputForService()
	{
		// Orders and order actions go into separate arrays of the service input, each filled
		// through its own named DataMapper mapping.
		CancelOrderInput input = new CancelOrderInput();

		CancelRequest request = (CancelRequest) getRequestElement();
		Collection cancelledOU = request.getCancelledOrderUnit();

		List cancelledUnitsWhichAreOrders = new TypedList(CancelledOrderUnit.class);
		List cancelledUnitsWhichAreOrderActions = new TypedList(CancelledOrderUnit.class);

		Iterator it = cancelledOU.iterator();
		while (it.hasNext())
		{
			CancelledOrderUnit can = (CancelledOrderUnit) it.next();
			// A unit that names an order is treated as an order cancel even if it also names an
			// order action, and a unit naming neither is dropped. For example, units (order),
			// (order action), (neither) give one order and one order action to cancel.
			if (can.getOrder() != null)
			{
				cancelledUnitsWhichAreOrders.add(can);
			}
			else if (can.getOrderAction() != null)
			{
				cancelledUnitsWhichAreOrderActions.add(can);
			}
		}

		// Arrays are sized from the partitioned lists so that each index matches one unit in the
		// mapping loops below.
		CancelOrderData[] ordersToCancel =
			new CancelOrderData[cancelledUnitsWhichAreOrders.size()];
		CancelOrderActionData[] orderActionsToCancel =
			new CancelOrderActionData[cancelledUnitsWhichAreOrderActions.size()];

		for (int i = 0; i < cancelledUnitsWhichAreOrders.size(); i++)
		{
			ordersToCancel[i] = new CancelOrderData();
			DataMapper.map(
				IlSession.getSession(),
				"CancelledOrderUnit_CancelOrderData",
				cancelledUnitsWhichAreOrders.get(i),
				ordersToCancel[i]);
		}

		for (int i = 0; i < cancelledUnitsWhichAreOrderActions.size(); i++)
		{
			orderActionsToCancel[i] = new CancelOrderActionData();
			DataMapper.map(
				IlSession.getSession(),
				"CancelledOrderUnit_CancelOrderActionData",
				cancelledUnitsWhichAreOrderActions.get(i),
				orderActionsToCancel[i]);
		}

		input.setOrdersToCancel(ordersToCancel);
		input.setOrderActionsToCancel(orderActionsToCancel);
		// Asks the service to cancel dependent entities along with the requested ones.
		input.setAutoCancelDependents(true);

		return input;
	}
	/*
	 * This Method Returns the entire order action which the user want to
	 * cancels's children
	 */
	private List getCancellingOrderActionsByOrderActionIDFromOutput(String orderActionIdToFindBy)
	{

		// Returns null for a null or empty ID and for output with no orders; otherwise it returns
		// a list that may be empty.
		if (orderActionIdToFindBy == null || orderActionIdToFindBy.equals(""))
		{
			return null;
		}

		CancelOrderOutputData[] ordersFromOutput = getOutputOfTheService().getOrders();
		List cancellingOAs = new TypedList(OmOrderAction.class);

		if (ordersFromOutput == null)
		{
			return null;
		}

		for (int i = 0; i < ordersFromOutput.length; i++)
		{
			CancelOrderOutputData order = ordersFromOutput[i];
			// Scans every order action in every returned order; if the same ID appears in the
			// output twice, its cancelling order actions are added twice.
			for (int j = 0; j < order.getOrderActions().length; j++)
			{
				CancelOrderActionOutputData oaOutputData = order.getOrderActions()[j];

				// Output IDs are reduced with getOMSMasterId before they are compared with the
				// plain ID taken from the request.
				String strOaID = EntityIDBaseAssist.getOMSMasterId(oaOutputData.getOrderActionID());

				List cancellingOAsForOA = new TypedList(OmOrderAction.class);

				if (strOaID != null && strOaID.equals(orderActionIdToFindBy))
					cancellingOAsForOA = getAllCancellingOrderActionsByOrderActionId(orderActionIdToFindBy);

				if (cancellingOAsForOA != null && !cancellingOAsForOA.isEmpty())
					cancellingOAs.addAll(cancellingOAsForOA);

			}

		}

		return cancellingOAs;

	}

	/*
	 * This Method Returns the entire order action which the user want to
	 * cancels's children
	 */
	private List getAllCancellingOrderActionsByOrderActionId(String orderActionIdToFindBy)
	{

		if (orderActionIdToFindBy == null || orderActionIdToFindBy.equals(""))
		{
			return null;
		}

		OmOrderAction orderAction = null;
		OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
		// Loads the order action by unit ID into the holder; when none is found the holder value
		// stays null and no cancelling order actions are gathered.
		OmOrderAction.getOrderActionByUnitId(orderActionIdToFindBy, false, orderActionH);
		//Holder - cancellingOAs
		ListSetHolder cancellingOAsForOA = new ListSetHolder();
		//List<OmOrderAction>
		List cancellingOAs = new TypedList(OmOrderAction.class);

		orderAction = orderActionH.value;

		if (orderAction != null)
		{
			orderAction.getAllCancellingOrderActions(cancellingOAsForOA);
		}

		if (cancellingOAsForOA != null)
		{
			// The result is the list placed in the holder, filled by getAllCancellingOrderActions
			// when the order action was found.
			cancellingOAs = (List) cancellingOAsForOA.value;
		}

		return cancellingOAs;

	}

	/*
	 * This Method Returns the entire order action's orders that the user want
	 * to cancels's children
	 */
	private List getAllCancellingOrderActionsByOrderId(String orderIdToFindBy)
	{
		// Same contract as the order-action lookup: null for a blank ID or an output without
		// orders, otherwise a list that may be empty.
		if (orderIdToFindBy == null || orderIdToFindBy.equals(""))
		{
			return null;
		}

		CancelOrderOutputData[] ordersFromOutput = getOutputOfTheService().getOrders();
		List cancellingOAs = new TypedList(OmOrderAction.class);

		if (ordersFromOutput == null)
		{
			return null;
		}

		for (int i = 0; i < ordersFromOutput.length; i++)
		{
			CancelOrderOutputData order = ordersFromOutput[i];
			// Only the returned order whose master ID matches the requested order ID contributes.
			// Each of its order actions is resolved through
			// getAllCancellingOrderActionsByOrderActionId and the results are combined.
			String orderId = EntityIDBaseAssist.getOMSMasterId(order.getOrderID());

			if (orderId.equals(orderIdToFindBy))
			{
				for (int j = 0; j < order.getOrderActions().length; j++)
				{
					CancelOrderActionOutputData oaOutputData = order.getOrderActions()[j];

					String strOaID = EntityIDBaseAssist.getOMSMasterId(oaOutputData.getOrderActionID());

					List cancellingOAsForOA = new TypedList(OmOrderAction.class);

					cancellingOAsForOA = getAllCancellingOrderActionsByOrderActionId(strOaID);

					if (cancellingOAsForOA != null && !cancellingOAsForOA.isEmpty())
						cancellingOAs.addAll(cancellingOAsForOA);

				}

			}
		}

		return cancellingOAs;

	}
	/*
	 * This Method Return the entire order action which are required to cancel
	 * 
	 */
	private List getAllCancellingOrderActions(CancelOrderOutput outputOfService)
	{
		// Collects the cancelling order actions for every order action in the whole output,
		// whatever unit asked for it; it returns null when there is no output or the output has no
		// orders.
		List allCancellingOAs = new TypedList(OmOrderAction.class);

		if (outputOfService == null)
		{
			return null;
		}

		CancelOrderOutputData[] ordersFromOutput = outputOfService.getOrders();

		if (ordersFromOutput == null)
		{
			return null;
		}

		// Flattens the order actions of all returned orders into one list before resolving each
		// one. For example, two orders with 2 and 1 order actions give 3 lookups.
		List oaFromOutputList = new TypedList(CancelOrderActionOutputData.class);

		for (int i = 0; i < ordersFromOutput.length; i++)
		{
			for (int j = 0; j < ordersFromOutput[i].getOrderActions().length; j++)
			{
				oaFromOutputList.add(ordersFromOutput[i].getOrderActions()[j]);
			}
		}

		for (int i = 0; i < oaFromOutputList.size(); i++)
		{

			CancelOrderActionOutputData oaOutputData = (CancelOrderActionOutputData) oaFromOutputList.get(i);
			String strOaID = EntityIDBaseAssist.getOMSMasterId(oaOutputData.getOrderActionID());

			OmOrderAction orderAction = null;
			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
			OmOrderAction.getOrderActionByUnitId(strOaID, false, orderActionH);
			orderAction = orderActionH.value;

			ListSetHolder oCancellingOAs = new ListSetHolder();

			if (orderAction != null)
			{
				orderAction.getAllCancellingOrderActions(oCancellingOAs);
			}

			if (oCancellingOAs != null)
			{
				// Results are appended in output order, so an order action reached from two output
				// entries appears twice.
				allCancellingOAs.addAll((List) oCancellingOAs.value);
			}
		}

		return allCancellingOAs;
	}

	/*
	 * This Method Creates enterly the request that will be handle at
	 * AssignedProduct
	 */

	private void createOrderActionRequests()
	{
		// Replaces any earlier cached list, so getOrderActionRequestElements returns this rebuilt
		// list after processOrder.
		orderActionRequestElements = new TypedList(OrderActionRequest.class);
		CancelRequest request = (CancelRequest) getRequestElement();
		Collection cancelOrderUnits = request.getCancelledOrderUnit();

		Iterator itr = cancelOrderUnits.iterator();
		while (itr.hasNext())
		{
			CancelledOrderUnit cancelledOrderUnit = (CancelledOrderUnit) itr.next();
			OrderActionRequest oaReq = cancelledOrderUnit.getOrderActionRequest();

			Order order = cancelledOrderUnit.getOrder();
			String orderID = null;

			if (order != null)
				orderID = order.getorderID();

			// An order ID takes precedence; the order action ID is used only when the unit has no
			// order or its order has no ID.
			if (orderID != null)
			{
				List cancellingOAs = new TypedList(OmOrderAction.class);
				cancellingOAs = getAllCancellingOrderActionsByOrderId(orderID);

				if (oaReq == null)
					oaReq = new OrderActionRequest();

				// The same request object is added once per cancelling order action found. For
				// example, an order whose service output yields 3 cancelling order actions adds
				// its request 3 times, and finding none adds nothing.
				if (cancellingOAs.size() >= 1)
				{
					for (int k = 0; k < cancellingOAs.size(); k++)
					{
						orderActionRequestElements.add(oaReq);
					}
				}
			}
			else
			{
				OrderAction oa = cancelledOrderUnit.getOrderAction();
				String oaID = null;

				if (oa != null)
					oaID = oa.getID();

				if (oaID != null)
				{
					List cancellingOAs = new TypedList(OmOrderAction.class);

					// For an order action unit, only cancelling order actions whose output entry
					// matches this ID are counted.
					cancellingOAs = getCancellingOrderActionsByOrderActionIDFromOutput(oaID);

					// A unit without its own order action request still gets entries, as a new
					// empty request.
					if (oaReq == null)
						oaReq = new OrderActionRequest();

					if (cancellingOAs.size() >= 1)
					{
						for (int k = 0; k < cancellingOAs.size(); k++)
						{
							orderActionRequestElements.add(oaReq);
						}

					}

				}
			}
		}

	}

	/*
	 * @see
	 * mellano.oms.cih.services.ics.CihServiceCls#processOrder()
	 */
	protected ErrorCode processOrder()
	{
		try
		{
			// The cancel service is created through the factory and executed statelessly by
			// CihICSHandler, which handles the session, context and message stack.
			CancelOrderService cancelOrderService =
				(CancelOrderService) Factory.CreateAnon(CancelOrderService.class);
			cancelOrderService.setCancelOrderInput(createInputForService());
			CihICSHandler.executeStatelessService(cancelOrderService);
			CancelOrderOutput output = cancelOrderService.getCancelOrderOutput();
			// Store the output before the next two steps, which read it through
			// getOutputOfTheService; the request list is rebuilt last, from that same output.
			outputOfService = output;
			// Get the order actions
			orderActions = getAllCancellingOrderActions(getOutputOfTheService());
			// Add Order Action Request every item
			createOrderActionRequests();

		}
		catch (Exception e)
		{
			// Any failure, from the service or from the lookups, is reported as message 3009 on
			// the session message stack, and the method returns an error code instead of throwing.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}

	/*
	 * This Metohd do validation oF Order Id and Order Action Id
	 * @see mellano.oms.cih.services.ics.CihServiceCls#validateRequest()
	 */
	protected ErrorCode validateRequest()
	{
		// The base validation must pass before the cancelled units are checked.
		if (super.validateRequest() != ErrorCode.successCN)
		{
			return ErrorCode.errorCN;

		}

		List cancelledOrderActions = getcancelledOrderUnits();
		if (cancelledOrderActions == null || cancelledOrderActions.isEmpty())
		{
			return ErrorCode.successCN;
		}

		Iterator it = cancelledOrderActions.iterator();
		while (it.hasNext())
		{
			// These units are cast to the mellano.oms.ics CancelledOrderUnit type, not the
			// omsinterface type used in processOrder.
			mellano.oms.ics.CancelledOrderUnit cancelledOrderUnit =
				(mellano.oms.ics.CancelledOrderUnit) it.next();
			String orderId = cancelledOrderUnit.getorderId();
			ErrorCode isValid;
			// For each unit, the order ID is checked before the order action ID, and the first
			// failing check ends validation with its error code.
			if (orderId != null)
			{
				isValid = super.validateOrder(orderId);
				if (isValid != ErrorCode.successCN)
				{
					return isValid;
				}
			}

			String orderActionId = cancelledOrderUnit.getorderActionId();
			if (orderActionId != null)
			{
				isValid = super.validateOrderActon(orderActionId);
				if (isValid != ErrorCode.successCN)
				{
					return isValid;
				}
			}
		}
		return ErrorCode.successCN;
	}
}
