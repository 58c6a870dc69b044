/*
 * Cancels orders through the inherited service flow and builds the CancelOrderOutput returned to
 * the caller. All offer, order, order-action and action-group accessors read and write the held
 * cancelOrderInput, so setCancelOrderInput must be called before any of them. outputMapping takes
 * the cancelled order actions and groups them under one CancelOrderOutputData per order. It then
 * attaches each order's action list and sets the orders array and an overall cancel-process flag
 * on the output. updateOrderActionOperation hands the same cancelled actions to
 * OrderActionOperationService.
 */
package mellano.oms.cih.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.mapping.CihOrderActionFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.ocs.OrderActionOperationService;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.rvt.domain.OrderActionStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderStatusRVT;
import com.mellano.cih.services.order.lib.CancelOfferData;
import com.mellano.cih.services.order.lib.CancelOrderBaseInput;
import com.mellano.cih.services.order.lib.CancelOrderData;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.order.lib.CancelOrderOutput;
import com.mellano.cih.services.order.lib.CancelOrderOutputData;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionGroupData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionOutputData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
* CancelOrderService
* CancelOrder Interface
*/
public class CancelOrderService extends CancelOrderServiceIntermediate {


	/**
	 * Null until outputMapping has run; it is set there and then returned.
	 */
	private CancelOrderOutput cancelOrderOutput;
    /**
     * Backs every input accessor in this class; a call made while it is null throws
     * NullPointerException.
     */
    private CancelOrderInput cancelOrderInput;
    /**
     * @param cancelOrderInput the cancelOrderInput to set
     */

    public void setCancelOrderInput(CancelOrderInput cancelOrderInput) {
        this.cancelOrderInput = cancelOrderInput;
    }
    /**
     * @return the cancelOrderInput
     */
    protected CancelOrderInput getCancelOrderInput() {
        return cancelOrderInput;
    }

    @Override
    protected CancelOrderBaseInput getOrderInput() {
    	// Gives the superclass the same input object through its base type.
    	return cancelOrderInput;
    }
    
    
    @Override
    protected Object outputMapping() throws CihBaseException  {
        // Called first, so that any messages the inherited mapping stores are in place when
        // getCihMsgs is read below.
        super.outputMapping();
        
        Map mappingContext = new HashMap();
        // The locale is read back by mapCancelOrderData and mapOrderActionData to decode order and
        // order-action status values.
        mappingContext.put("LOCALE", getContext().getLocale());
        
        // Map to CancelOrderOutput from context objects (cancelledOrderActions, cihMsgs)
        CancelOrderOutput output = new CancelOrderOutput();
        //Informational messages
        List cihMsgs = getCihMsgs();
        // A null or empty message list leaves the output's information messages unset.
        if(cihMsgs != null && !cihMsgs.isEmpty()){
        	output.setInformationMessages((Message[]) cihMsgs.toArray(new Message[0]));
        }

        List cancelledOrderActions = getCancelledOAs();
        //Create temporary maps of orders data and their order actions data,
        //from which the output is filled afterwards.
        Map ordersDataMap = new HashMap();
        // ordersDataMap keys each OmOrder to its output data, so that actions of the same order
        // share one entry. orderOrderActionsMap keys that output data to its list of action data.
        Map orderOrderActionsMap = new HashMap();

        // With no cancelled actions both maps stay empty, and the output ends up with a null
        // orders array and a false flag.
        if (cancelledOrderActions != null){
            //Mapping each OrderAction to CancelOrderActionOutputData.
            for (Iterator it = cancelledOrderActions.iterator(); it.hasNext();) {
                OmOrderAction cancelledOa = (OmOrderAction)it.next();

                mapCancelOrderData(mappingContext, ordersDataMap,
                		orderOrderActionsMap, cancelledOa);

            }
        }

        //Filling the OrderActionsData in the temporary CancelOrderOutputData and setting them to the output.
        fillOrderDataWithOrderActionsData(orderOrderActionsMap, output);

        setCancelOrderOutput(output);

        return getCancelOrderOutput();
    }

