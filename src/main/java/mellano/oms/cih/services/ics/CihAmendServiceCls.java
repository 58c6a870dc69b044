/*
 * Runs an amend request through a stateless amend order-action service and keeps the order actions
 * it produces. getAmendOrderActionInput turns each AmendOrderAction element into an order-action
 * reference and rebuilds the cached OrderActionRequest list in the same order. processOrder
 * executes the service and looks up one OmOrderAction per returned process ID. validateRequest
 * checks each amend entry from the subclass-supplied list: it must exist, belong to the customer
 * and carry the "RA" amend indicator code. map copies request products into a full-mode
 * MultiReplaceOffer.
 */
package mellano.oms.cih.services.ics;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.cih.mapping.CihOrderActionFilter;
import mellano.oms.cih.mapping.IcsCIHFilter;
import mellano.oms.cih.services.orderaction.AmendOrderActionService;
import mellano.oms.ics.Filter;
import mellano.oms.ics.NegotiationServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omsinterface.AmendOrderAction;
import mellano.oms.omsinterface.AmendRequest;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.osact.foundation.MultiReplaceOffer;

import com.mellano.cih.services.orderaction.lib.AmendOrderActionInput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

//----------------------------------------------------------------- 
// 	class for: CihAmendService.
//
public abstract class CihAmendServiceCls extends CihServiceCls implements NegotiationServices {
	/**
	 * Element type name for the amend entries; it matches the mellano.oms.ics.AmendOrderAction
	 * cast used in validateRequest.
	 */
	public static final String atch$amendOrderActions$ElementType = "mellano.oms.ics.AmendOrderAction";
	/**
	 * Cache of OrderActionRequest elements. It stays null until the getter or
	 * getAmendOrderActionInput builds it, and the latter replaces it wholesale.
	 */
	private List orderActionRequestElements = null;
	/* Store order actions which are created by this service	*/
	private List orderActions = null;		  

	/**
	 * The subclass supplies the amend entries checked by validateRequest. A null or empty list
	 * skips the per-entry checks but not the product check.
	 */
	protected abstract List getamendOrderActions();
	protected abstract void setamendOrderActions(List object);

	// 	Get order actions
	@Override
	public List getOrderActions() {
		// Returns null if processOrder has not run yet.
		return orderActions;
	}

	/**
	* Gets the list of 'OrderActionRequest elements' associated with 
	* all 'AmendOrderAction request elements'
	* 
	* @return List of 'OrderActionRequest elements'
	*/	
	@Override
	public List getOrderActionRequestElements()
	{
		// Built lazily once. Later calls return the same list until getAmendOrderActionInput swaps
		// in a new one.
		if (orderActionRequestElements == null) {
			orderActionRequestElements = new TypedList(OrderActionRequest.class);
			AmendRequest request = (AmendRequest)getRequestElement();
			Collection amendOrderActions = request.getAmendOrderAction();
			
			Iterator itr = amendOrderActions.iterator();
			while (itr.hasNext()) {
				AmendOrderAction amendOrderAction = (AmendOrderAction)itr.next();
				orderActionRequestElements.add(amendOrderAction.getOrderActionRequest());
			}
		}

		return orderActionRequestElements;
	}


