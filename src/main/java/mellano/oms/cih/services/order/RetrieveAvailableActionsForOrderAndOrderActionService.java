/*
 * Returns, for each order and order action named in the request, the user actions currently
 * available on it. inputMapping resolves every OrderRef and OrderActionRef to an OMS entity and
 * fills orderList and orderActionList. executeImpl does no work. outputMapping walks both lists,
 * asks ImplementedProductMapper for the actions of each entity and wraps them with the entity's
 * identifiers. outputMapping reads only what inputMapping stored, so inputMapping must run first.
 * A reference that cannot be resolved is not skipped: it ends the request with an
 * InvalidUsageException.
 */
package mellano.oms.cih.services.order;

import mellano.oms.cih.mapping.ImplementedProductMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.common.datatypes.OrderUserAction;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.RetrieveAvailableActionsForOrderAndOrderActionInput;
import com.mellano.cih.services.oms.lib.RetrieveAvailableActionsForOrderAndOrderActionOutput;
import com.mellano.cih.services.order.lib.AvailableUserActionsForOrder;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderaction.lib.AvailableUserActionsForOrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RetrieveAvailableActionsForOrderAndOrderActionService extends CihStatelessServiceBase {

    protected RetrieveAvailableActionsForOrderAndOrderActionInput retrieveAvailableActionsForOrderAndOrderActionInput;
    protected RetrieveAvailableActionsForOrderAndOrderActionOutput retrieveAvailableActionsForOrderAndOrderActionOutput;
    
    /**
     * inputMapping fills these lists in request order and outputMapping reads them, so each output
     * array keeps the order of the references in the request.
     */
    private List<OmOrder> orderList = new ArrayList<OmOrder>();
    private List<OmOrderAction> orderActionList = new ArrayList<OmOrderAction>();
    
    public void setRetrieveAvailableActionsForOrderAndOrderActionInput(RetrieveAvailableActionsForOrderAndOrderActionInput input) { retrieveAvailableActionsForOrderAndOrderActionInput = input; }
    public RetrieveAvailableActionsForOrderAndOrderActionOutput getRetrieveAvailableActionsForOrderAndOrderActionOutput() { return retrieveAvailableActionsForOrderAndOrderActionOutput; }
    
    /**
     * Validates the request and loads every referenced entity up front, so that outputMapping only
     * ever works with entities that were found.
     */
    protected void inputMapping() throws CihBaseException
    {
        OrderRef[] orderRefArray = retrieveAvailableActionsForOrderAndOrderActionInput.getOrderRef();
        OrderActionRef[] orderActionRefArray = retrieveAvailableActionsForOrderAndOrderActionInput.getOrderActionRef();
        
        //Validate if both OrderRef[] and OrderActionRef[] are null or empty then throw new InvalidUsageException
        if((orderRefArray == null || orderRefArray.length == 0) && (orderActionRefArray == null || orderActionRefArray.length == 0))
        {
            IlMessage msg = new IlMessage(1000158);
            throw new InvalidUsageException(msg.getMsgText());
        }
        
        OmOrder order = null;
        OmOrderAction orderAction = null;
        
        //Process OrderRef[]
        if(orderRefArray != null)
        {
            for(int count = 0; count < orderRefArray.length; count++)
            {
                OrderRef orderRef = orderRefArray[count];
                // The CIH identifier is converted to the OMS master id before lookup. That
                // converted id is also what appears in the error text if the lookup fails.
                String orderID = EntityIDBaseAssist.getOMSMasterId(orderRef.getOrderID());
                OmOrderHolder orderH = new OmOrderHolder();
                // Any status other than successCN throws at once. Orders loaded by earlier
                // iterations of this loop remain in orderList.
                ErrorCode status = OmOrder.getOrderByUnitId(orderID, false, orderH);
                if (status != ErrorCode.successCN)
                {
                    IlMessage msg = new IlMessage(3034, orderID);
                    throw new InvalidUsageException(msg.getMsgText());
                }
                order = orderH.value;
                orderList.add(order);
            }
        }
        
        //Process OrderActionRef[]
        if(orderActionRefArray != null)
        {
            for(int count = 0; count < orderActionRefArray.length; count++)
            {
                OrderActionRef orderActionRef = orderActionRefArray[count];
                String orderActionID = EntityIDBaseAssist.getOMSMasterId(orderActionRef.getOrderActionID());
                OmOrderActionHolder orderActionH = new OmOrderActionHolder();
                // Follows the same pattern as the order loop, with its own message number for an
                // order action that is not found.
                ErrorCode status = OmOrderAction.getOrderActionByUnitId(orderActionID, false, orderActionH);
                if (status != ErrorCode.successCN)
                {
                    IlMessage msg = new IlMessage(690, orderActionID);
                    throw new InvalidUsageException(msg.getMsgText());
                }
                orderAction = orderActionH.value;
                orderActionList.add(orderAction);
            }
        }
    }

    /**
     * Nothing to execute here: all lookups happen in inputMapping and all result building in
     * outputMapping.
     */
    protected ErrorCode executeImpl() throws CihBaseException {
      return ErrorCode.successCN;
    }

    /**
     * Builds one result entry per loaded order and one per loaded order action. An empty list
     * yields a zero-length array in the output rather than null.
     */
    protected Object outputMapping() throws CihBaseException {

        List<AvailableUserActionsForOrder> orderUserActionsResult = new ArrayList<AvailableUserActionsForOrder>();
        List<AvailableUserActionsForOrderAction> oaUserActionsResult = new ArrayList<AvailableUserActionsForOrderAction>();
        
        ImplementedProductMapper impMapper = ImplementedProductMapper.getInstance();
        for (Iterator<OmOrder> it=orderList.iterator();it.hasNext();) {
            OmOrder order = it.next();
            // The mapper returns a raw List, so the typed toArray call both converts and enforces
            // the element type. An element of another type would raise ArrayStoreException.
            List userActionsList = impMapper.getOrderUserActions(order);
            OrderUserAction[] userActionsArray = (OrderUserAction[])userActionsList.toArray(new OrderUserAction[userActionsList.size()]);
            
            OrderID orderID =  new OrderID();
            // The resulting OrderID carries two identifiers: the OMS master id set here and the
            // order's reference number set on the next line.
            EntityIDBaseAssist.setOMSMasterId(orderID,order.getId());
            orderID.setOrderID(order.getreferenceNumber()); //set "referenceNumber" field of OmOrder into "orderID" field of OrderID struct.
            
            //Populate AvailableUserActionsForOrder
            AvailableUserActionsForOrder orderAvailableActions = new AvailableUserActionsForOrder();
            orderAvailableActions.setOrderID(orderID);
            orderAvailableActions.setOrderUserAction(userActionsArray);
            orderUserActionsResult.add(orderAvailableActions);
        }
        
        for (Iterator<OmOrderAction> it1=orderActionList.iterator();it1.hasNext();) {
            OmOrderAction orderAction = it1.next();
            List userActionsList = impMapper.getOrderActionUserActions(orderAction);
            OrderActionUserAction[] userActionsArray = (OrderActionUserAction[])userActionsList.toArray(new OrderActionUserAction[userActionsList.size()]);
            
            OrderActionID oaID =  new OrderActionID();
            // As for orders, the OrderActionID gets the master id here and the reference number on
            // the next line.
            EntityIDBaseAssist.setOMSMasterId(oaID,orderAction.getId());
            oaID.setOrderActionID(orderAction.getreferenceNumber()); // set "referenceNumber" field of OmOrderAction into "orderActionID" field of OrderActionID struct.
            
            AvailableUserActionsForOrderAction oaAvailableActions = new AvailableUserActionsForOrderAction();
            oaAvailableActions.setOrderActionID(oaID);
            oaAvailableActions.setOrderActionUserAction(userActionsArray);
            oaUserActionsResult.add(oaAvailableActions);
        }

        // Each array is sized exactly to its list, so an entity kind with no references in the
        // request yields a zero-length array.
        AvailableUserActionsForOrder[] orderResultArray = orderUserActionsResult.toArray(new AvailableUserActionsForOrder[orderUserActionsResult.size()]);
        AvailableUserActionsForOrderAction[] oaResultArray = oaUserActionsResult.toArray(new AvailableUserActionsForOrderAction[oaUserActionsResult.size()]);

        // The new output is stored in the field as well as returned, so the public getter hands
        // out the same instance.
        retrieveAvailableActionsForOrderAndOrderActionOutput = new RetrieveAvailableActionsForOrderAndOrderActionOutput();
        retrieveAvailableActionsForOrderAndOrderActionOutput.setAvailableUserActionsForOrder(orderResultArray);
        retrieveAvailableActionsForOrderAndOrderActionOutput.setAvailableUserActionsForOrderAction(oaResultArray);

        return retrieveAvailableActionsForOrderAndOrderActionOutput;
    }
}