    /**
     * mapCancelOrderData method
     *
     * @param mappingContext
     * @param ordersMap
     * @param ordersDataOrderActionsDataMap
     * @param oa
     */
    protected void mapCancelOrderData(Map mappingContext, Map ordersMap,
    		Map ordersDataOrderActionsDataMap, OmOrderAction oa){

        // On the first action of an order, this creates the order's output data with its ID and
        // status, and later actions reuse it. For example, actions A1 and A2 of order O1 and A3 of
        // order O2 give two entries, with O1 holding [A1, A2].
        OmOrder order = oa.getorder();
        CancelOrderOutputData cancelOrderData = (CancelOrderOutputData)ordersMap.get(order);

        if (cancelOrderData == null){

        	cancelOrderData = new CancelOrderOutputData();

            //Setting mapping context for mapping.
            DataMapper.setMapContexts(mappingContext);

            //The order's cancel process flag starts as false and is set
            //from the order actions' cancel process flags below.
            cancelOrderData.setCancelProcessExists(false);
            
            //Create OrderID and setting it to the CancelOrderOutputData
			OrderID orderID = new OrderID();
			// setMapContexts runs just before, so that this mapping sees the locale context.
			DataMapper.map(IlSession.getSession(),order,orderID);
			cancelOrderData.setOrderID(orderID);
			
            //Creating OrderStatusRVT and setting it to the CancelOrderOutputData.
            OrderStatusRVT orderStatusRVT = new OrderStatusRVT(order.getOrderStatusVal().getCode(), order.getOrderStatusVal().getDecode((Locale) mappingContext.get("LOCALE")));                                                                 
            cancelOrderData.setOrderStatus(orderStatusRVT);

            //Adding cancelOrderData:
            //key: the original order to which this cancelOrderData was created according to.
            //Value: the CancelOrderOutputData created for that order.
            ordersMap.put(order,cancelOrderData);
        }

        CancelOrderActionOutputData cancelOrderActionOutputData = mapOrderActionData(mappingContext,oa);
		// The order's flag acts as an OR over its actions: it starts false and, once an action
		// sets it true, later actions cannot reset it.
		if (!cancelOrderData.isCancelProcessExists()){
			cancelOrderData.setCancelProcessExists(cancelOrderActionOutputData.isCancelProcessExists());
		}
        List oaDatas = null;
        // The first action of an order creates its list; later actions append to the same list in
        // iteration order.
        if (!ordersDataOrderActionsDataMap.containsKey(cancelOrderData)){
            oaDatas = new ArrayList();
            ordersDataOrderActionsDataMap.put(cancelOrderData,oaDatas);
        }else{
            oaDatas =  (List)ordersDataOrderActionsDataMap.get(cancelOrderData);
        }
        oaDatas.add(cancelOrderActionOutputData);
    }

    /**
     * MapOrderActionData method
     *
     * @param mappingContext
     * @param oa
     * @return the mapped CancelOrderActionOutputData
     */
    protected CancelOrderActionOutputData mapOrderActionData(Map mappingContext,OmOrderAction oa){

    	// Builds one action's output: its cancel-process flag, an action ID converted from the
    	// order unit ID, its process instance ID, and its status code with the decode for the
    	// context locale.
    	CancelOrderActionOutputData cancelOrderActionOutputData = new CancelOrderActionOutputData();
    	boolean isCancelProcessExists = oa.isCancelProcessExists();
    	cancelOrderActionOutputData.setCancelProcessExists(isCancelProcessExists);
    	//Setting OrderActionID
        cancelOrderActionOutputData.setOrderActionID(CihOrderActionFilter.strOaID2OrderActionID(oa.getOrderUnitIdVal()));
        //Setting OrderActionProcessID
        cancelOrderActionOutputData.setProcessID(oa.getProcessInstanceId());
        //Setting OrderActionStatus
        OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal();
        cancelOrderActionOutputData.setOrderActionStatus(new OrderActionStatusRVT(oaStatus.getCode(),oaStatus.getDecode((Locale) mappingContext.get("LOCALE"))));
        return cancelOrderActionOutputData;
    }

