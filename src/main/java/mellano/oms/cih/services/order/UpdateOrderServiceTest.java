/*
 * Static test helpers: one runs UpdateOrderService end to end, and the other two force a stored
 * order or order action into a given status without going through the normal flow. The service
 * runner creates the service through Factory, injects ordering context, application context, input
 * and mask info, then executes it and returns its output. Both status setters follow one pattern:
 * load the entity by the master id taken from the CIH id, open an IlSession transaction, look up
 * the status domain value by the RVT code string, assign it and end the transaction. A failed
 * lookup raises InvalidUsageException, while a failed transaction start or end raises
 * CihBaseException carrying an IlMessage text.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.OrderActionStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderStatusRVT;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.UpdateOrderInput;
import com.mellano.cih.services.order.lib.UpdateOrderOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionID;

public class UpdateOrderServiceTest {

    public static UpdateOrderOutput checkUpdateOrderService(ApplicationContext appContext,
            OrderingContext omsContext, UpdateOrderInput input, MaskInfo maskInfo)
            throws InvalidUsageException, CihBaseException {
                
        // All four setters run before execute(), so context, application context, input and mask
        // info are in place when the service runs; getOutput is read only after execute returns.
        UpdateOrderService service = (UpdateOrderService)Factory.CreateAnon(UpdateOrderService.class);
        
        service.setContext(omsContext);
        service.setApplicationContext(appContext);
        service.setInput(input);
        service.setMaskInfo(maskInfo);
        service.execute();
        return service.getOutput();
    } // checkUpdateOrderService(..)
    
    
    //This should be used ONLY in the testing phase where we need to change the order status without simulating all the whole flow.
    public static void setOrderNewStatusForTesting(OrderID orderID, OrderStatusRVT newSatatus) throws InvalidUsageException, CihBaseException {
    	
    	// The holder starts with a null value and is read only after getOrderByUnitId reports
    	// successCN.
    	OmOrderHolder orderH = new OmOrderHolder(null);
        String orderId = EntityIDBaseAssist.getMasterId(orderID);
        ErrorCode status = OmOrder.getOrderByUnitId(orderId, false, orderH);
            if (status == ErrorCode.successCN) {
            	OmOrder order = orderH.value;
            	status = IlSession.startTransaction();
            	if (status == ErrorCode.successCN) {
            		// The RVT value is mapped to the OrderStatusTP domain entry that has the same
            		// code string, so both enumerations have to share their codes for the lookup
            		// to find a match.
            		OrderStatusTP.OrderStatus newVal = (OrderStatusTP.OrderStatus) (OrderStatusTP.def.findByCodeNoAutoCreate (newSatatus.getValueAsString()));
            		order.setOrderStatusVal(newVal);
            		// The status is assigned inside the open transaction, which is then ended
            		// passing true; any result other than successCN from ending it becomes a
            		// CihBaseException.
            		status = IlSession.endTransaction(true);
            		if (status != ErrorCode.successCN) {
            			                    IlMessage msg = new IlMessage (453);
            			                    throw new CihBaseException (msg.getMsgText ());
            			                }
            		}
            	else {
            		                IlMessage msg = new IlMessage (454);
            		                throw new CihBaseException (msg.getMsgText ());
            		            }
            	}
            else
            {
            	// Reached when the order lookup by master id does not return successCN; no
            	// transaction has been started at this point, so nothing needs ending.
            	throw new InvalidUsageException();
            }
        
		}
    
  //This should be used ONLY in the testing phase where we need to change the orderAction status without simulating all the whole flow.
    public static void setOrderActionNewStatusForTesting(OrderActionID orderActionID, OrderActionStatusRVT newSatatus) throws InvalidUsageException, CihBaseException {
    	
    	// Same sequence as setOrderNewStatusForTesting, applied to an order action and the
    	// OrderActionStatusTP domain, with the same exceptions for the same failure points.
    	OmOrderActionHolder orderActionH = new OmOrderActionHolder(null);
        String orderActionId = EntityIDBaseAssist.getMasterId(orderActionID);
        ErrorCode status = OmOrderAction.getOrderActionByUnitId(orderActionId, false, orderActionH);
            if (status == ErrorCode.successCN) {
            	OmOrderAction orderAction = orderActionH.value;
            	status = IlSession.startTransaction();
            	if (status == ErrorCode.successCN) {
            		OrderActionStatusTP.OrderActionStatus newVal = (OrderActionStatusTP.OrderActionStatus) (OrderActionStatusTP.def.findByCodeNoAutoCreate (newSatatus.getValueAsString()));
            		orderAction.setorderActionStatus(newVal);
            		status = IlSession.endTransaction(true);
            		if (status != ErrorCode.successCN) {
            			                    IlMessage msg = new IlMessage (453);
            			                    throw new CihBaseException (msg.getMsgText ());
            			                }
            		}
            	else {
            		                IlMessage msg = new IlMessage (454);
            		                throw new CihBaseException (msg.getMsgText ());
            		            }
            	}
            else
            {
            	throw new InvalidUsageException();
            }
        
		}
    
} // class UpdateOrderServiceTest