	//------------------------------------------------------------------------- override mustoverride
	//
	@Override
	protected ErrorCode processOrder() {
		try {
			// A fresh list on each call, so repeated runs do not accumulate order actions.
			orderActions = new TypedList(OmOrderAction.class);
			
			AmendOrderActionService amendOAService = (AmendOrderActionService) Factory
							.CreateAnon(AmendOrderActionService.class);
			// Building the input also resets orderActionRequestElements, so it lines up with the
			// references sent.
			amendOAService.setAmendOrderActionInput(getAmendOrderActionInput());
			CihICSHandler.executeStatelessService(amendOAService);
			// The output is read only after the execution call has returned.
			AmendOrderActionOutput amendOAOutput = amendOAService.getAmendOrderActionOutput();
			
			String[] processIDs = amendOAOutput.getProcessID();
			// Takes the first match per process ID and keeps their order. For example, IDs [p1,
			// p2] give two order actions in that order.
			for (int i=0;i<processIDs.length;i++) {
				ListSet amendingOASet = OmOrderAction.getOrderActionByOUId(processIDs[i]);
				orderActions.add(amendingOASet.get(0));
			}
			
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			// Any exception, including a failed lookup, becomes message 3009 carrying the
			// exception, and the method returns errorCN.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**	Get amend Order Action input
	 * 	
     */
	private AmendOrderActionInput getAmendOrderActionInput() {
		orderActionRequestElements = new TypedList(OrderActionRequest.class);
		
		AmendOrderActionInput amendOAInput = new AmendOrderActionInput();
		AmendRequest amendRequest = (AmendRequest)getRequestElement();
		TypedCollection amendOARequests = amendRequest.getAmendOrderAction();
		// The array is sized to the number of amend entries. i indexes both it and the rebuilt
		// request list.
		OrderActionRef[] oaRefs  = new OrderActionRef[amendOARequests.size()];
		int i = 0;
		OrderActionRequest oaRequestElement = null;
		Iterator iter = amendOARequests.iterator();
		while (iter.hasNext()) {
			AmendOrderAction amendOARequest = (AmendOrderAction)iter.next();
			String id = Filter.filterUnknown(amendOARequest.getOrderAction().getID());
			String refNum = Filter.filterUnknown(amendOARequest.getOrderAction().getreferenceNumber());
			oaRefs[i] = new OrderActionRef();
			// The filtered ID and reference number are combined by the filter into the order
			// action ID that is sent to the service.
			oaRefs[i].setOrderActionID(CihOrderActionFilter.filterFunctionGetOrderActionID(id, refNum));
			oaRequestElement = amendOARequest.getOrderActionRequest();
			// A blank request keeps the list aligned with oaRefs. For example, three amend entries
			// where the second has no request still yield three elements.
			if (oaRequestElement == null) {
				oaRequestElement = new OrderActionRequest();
			}
			orderActionRequestElements.add(oaRequestElement);
			i++;
		}
		amendOAInput.setOrderActionRef(oaRefs);

		return amendOAInput;
	}

	/**
	* Executes the service specific business rules.
	*
	* @return a code that indicates success or fail of the execution
	*/
	@Override
	protected ErrorCode validateRequest()
	{
		// Any non-success result from the superclass is collapsed to errorCN.
		if (super.validateRequest() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}

		List amendedOrderActions = getamendOrderActions();
		if(!((amendedOrderActions == null) || (amendedOrderActions.isEmpty()))) {
			Iterator it = amendedOrderActions.iterator();
			while( it.hasNext()   ) {
				mellano.oms.ics.AmendOrderAction amendedOrderAction = (mellano.oms.ics.AmendOrderAction)it.next();
				OmOrderAction orderAction = null;
				// The empty holder is filled by the unit-ID lookup inside
				// isValidOrderActionAmendRequest.
				OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
				// The first invalid entry stops validation. Messages already pushed stay on the
				// stack.
				if(!isValidOrderActionAmendRequest(amendedOrderAction, orderActionH))
					return ErrorCode.errorCN;
			}
		}
		
		// check that the products belong to the customer
		if (validateApItemBelongToProduct() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
	}

	/**
	 * Returns true only when the order action is found by unit ID, belongs to the customer, and
	 * its amend indicator code equals "RA".
	 */
	private boolean isValidOrderActionAmendRequest(mellano.oms.ics.AmendOrderAction i_orderAction, OmOrderActionHolder orderActionH) {
		OmOrderAction orderAction = null;
		
		// The lookup must both return success and fill the holder. Otherwise message 690 is pushed
		// with the requested ID.
		if(!(OmOrderAction.getOrderActionByUnitId(i_orderAction.getorderActionId(), true, orderActionH) == ErrorCode.successCN && orderActionH.value != null)) {
			IlMessage msg = new IlMessage(690, i_orderAction.getorderActionId());
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}	
		orderAction = orderActionH.value;
		
		// An ownership failure returns false without pushing a message here.
		if(!doesOrderUnitBelongToCustomer(orderAction))
			return false;
					
		if(i_orderAction.getAmendIndicator().getCode().equals("RA"))
			return true;
		
		return false;
	}	
		
	/**
	* Map incoming service request items to another structure of the main business activity. 
	*
	* @param activity the activity that should be mapped to the service input parameters.
	*	
	* @return a code that indicates success or fail of the mapping
	*/
	@Override
	public ErrorCode map(NegotiableActivity activity)
	{
		try {
			// Only a MultiReplaceOffer in FUL mode is changed. Any other activity returns success
			// untouched.
			if (activity instanceof MultiReplaceOffer) {
				if (((MultiReplaceOffer)activity).getActivityMode() == AHModeTP.FUL) {
					TypedCollection productList = new TypedList(Product.class);
					AmendRequest request = (AmendRequest)getRequestElement();
					
					Iterator itr = request.getAmendOrderAction().iterator();
					while (itr.hasNext()) {
						AmendOrderAction amendOA = (AmendOrderAction)itr.next();
						OrderActionRequest oaRequest = amendOA.getOrderActionRequest();
						// Amend entries without a request or product are skipped.
						if (oaRequest != null && oaRequest.getProduct() != null) {
							productList.add(oaRequest.getProduct());
						}
					}
					IcsCIHFilter.oaRequestElementToReplaceOffer(productList, (MultiReplaceOffer)activity);	
				}
			}
		}
		catch (Exception e) {
			// An exception returns errorCN without pushing a message, unlike processOrder.
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}
}			
//-------------------------------------------------------------------------
