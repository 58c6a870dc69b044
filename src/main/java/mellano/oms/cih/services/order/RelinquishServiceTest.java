/*
 * Test entry point that runs RelinquishOrderService for a given input and ordering context and
 * wraps its output in a CommonResult. A null context or input, and any exception raised during the
 * run, come back as a failed result instead of being thrown.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.order.lib.RelinquishOrderInput;
import com.mellano.cih.services.order.lib.RelinquishOrderOutput;

public class RelinquishServiceTest
{

    public static RemoteResult retrieveOrderID(RelinquishOrderInput input, OrderingContext ordCtx)
    {
        CommonResult result = new CommonResult();
        try
        {
            if (ordCtx == null)
            {
                return result.fail("Context is empty");
            }

            if (input == null)
            {
                return result.fail("Input parameter is empty");
            }

            // The service is obtained through the Factory, not with new, and its context is set
            // before execution.
            RelinquishOrderService service = (RelinquishOrderService) Factory
                .CreateAnon(RelinquishOrderService.class);
            service.setContext(ordCtx);

            // A CRM login is done before the service executes.
            OMSUtility.crmLogin();
            service.setInput(input);
            service.execute();

            RelinquishOrderOutput output = service.getOutput();
            result.setResult(output);
            return result;
        }
        catch (Exception e)
        {
            // Catching Exception turns every failure, including service errors, into a failed
            // result carrying the exception.
            return result.fail("Service retrieveOrderID Failed", e);
        }
    }

}
