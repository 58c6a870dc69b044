/*
 * Test helper that logs in through OMSUtility, builds an UpdateOrderDetailsService with new
 * application and ordering contexts, passes it the order from the given input and executes it,
 * returning the service output in a CommonResult. Any Exception, including the
 * InvalidUsageException raised for a null input, comes back as a failed result rather than being
 * thrown.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.UpdateOrderDetailsInput;

public class UpdateOrderDetailsServiceTest
{
   public static CommonResult updateOrder(UpdateOrderDetailsInput input)
       {
           CommonResult result = new CommonResult();
        try
           {
            OrderingContext ordCtx = new OrderingContext();
            ApplicationContext appCtx = new ApplicationContext();

            ordCtx.setSecurityToken("oms");

            OMSUtility.crmLogin();
               if (input == null)
               {
                   throw new InvalidUsageException("Input parameter is empty");
               }

               UpdateOrderDetailsService service =
                    (UpdateOrderDetailsService)Factory
                    .CreateAnon(UpdateOrderDetailsService.class);
               service.setApplicationContext(appCtx);
               service.setContext(ordCtx);
            // Only the order is handed to the service; no other part of the input is set on it
            // here.
            service.setOrder(input.getOrder());

            service.execute();
            // The result holds the object that outputMapping stored on the service.
            result.setResult(service.getServiceOutput());
            return result;
            }
            catch (Exception e)
            {
            return result.fail("Service UpdateOrderService Failed", e);
            }
		}


    }
