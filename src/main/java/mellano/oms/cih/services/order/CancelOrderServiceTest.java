/*
 * Test helper that runs a CancelOrderService from a single CancelOrderInput. It creates the
 * service through Factory and copies in the input's context, orders, order actions, offers and
 * auto-cancel flag, together with a new ApplicationContext and MaskInfo. It then executes the
 * service and returns the output wrapped in a CommonResult.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.services.order.lib.CancelOrderInput;

public class CancelOrderServiceTest {
    public static CommonResult cancelOrder(CancelOrderInput input) {
        CommonResult res = new CommonResult();
        CancelOrderService service = null;
        try {
            service = (CancelOrderService)Factory.CreateAnon(CancelOrderService.class);
            service.setContext(input.getOrderingContext());
            service.setCancelOrderInput(input);
            service.setOrdersToCancel(input.getOrdersToCancel());  
            service.setOrderActionsToCancel(input.getOrderActionsToCancel());
            service.setOffersToCancel(input.getOffersToCancel());
            service.setAutoCancelDependents(input.isAutoCancelDependents());
            service.setApplicationContext(new ApplicationContext());
            service.setMaskInfo(new MaskInfo()); 
            
            // Runs only after every setter above, so the service sees the complete input.
            service.execute();
            res.setResult(service.getCancelOrderOutput());
        } catch (Exception e) {
            // Any exception from setup or execution is caught and returned as a failed result, not
            // thrown.
            return res.fail("Service " + "CancelOrderService" + " failed", e);
        }
        return res;
    }
}
