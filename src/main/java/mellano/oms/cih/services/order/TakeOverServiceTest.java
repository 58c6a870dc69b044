/*
 * Runs TakeOverOrderService once for a given input and ordering context, and wraps either its
 * output or the failure in a RemoteResult.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.order.lib.TakeOverOrderInput;
import com.mellano.cih.services.order.lib.TakeOverOrderOutput;

/**
 * Take over service test
 */
public class TakeOverServiceTest {
    
    public TakeOverServiceTest() {
    }
    
    public static RemoteResult retrieveOrderID(TakeOverOrderInput input, OrderingContext ordCtx) {
            CommonResult result = new CommonResult();		
            TakeOverOrderService service;
	    TakeOverOrderOutput output;
            try {
                // A null context or null input fails the result before any service is created or
                // any login happens.
                if (ordCtx == null)
                    return result.fail("Context is empty");

                if (input == null)
                    return result.fail("Input parameter is empty");

                service = (TakeOverOrderService)Factory.CreateAnon(TakeOverOrderService.class);
                service.setContext(ordCtx);
                // The login happens after the context is set and before execute, so the service
                // runs inside a logged-in session.
                OMSUtility.crmLogin();
                service.setInput(input);
		service.execute();
		output = service.getOutput();
		result.setResult(output);
                return result;
            } catch (Exception e) {
                // Any exception from creation, login or execution is reported as a failed result
                // carrying the cause, rather than being rethrown.
                return result.fail("Service retrieveOrderID Failed", e);
            }
    }
}
