/*
 * Amends the order actions named in an amend request and collects the order actions that the
 * amends produce. postMapping first runs validateRequest, which looks up each persistent amend
 * entry's order action and checks that the order action belongs to the customer and may take its
 * indicator. postMapping then runs processAmends, which repeats that check and runs the RA amend
 * or the DD due-date amend for each entry. processAmends walks the persistent entries and the
 * request's interface elements in step, so both must hold the same entries in the same order. Its
 * results fill orderActions and orderActionRequestElements, two lists whose indices match.
 */
package mellano.oms.ics;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.AmendDueDate;
import mellano.oms.ocs.AmendOrderActionHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omsinterface.AmendRequest;
import mellano.oms.omsinterface.OrderActionRequest;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Processes an amend order action request for sales order.
 * <b>Error code</b> :
 * <code> ErrorCode.success </code> if service executed successfully .
 * <code> ErrorCode.error </code> if service not executed successfully .
 *
 */
public abstract class AmendServiceCls extends ServiceCls implements
        AmendService {
	 /**
	  * Names the element type of the amendOrderActions list. processAmends and validateRequest
	  * cast each element of that list to this persistent AmendOrderAction.
	  */
	 public static final String atch$amendOrderActions$ElementType = "mellano.oms.ics.AmendOrderAction";
	 /**
	  * Persistent amend entries. validateRequest tolerates a null or empty list, but processAmends
	  * iterates it directly.
	  */
	 protected abstract java.util.List getamendOrderActions();
     protected abstract void setamendOrderActions(final java.util.List i_oamendOrderActions);
     
	 /**
     * Holds the OrderActions created as a result of this service.
     */
    private java.util.List orderActions = null;
    
    /**
     * Holds the OrderActionRequestElements of this service.
     */
    private java.util.List orderActionRequestElements = null;
    
    /**
     * Stays null until processAmends has run. After that it holds, in request order, every order
     * action that the amends produced.
     */
    @Override
    public java.util.List getOrderActions() {
        return this.orderActions;
    }
    
    @Override
    public java.util.List getOrderActionRequestElements() {
        // Built once from the request and then reused. Each amend element that has an order action
        // request adds it. processAmends replaces this list with its own.
        if (orderActionRequestElements == null) {
            orderActionRequestElements = new TypedList(OrderActionRequest.class);
            AmendRequest amendRequest = (AmendRequest) getRequestElement();
            Collection amendOrderActions = amendRequest.getAmendOrderAction();
            Iterator itr = amendOrderActions.iterator();
            while (itr.hasNext()) {
                mellano.oms.omsinterface.AmendOrderAction amendOrderAction =
                        (mellano.oms.omsinterface.AmendOrderAction) itr.next();
                // Elements without an order action request are skipped, so this list can be
                // shorter than the request's amend elements and need not line up with
                // orderActions.
                if (amendOrderAction.getOrderActionRequest() != null)
                    orderActionRequestElements.add(amendOrderAction.getOrderActionRequest());
            }
        }
        return orderActionRequestElements;
    }
    
    /**
     * Validation must pass before any amend runs. Any non-success status from either step,
     * including a warning, is reported as errorCN.
     */
    @Override
    public ErrorCode postMapping(final Service i_parent) {
        
        if (this.validateRequest() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        }
        
        //Process each OrderAction
        if (this.processAmends() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        }
        
        return ErrorCode.successCN;
    }
    
    /**
     * Validates the service
     */
    @Override
    protected ErrorCode validateRequest() {
        
        // Inherited validation runs first, and a failure there skips all amend checks.
        if (super.validateRequest() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        }
        
        java.util.List amendOrderActions = getamendOrderActions();
        if (amendOrderActions != null && amendOrderActions.isEmpty() == false) {
            Iterator itr = amendOrderActions.iterator();
            while (itr.hasNext()) {
                AmendOrderAction amendOrderAction = (AmendOrderAction) itr.next();
                OmOrderAction orderAction = null;
                // The holder starts empty; the lookup inside isOrderActionAmendAllowed fills it.
                OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
                // The first entry that is not allowed ends validation with an error, so the
                // remaining entries are not looked up.
                if (isOrderActionAmendAllowed(amendOrderAction,
                        orderActionH) == false) {
                    return ErrorCode.errorCN;
                }
            }
        }
        // The product check runs only after every amend entry has passed.
        if (validateApItemBelongToProduct() != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }



    /**
     * This is the heart of the service. It  loops through list of
     * orderactions and calls the ocs amend service method for each order action
     * individually.
     * @return success if successful otherwise error
     */
    protected ErrorCode processAmends() {
        // Any exception is turned into message 3009 and an error status. This includes a null
        // entry list and the request running out of elements before the entries do.
        try {
            java.util.List amendedOrderActionsB = getamendOrderActions();

            AmendRequest amendRequest = (AmendRequest) getRequestElement();
            Collection amendedOrderActionsI = amendRequest.getAmendOrderAction();

        // itI advances once for each entry taken from itB. The Nth persistent entry is therefore
        // paired with the Nth request element.
        Iterator itI = amendedOrderActionsI.iterator();


        // Both result lists are rebuilt on each run, which also replaces whatever
        // getOrderActionRequestElements had built from the request.
        orderActions = new TypedList(OmOrderAction.class);
        orderActionRequestElements = new TypedList(OrderActionRequest.class);
            Iterator itB = amendedOrderActionsB.iterator();
        while (itB.hasNext()) {

            AmendOrderAction amendOrderActionB = (AmendOrderAction) itB.next();
            mellano.oms.omsinterface.AmendOrderAction amendOrderActionI =
                    (mellano.oms.omsinterface.AmendOrderAction) itI.next();
        	OmOrderAction orderAction = null;
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            ListSet amendingingOrderActions = null;
            // Locks the persistent entry while its order action is checked and amended.
            synchronized(amendOrderActionB)    {



            // Also fills orderActionH with the looked-up order action, which both amend branches
            // use. An entry that is not allowed here is skipped without an error.
            if (isOrderActionAmendAllowed(amendOrderActionB, orderActionH)) {
                if (amendOrderActionB.getAmendIndicator()
                        .getCode()
                        .equals("RA")) { // Action Type is RA
                    mellano.oms.ocs.AmendOrderAction ocsAmendService = null;
                    AmendOrderActionHolder ocsAmendServiceH = new AmendOrderActionHolder(ocsAmendService);                    
                    // The ocs amend service comes back through its holder, and failing to create
                    // it aborts the whole run.
                    if(mellano.oms.ocs.AmendOrderAction.createObject(ocsAmendServiceH) != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                    }
                    ocsAmendService = ocsAmendServiceH.value; 
                    if (ocsAmendService.doAmendOrderAction(orderActionH)
                            != ErrorCode.successCN) {
                        orderAction = orderActionH.value;
                        return ErrorCode.errorCN;
                    }
                    // For RA, the order actions to report are the cancelling order actions that
                    // the amend service produced.
                    amendingingOrderActions = ocsAmendService.getCancellingOrderActions();

                }

                // A code cannot equal both "RA" and "DD", so at most one branch runs. On this path
                // amendingingOrderActions is still null when it is handed to the holder below.
                if (amendOrderActionB.getAmendIndicator()
                        .getCode()
                        .equals("DD")) { // Action Type is DD
                    orderAction = orderActionH.value;
                    ErrorCode oStatus = null;
                    AmendDueDate amendDueDateService = null;
                    IlEntityHolder amendDueDateH = new IlEntityHolder(amendDueDateService);
                    oStatus = Factory.createEntity(AmendDueDate.class, amendDueDateH);
                    amendDueDateService = (AmendDueDate) amendDueDateH.value;
                    if (oStatus != ErrorCode.successCN) {
                        return ErrorCode.errorCN;

                    }
                    // If amendDueDateService is null - it implies the amend due date service
                    // does not exist - So return an error
                    if (amendDueDateH.value == null) {
                        return ErrorCode.errorCN;
                    }

                    ListSetHolder oAmendingOrderActionsH = new ListSetHolder(amendingingOrderActions);
                    // The due-date service receives the looked-up order action and fills the
                    // holder with the order actions it produced.
                    oStatus = amendDueDateService.doAmendDueDate(orderAction, oAmendingOrderActionsH);
                    if (oStatus.equals(
                            ErrorCode.successCN) == false) {

                        return ErrorCode.errorCN;

                    }
                    amendingingOrderActions = oAmendingOrderActionsH.value;
                }
                // When an amend produced nothing, the entry adds nothing to either result list.
                if (amendingingOrderActions != null && amendingingOrderActions.isEmpty() == false) {
                	
                    OrderActionRequest orderActionRequest = amendOrderActionI.getOrderActionRequest();
                    // An interface element without a request gets a new one attached to it, so the
                    // request element itself is changed in place.
                    if (orderActionRequest == null) {
                        orderActionRequest = new OrderActionRequest();
                        amendOrderActionI.setOrderActionRequest(orderActionRequest);
                    }
                    // Adds the same request once per resulting order action to keep the lists
                    // index-aligned. For example, if three order actions result, the request is
                    // added three times and orderActions grows by three.
                    for (int i = 0; i < amendingingOrderActions.size(); i++) {
                        orderActionRequestElements.add(orderActionRequest);
                    }
                    orderActions.addAll(amendingingOrderActions);
                }
            }
        }// End of synchronized block
            }
        return ErrorCode.successCN;
    } catch (Exception e) {
        IlMessage msg = new IlMessage(
                3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
    }


    /**
     * Checks whether the order action may be amended
     * according to its amend indicator.
     * @param i_orderAction Holds the order action
     * @return boolean result if success or not
     */
    private boolean isOrderActionAmendAllowed(final AmendOrderAction i_orderAction, OmOrderActionHolder orderActionH) {
        OmOrderAction orderAction = null;
        // The lookup by order unit id fills the caller's holder. The order action counts as found
        // only on success and with a non-null value.
        if((OmOrderAction.getOrderActionByUnitId(i_orderAction.getorderActionId(),true, orderActionH)
                  == ErrorCode.successCN ) &&
           (orderActionH.value != null )   )  {
        	orderAction = orderActionH.value;           		 
            // Ownership by the customer is checked before the indicator, and failing it returns
            // false at once.
            if(doesOrderUnitBelongToCustomer(orderAction) == false) {
                return false;
            }

            // DD asks whether a due-date amend is valid and RA asks whether an amend is valid. Any
            // other indicator code falls through to false.
            if (i_orderAction.getAmendIndicator().getCode()
                    .equals("DD"))    {
                return orderAction.isValidForAmendDueDate();
            }
            else {

                if (i_orderAction.getAmendIndicator().getCode()
                    .equals("RA"))    {
                    return orderAction.isValidForAmend();
                }
            }
            return false;
        }else {
        	  // Only a failed lookup pushes message 690, with the order action id. The other false
        	  // results push no message here.
        	  IlMessage msg = new IlMessage(690,i_orderAction.getorderActionId());
              IlSession.getSession().getMessageStack().push(msg);
        	}
        return false;
    }

}