    /**
     * fillOrderDataWithOrderActionsData method
     *
     * @param ordersDataOrderActionsDataMap
     * @param output
     */
    protected void fillOrderDataWithOrderActionsData(Map ordersDataOrderActionsDataMap, CancelOrderOutput output){

        // Stays null when the map is empty, so setOrders receives null rather than an empty array.
        CancelOrderOutputData [] res = null;
    	boolean isCancelProcessExist = false;
        if (!ordersDataOrderActionsDataMap.isEmpty()) {
        //Setting the OrderActionsData in the CancelOrderOutputData.
         Set entries = ordersDataOrderActionsDataMap.entrySet();

            for (Iterator it = entries.iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry)it.next();
                CancelOrderOutputData cancelOrderData = (CancelOrderOutputData)entry.getKey();
                // The output flag becomes true if any order's flag is true; for example, orders
                // flagged false and true give true.
                if (!isCancelProcessExist){
                	isCancelProcessExist = cancelOrderData.isCancelProcessExists();
                }
                List oaDatas = (List) entry.getValue();

                //Set the OrderActionsData
                CancelOrderActionOutputData[] orderactionsData = (CancelOrderActionOutputData[]) oaDatas.toArray(new CancelOrderActionOutputData[0]);
                cancelOrderData.setOrderActions(orderactionsData);
            }

            Set ordersData = ordersDataOrderActionsDataMap.keySet();
            // The order of the orders array follows HashMap iteration, not the order of the
            // cancelled actions.
            res = (CancelOrderOutputData []) ordersData.toArray(new CancelOrderOutputData[0]);

        }
        output.setCancelProcessExists(isCancelProcessExist);
        //Set the OrdersData
        output.setOrders(res);
    }

    public CancelOrderOutput getCancelOrderOutput() {
        return cancelOrderOutput;
    }
    /**
     * @param cancelOrderOutput the cancelOrderOutput to set
     */
    public void setCancelOrderOutput(CancelOrderOutput cancelOrderOutput) {
        this.cancelOrderOutput = cancelOrderOutput;
    }
	/**
	 * These overrides and the *ToCancel accessors below read and write the same fields of
	 * cancelOrderInput, so either pair gives the same result.
	 */
	@Override
	public CancelOfferData[] getOffers() {
		return cancelOrderInput.getOffersToCancel();
	}
	@Override
	public void setOffers(CancelOfferData[] offersToCancel) {
		cancelOrderInput.setOffersToCancel(offersToCancel);
	}
	@Override
	public CancelOrderActionData[] getOrderActions() {
		return cancelOrderInput.getOrderActionsToCancel();
	}
	@Override
	public void setOrderActions(CancelOrderActionData[] orderActionsToCancel) {
		cancelOrderInput.setOrderActionsToCancel(orderActionsToCancel);
	}
	@Override
	public CancelOrderData[] getOrders() {
		return cancelOrderInput.getOrdersToCancel();
	}
	@Override
	public void setOrders(CancelOrderData[] ordersToCancel) {
		cancelOrderInput.setOrdersToCancel(ordersToCancel);
	}

	@Override
	public CancelOrderActionGroupData[] getOrderActionGroups() {
		return cancelOrderInput.getOrderActionGroupsToCancel();
	}
	@Override
	public void setOrderActionGroups(
			CancelOrderActionGroupData[] orderActionGroupsToCancel) {
		cancelOrderInput.setOrderActionGroupsToCancel(orderActionGroupsToCancel);

	}
	
	public CancelOfferData[] getOffersToCancel() {
		return cancelOrderInput.getOffersToCancel();
	}
	public void setOffersToCancel(CancelOfferData[] offersToCancel) {
		cancelOrderInput.setOffersToCancel(offersToCancel);
	}
	public CancelOrderActionData[] getOrderActionsToCancel() {
		return cancelOrderInput.getOrderActionsToCancel();
	}
	public void setOrderActionsToCancel(CancelOrderActionData[] orderActionsToCancel) {
		cancelOrderInput.setOrderActionsToCancel(orderActionsToCancel);
	}
	public CancelOrderData[] getOrdersToCancel() {
		return cancelOrderInput.getOrdersToCancel();
	}
	public void setOrdersToCancel(CancelOrderData[] ordersToCancel) {
		cancelOrderInput.setOrdersToCancel(ordersToCancel);
	}

	@Override
	public ErrorCode updateOrderActionOperation() {
		// With no cancelled actions, this returns success without calling the operation service.
		if (cancelledOAs == null || cancelledOAs.size()==0) {
			return ErrorCode.successCN;
		}
		// Otherwise it passes the whole cancelled-action list together with the discontinue value.
		return OrderActionOperationService.getInstance().updateOrderActionOperation(
				cancelledOAs, this.getDiscontinue());			
	}
}
