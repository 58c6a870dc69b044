/*
 * Test harness for the order summary service. It gets a security ticket from a stateless CRM
 * login, picks an existing order and wraps its reference number in a single OrderRef. It then runs
 * RetrieveOrderSummaryService through the factory and returns the output in a CommonResult. Once a
 * ticket exists, every return path logs it out.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.RetrieveOrderSummaryInput;
import com.mellano.cih.services.order.lib.RetrieveOrderSummaryOutput;

public class RetrieveOrderSummaryServiceTest {

    public static RemoteResult retrieveOrderSummary() {

        CommonResult result = new CommonResult();

        //Create security token from CRM login
        String ticket = OMSUtility.crmLoginForStatelessServices(
                "retrieveOrderSummary", "oms");

        // Without a ticket there is nothing to log out, so it returns straight away.
        if (ticket == null) {
            return result
                    .fail("Service RetrieveOrderSummary Failed. Cannot create security ticket");
        }
        //Create input
        RetrieveOrderSummaryInput input = new RetrieveOrderSummaryInput();

        //Create context
        OrderingContext ctx = new OrderingContext();
        ctx.setSecurityToken(ticket);

        //Mask Info Object
        MaskInfo maskInfo = new MaskInfo();

        // Looks first for a PR order with action status NE and product status AC, and falls back
        // to action status IN with the same other codes.
        OmOrder order = OMSUtility.getOrderWithoutFictitiousItems(
                ActionTypeTP.PR.getCode(),
                OrderActionStatusTP.NE.getCode(),
                APStatusTP.AC.getCode());

        if (order == null) {
            order = OMSUtility.getOrderWithoutFictitiousItems(ActionTypeTP.PR
                    .getCode(), OrderActionStatusTP.IN.getCode(),
                    APStatusTP.AC.getCode());
        }
        if (order == null) {
            OMSUtility.crmLogout(ticket);
            // Returns null rather than a failed result when no suitable order exists, so callers
            // must treat null as no test data.
            return null;
        }

        OrderID oid = new OrderID();
        // The service's OrderID carries the order's reference number here, not another id.
        oid.setOrderID(order.getReferenceNumberVal());
        OrderRef[] orderRefs = new OrderRef[1];
        orderRefs[0] = new OrderRef();
        orderRefs[0].setOrderID(oid);
        input.setOrderRef(orderRefs);

        try {
    	RetrieveOrderSummaryOutput orderSummaryOutput = retrieveOrderSummayService(ctx, input, maskInfo);
            result.setResult(orderSummaryOutput);
        }
        catch (Exception e) {
            return result.fail("Service RetrieveOrderSummary Failed", e);
        }
        finally {
            OMSUtility.crmLogout(ticket);
        }
        return result;
    }


    /**
     * Checks input before context. An empty OrderRef array passes these checks and fails later
     * inside the service's validateInput.
     */
    private static RetrieveOrderSummaryOutput retrieveOrderSummayService(OrderingContext ctx, RetrieveOrderSummaryInput input, MaskInfo mask) throws CihBaseException {

        if (input == null) {
            throw new InvalidUsageException("Input parameter is empty");
        }
        if (ctx == null) {
            throw new InvalidUsageException("Context is empty");
        }

        RetrieveOrderSummaryService retOrderSumService = (RetrieveOrderSummaryService) Factory
                .CreateAnon(RetrieveOrderSummaryService.class);
        retOrderSumService.setServiceInput(input);
        retOrderSumService.setContext(ctx);
        // Exceptions from execute propagate to retrieveOrderSummary, which turns them into a
        // failed result and still logs out.
        retOrderSumService.execute();
        return retOrderSumService.getServiceOutput();
    }
    
}
