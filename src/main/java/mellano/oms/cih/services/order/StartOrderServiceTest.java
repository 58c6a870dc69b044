/*
 * Builds a minimal start-order request for an anonymous customer and runs StartOrderService on it
 * directly. startOrderAnonymousCust puts one order action of type PR on the subscription group
 * whose ID is the numeric customerId. It wraps that action with order details: mode DE, channel
 * CC, customerId as the customer order ID, and the current time as the dates. It then executes the
 * service and returns the StartOrderOutput in a CommonResult. Exceptions are recorded with fail
 * rather than thrown.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderDetails;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionDetails;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;

import java.util.Date;

public class StartOrderServiceTest {

    public static RemoteResult startOrderAnonymousCust(String customerId){
        CommonResult result = new CommonResult();
        OrderActionData[] oaDataArr = new OrderActionData[1];
        try{
            StartOrderService service = (StartOrderService)Factory.CreateAnon(StartOrderService.class);
            // One Date is shared by the expiry, application and service-required dates, so all
            // three equal the moment of the call.
            Date date = new java.util.Date(); //Creating current date
            Order order = (Order)Factory.CreateAnon(Order.class);
            OrderAction oa = (OrderAction)Factory.CreateAnon(OrderAction.class);
            OrderActionData oaData = (OrderActionData)Factory.CreateAnon(OrderActionData.class);
            OrderActionDetails oaD = (OrderActionDetails)Factory.CreateAnon(OrderActionDetails.class);
            OrderActionTypeRVT oaM = new OrderActionTypeRVT("PR","PR");
            oaD.setActionType(oaM); //Setting as PROVIDE
            SubscriptionGroupID subID = new SubscriptionGroupID();
            // Integer.parseInt throws NumberFormatException for text that is not numeric or falls
            // outside int range. The catch below reports that through result.fail.
            subID.setID(Integer.parseInt(customerId));  //Set the Customer ID to create a BC for.
            oaD.setSubscriptionGroupID(subID);
            oa.setOrderActionDetails(oaD);
            oaData.setOrderActionInfo(oa);
            // The array has exactly one slot, so the request carries a single order action.
            oaDataArr[0]=oaData; //In general we can build array using n OrderAction
            OrderDetails orderD = (OrderDetails)Factory.CreateAnon(OrderDetails.class);
            OrderModeRVT orderM = new OrderModeRVT("DE","DE");
            SalesChannelRVT sc = new SalesChannelRVT("CC","CC");
            orderD.setSalesChannel(sc);
            orderD.setOrderMode(orderM);
            orderD.setCustomerOrderID(customerId);
            orderD.setExpiryDate(date);
            orderD.setApplicationDate(date);
            orderD.setServiceRequiredDate(date);
            order.setOrderDetails(orderD);
            /* Setting it as anonymous customer */
            order.setAnonymous(true);


            StartOrderInput strtOrderI = (StartOrderInput)Factory.CreateAnon(StartOrderInput.class);
            strtOrderI.setOrder(order);
            strtOrderI.setOrderActionsData(oaDataArr);

            service.setStartOrderInput(strtOrderI);
            service.execute();
            // This is reached only if execute did not throw, so a failed run leaves the result
            // unset and marked failed instead.
            result.setResult(service.getStartOrderOutput());
        }catch (Exception e) {
            result.fail(e);
        }
        return result;

    }
}
