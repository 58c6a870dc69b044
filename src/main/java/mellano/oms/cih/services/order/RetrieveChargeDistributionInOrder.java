/*
 * Returns how charges are distributed across the order actions of one order. inputMapping loads
 * the order by its ID and rejects it unless all of these hold: the sales channel allows it, it is
 * not locked for the user channel, its status is EX, it is active, and each child order action is
 * in negotiation or cancelled status. executeImpl fetches the order's actions and asks
 * ChargeDistributionService for their charges, keeping the map in charges4Distribution.
 * outputMapping converts that map with DistributionMapper, so each phase depends on the one before
 * it.
 */
package mellano.oms.cih.services.order;

import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.cih.mapping.DistributionMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.services.ChargeDistributionService;
import mellano.oms.osact.services.OrderActionChargesDistribution;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.RetrieveChargeDistributionInOrderInput;
import com.mellano.cih.services.order.lib.RetrieveChargeDistributionInOrderOutput;
import com.mellano.cih.services.orderingactivities.lib.OrderActionDistribution;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RetrieveChargeDistributionInOrder extends CihStatelessServiceBase
{
    private RetrieveChargeDistributionInOrderInput  retrieveChargeDistributionInOrderInput;
    private RetrieveChargeDistributionInOrderOutput retrieveChargeDistributionInOrderOutput;
    /**
     * The map has String keys. executeImpl fills it and only outputMapping reads it, so it stays
     * null until executeImpl has run.
     */
    private HashMap<String, OrderActionChargesDistribution> charges4Distribution;

    public RetrieveChargeDistributionInOrderOutput getRetrieveChargeDistributionInOrderOutput()
    {
        return retrieveChargeDistributionInOrderOutput;
    }

    public void setRetrieveChargeDistributionInOrderInput(RetrieveChargeDistributionInOrderInput input)
    {
        this.retrieveChargeDistributionInOrderInput = input;
    }
    
    protected void inputMapping() throws CihBaseException 
    {
        String  orderId = retrieveChargeDistributionInOrderInput.getOrderID();
        // Only null is rejected by this check; an empty ID is not caught here and goes on to the
        // lookup.
        if (orderId == null) 
        {
            IlMessage msg = new IlMessage(1000366);
            throw new InvalidUsageException(msg.getMsgText());
        }
        
        OmOrderHolder orderH = new OmOrderHolder();
        // The ID is used as given, with no master-id conversion, both here and in executeImpl.
        ErrorCode status = OmOrder.getOrderByUnitId(orderId, false, orderH);
        if (status != ErrorCode.successCN) 
        {
            // OrderId was not found
            IlMessage msg = new IlMessage(1000148, orderId);
            throw new InvalidUsageException(msg.getMsgText());
        }
        
        OmOrder order = orderH.value;
        if (!order.isAllowedBySalesChannel() || order.isLockedForUserChannel()) 
        {
            // The order is not allowed by the sales channel or is locked for the user channel.
            IlMessage msg = new IlMessage(3066, orderId);
            throw new IllegalEntityStateException(msg.getMsgText());
        }
        
        // This uses the same message number as the not-found case, but throws
        // IllegalEntityStateException instead of InvalidUsageException, so the two cases differ by
        // exception type.
        if (!OrderStatusTP.EX.equals(order.getOrderStatusVal()))
        {
            // The order status is not EX.
            IlMessage msg = new IlMessage(1000148, orderId);
            throw new IllegalEntityStateException(msg.getMsgText());
        }
        if (!order.isActive()) 
        {
            // The order is not active.
            IlMessage msg = new IlMessage(486, orderId);
            throw new IllegalEntityStateException(msg.getMsgText());
        }

        ListSetHolder oChildren = new ListSetHolder();
        // The children are read into a holder and then iterated. A single order action outside
        // negotiation or cancelled status rejects the whole request.
        order.getOMORDER_ACTION_CHILDsVal(true, oChildren);
        ListSet orderActionLst = oChildren.value;

        Iterator<OmOrderAction> iter = orderActionLst.iterator();
        while (iter.hasNext()) 
        {
            OmOrderAction oa = iter.next();
            OrderActionStatusTP.OrderActionStatus orderActionStatusVal = oa.getOrderActionStatusVal();
            if (orderActionStatusVal != OmOrderAction.oaStatusNegotiationCN && orderActionStatusVal != OmOrderAction.oaStatusCancelledCN) 
            {
                // The order action status is neither negotiation nor cancelled.
                IlMessage msg = new IlMessage(1059, orderId);
                throw new IllegalEntityStateException(msg.getMsgText());
            }
        }
    }
    
	protected ErrorCode executeImpl() throws CihBaseException 
	{
        // Order actions are loaded again by order ID; the children checked in inputMapping are not
        // reused.
        List<OmOrderAction> oaList = OmOrderAction.getOrderActionByOrderId(retrieveChargeDistributionInOrderInput.getOrderID());
        charges4Distribution = ChargeDistributionService.getInstance().getCharges4Distribution(oaList);
        return ErrorCode.successCN;
	}

    protected Object outputMapping() throws CihBaseException 
    {
        OrderActionDistribution[] orderActionDistributionArr = 
                DistributionMapper.getInstance().createOrderActionDistributionArray(charges4Distribution);
        
        retrieveChargeDistributionInOrderOutput = new RetrieveChargeDistributionInOrderOutput();
        retrieveChargeDistributionInOrderOutput.setOrderActionsDistribution(orderActionDistributionArr);
        
        // The array itself is returned, while the full output object is kept in the field for
        // getRetrieveChargeDistributionInOrderOutput. The two therefore hand back different types.
        return orderActionDistributionArr;
	}
}
