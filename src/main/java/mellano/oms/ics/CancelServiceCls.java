/*
 * Processes a cancel request once mapping is done. postMapping first validates every cancelled
 * order unit and then runs a CancelOrderUnit activity for each unit that may be cancelled,
 * gathering the order actions those activities create. Each unit is checked through its order
 * action id or, when that is absent, its order id. processCancels walks the business-side units
 * from getcancelledOrderUnits() in step with the interface-side units of the CancelRequest, so
 * both lists must share order and the interface list must be at least as long. It fills
 * orderActions and orderActionRequestElements side by side, so entry i of one pairs with entry i
 * of the other.
 */
package mellano.oms.ics;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.osact.foundation.CancelOrderUnit;
import mellano.oms.osact.foundation.ChangeProduct;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class CancelServiceCls extends ServiceCls implements CancelService{

	/**
	 * Abstract accessors for the business-side list of CancelledOrderUnit; the constant names the
	 * class of its elements.
	 */
	protected abstract List getcancelledOrderUnits( );protected abstract void setcancelledOrderUnits(List value);public static final String atch$cancelledOrderUnits$ElementType = "mellano.oms.ics.CancelledOrderUnit";
	/**
	 * orderActionRequestElements is a list of OrderActionRequest which maps to the list of order actions attribute(orderActions).
	 * Its main goal is to be filled as ChangeOrder needs,since it uses the same infrastructer as create order.
	 * This attribute is used in the mapping process of CancelRequest.
	 */
	private List orderActionRequestElements = null;
	
	/**
	 * See super.orderActions.
	 */
	private List orderActions = null;	
	
	/* (non-Javadoc)
	 * @see mellano.oms.ics.ServiceCls#getOrderActions()
	 */
	public List getOrderActions(){
		// Null until processCancels runs; each run replaces it with a new list.
		return orderActions;
	}
	
	/* (non-Javadoc)
	 * @see mellano.oms.ics.ServiceCls#getOrderActionRequestElements()
	 */
	public List getOrderActionRequestElements() {
		// Built once, on the first call, from the request's cancelled units: one entry per unit,
		// in request order. Later calls return the same list until processCancels replaces it.
		if (orderActionRequestElements ==  null){
			 
			orderActionRequestElements =  new TypedList(OrderActionRequest.class);
			CancelRequest request = (CancelRequest)getRequestElement();
			Collection cancelOrderUnits = request.getCancelledOrderUnit();
			Iterator itr = cancelOrderUnits.iterator();
			
			while (itr.hasNext()) {
				mellano.oms.omsinterface.CancelledOrderUnit cancelledOrderUnit = (mellano.oms.omsinterface.CancelledOrderUnit)itr.next(); 
				orderActionRequestElements.add(cancelledOrderUnit.getOrderActionRequest());
			}
		}
		return orderActionRequestElements;

	}
	
	/**
	 * The cancel activity takes no data from this service at mapping time, so this always reports
	 * success.
	 */
	public ErrorCode map(CancelOrderUnit activity){
	
		//nothing to map
		return ErrorCode.successCN;
		
	}

	/* (non-Javadoc)
	 * @see mellano.oms.ics.ServiceCls#postMapping()
	 */
	public ErrorCode postMapping(Service service) {
		
		// Validation finishes before any activity starts, so one rejected unit stops the whole
		// request before anything is cancelled.
		if (validateRequest() != ErrorCode.successCN){
			return ErrorCode.errorCN;
		}
		
		if (processCancels() != ErrorCode.successCN){
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	
	}
	
	/**
	 * For each unit, runs CancelOrderUnit outside the mapping flow with the unit's order id and
	 * order action id, then reads the cancelling order actions from the activity's cancel service.
	 * Any exception is pushed as message 3009 and becomes errorCN.
	 */
	protected ErrorCode processCancels() {
				try {
					List cancelledOrderUnitsB = getcancelledOrderUnits();
				
					CancelRequest request = (CancelRequest)getRequestElement();
					Collection cancelOrderUnitsI = request.getCancelledOrderUnit();		
					Iterator itI = cancelOrderUnitsI.iterator();
		
					mellano.oms.omsinterface.CancelledOrderUnit cancelledOrderUnitI = null;
					// Both lists are recreated here, discarding anything
					// getOrderActionRequestElements built lazily, so they hold only this run's
					// results.
					orderActions = new TypedList(OmOrderAction.class);
					orderActionRequestElements = new TypedList(OrderActionRequest.class); 
					ErrorCode status=null;
					
					for(Iterator itB = cancelledOrderUnitsB.iterator();itB.hasNext();){
						
						CancelledOrderUnit cancelledOrderUnitB = (CancelledOrderUnit)itB.next();
						// The interface iterator advances with the business one; if it runs out
						// first, next() throws and the catch below turns that into errorCN.
						cancelledOrderUnitI = (mellano.oms.omsinterface.CancelledOrderUnit)itI.next();
						// A unit that fails the check is skipped, but its interface counterpart
						// has already been taken, which keeps the two iterators aligned.
						if (isOrderUnitCancelAllowd(cancelledOrderUnitB)) {
							 NegotiableActivityHolder h = new NegotiableActivityHolder();
							 // The holder receives the activity instance. The first non-success
							 // status is returned unchanged, and entries added for earlier units
							 // stay in both lists.
							 status =  IcsController.controller.runOutOfMapActivity(CancelOrderUnit.class,this,cancelledOrderUnitB.getorderId(),
						                cancelledOrderUnitB.getorderActionId(),h);
							 
							if( status != ErrorCode.successCN){
								return status;
							}

						CancelOrderUnit activity = (CancelOrderUnit) h.value;  
						List cancellingOrderActions = (activity.getcancelService().getCancellingOAsVal());
						if (cancellingOrderActions != null && !cancellingOrderActions.isEmpty()) {
							OrderActionRequest orderActionRequest = cancelledOrderUnitI.getOrderActionRequest();
							// When the interface unit carries no OrderActionRequest, a blank one
							// is attached to it so each cancelling action still has a request
							// entry.
							if (orderActionRequest == null){
								orderActionRequest = new OrderActionRequest();
								cancelledOrderUnitI.setOrderActionRequest(orderActionRequest);
							}
						//all actions created by the order	
							for (int i=0; i < cancellingOrderActions.size();i++){
						 		orderActionRequestElements.add(orderActionRequest);
						 	}
							orderActions.addAll(cancellingOrderActions);
							}
						}	

					}
					// Units whose activity yields no cancelling actions add nothing to either
					// list.
					return ErrorCode.successCN;
				
				} catch (Exception e) {
					IlMessage msg = new IlMessage(3009,e, true);
					IlSession.getSession().getMessageStack().push(msg);
					
					return ErrorCode.errorCN;
				}
	}
	
	/**
	 * Stops at the first failing unit; a null or empty unit list passes.
	 */
	protected ErrorCode validateRequest() {
		
		if (super.validateRequest() != ErrorCode.successCN){
			return ErrorCode.errorCN;
		}
		
		List cancelledOrderUnits = getcancelledOrderUnits(); 
		if (cancelledOrderUnits != null && !cancelledOrderUnits.isEmpty()){
			for (Iterator it = cancelledOrderUnits.iterator();it.hasNext(); ){
				CancelledOrderUnit cancelledOrderUnit = (CancelledOrderUnit)it.next();
				if (!isOrderUnitCancelAllowd(cancelledOrderUnit)) {
					return ErrorCode.errorCN;
				}else {
					// The replace-offer check runs only when the unit does not set
					// ignoreReplaceOffer.
					if (!cancelledOrderUnit.getignoreReplaceOffer() && !isReplaceOfferCheckOk(cancelledOrderUnit)) {
						return ErrorCode.errorCN;
					}
				}		
			}
		}
		
		return ErrorCode.successCN;
		
	}
	
	
	/**
	 * The order action id takes precedence: when it is present, the order id is never consulted.
	 * An unknown action pushes message 690, while an unknown order returns false without a
	 * message.
	 */
	private  boolean isOrderUnitCancelAllowd(CancelledOrderUnit cancelledOrderUnit) {

		String orderActionId = cancelledOrderUnit.getorderActionId();
		if (orderActionId != null) {
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			if (OmOrderAction.getOrderActionByUnitId(orderActionId,true,orderActionH) ==  ErrorCode.successCN && orderActionH.value != null) {
				OmOrderAction orderAction = orderActionH.value; 
				if (!doesOrderUnitBelongToCustomer(orderAction)){
					return false;
				}
				return orderAction.isCancelAllowed(true);
			}
			IlMessage msg = new IlMessage(690,orderActionId);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
		
   		// Reached only when no order action id was given.
   		String orderId = cancelledOrderUnit.getorderId();
		if (orderId != null ) {
		OmOrderHolder orderH = new OmOrderHolder();
			if (OmOrder.getOrderByUnitId(orderId,true,orderH) ==  ErrorCode.successCN) {
				if (orderH.value != null) {
					OmOrder order = orderH.value;
					if (!doesOrderUnitBelongToCustomer(order)) {
						return false;
					}
					return order.isCancelAllowd();	
				}
			}
		}
		// Reached when both ids are null or the order lookup failed or found nothing.
		return false;
	}
	
	
	/**
	 * Check for REPLACE OFFER support
	 */
	private  boolean isReplaceOfferCheckOk(CancelledOrderUnit cancelledOrderUnit) {
		
		
		String orderActionId = null;
   		String newId = null;
   		ProvideContextTP.ProvideContext idContext = ProvideContextTP.OA;	 
		ListHolder outListH = null;
		ApItem item = null;
		
		try {
			
			if (cancelledOrderUnit == null)
				return false;
			
			orderActionId = cancelledOrderUnit.getorderActionId();
			// Single-element list holding the order action id; it is later wrapped in outListH as
			// the in/out argument of checkROTreatmentNeeded.
			List outList = EpiCollections.singletonTypedList(String.class,orderActionId);
			// Passes when there is no action id or replace-offer invocation is switched off.
			if (orderActionId == null || !ChangeProduct.getm_ReplaceOfferInvokation())
		 		return true;
		 	
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			if (OmOrderAction.getOrderActionByUnitId(orderActionId,true,orderActionH) !=  ErrorCode.successCN || orderActionH.value == null) {
   				IlMessage msg = new IlMessage(690,orderActionId);
   				IlSession.getSession().getMessageStack().push(msg);
   				return false;
			}
			
			OmOrderAction orderAction = orderActionH.value;
			// Only order actions whose type name is PR go on to the replace-offer check; all
			// others pass.
			if (orderAction.getOrderTypeNameVal() != ActionTypeTP.PR)
				return true;
		
			outListH = new ListHolder(outList);
			
			List otherList = new UniqueList();
			
			//check if there are objects to update and the replace offers needs
			if (!ApManager.checkROTreatmentNeeded(idContext,
							outListH,
							otherList)){
		 	    // No replace-offer treatment is needed, so the unit passes.
		 	    return true;
			}

			// Treatment is needed but the output list came back empty, so the unit fails.
			if (outListH.value.isEmpty())
				return false;
			
			newId = (String) ((java.util.List)outListH.value).get(0);
			item = orderAction.getAPITEM_RELVal();
		 	// The outcome of preparing the replace-offer message for the action's AP item decides
		 	// the result.
		 	return prepareMsgForReplaceOffer(item,idContext);

       	} catch (Exception e) {
   			// Any exception is pushed as message 3009 and fails the check.
   			IlMessage msg = new IlMessage(3009,e,true);
   			IlSession.getSession().getMessageStack().push(msg);
   			return false;
    	} 
	}		


   /**
    * Override in order to set the action type properly.
    * @return
    * CA
    */
   public ActionTypeTP.ActionType getDefaultActionType() {
       // Cancel requests default to the CA action type.
       return ActionTypeTP.CA;
   }
	
	
}
