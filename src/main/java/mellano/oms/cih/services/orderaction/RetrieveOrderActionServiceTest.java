/*
 * Runs the retrieve-order-action service once and wraps its output or failure in a result object.
 * It builds an ordering context with a fixed security token and calls the CRM login helper. It
 * then checks the input, creates the service through the factory, passes it the context and the
 * order action reference, executes it and stores the service output.
 */
package mellano.oms.cih.services.orderaction;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderaction.lib.RetrieveOrderActionInput;

public class RetrieveOrderActionServiceTest 
{
	public static RemoteResult retrieveOrderAction(RetrieveOrderActionInput input) 
	{
		CommonResult result = new CommonResult();

		try 
		{	
			//context init
			OrderingContext appCtx = new OrderingContext();
			appCtx.setSecurityToken("oms");			
	        OMSUtility.crmLogin();
		
	        if (appCtx == null) {
				throw new InvalidUsageException("Context is empty");
			}
	        
	        // The check throws inside the try block, so a null input comes back as a failed result
	        // rather than an exception.
	        if (input == null) {
	                throw new InvalidUsageException("Input parameter is empty");
	        }
			
			// Create Stateless Service by calling its factory
	        RetrieveOrderActionService service = (RetrieveOrderActionService) Factory.CreateAnon(RetrieveOrderActionService.class);
			// set the ordering context
			service.setContext(appCtx);
			//Set input to service		
			service.setOrderActionRef(input.getOrderActionRef());
			// The context and the order action reference must be set before execute, because
			// getServiceOutput only reads what execute produced.
			service.execute();

			result.setResult(service.getServiceOutput());

		} catch (Exception e) 
		{
			// On any exception, the result built by fail is returned in place of the partly filled
			// one.
			return result.fail("Service RetrieveOrderAction Failed", e);
		}
		return result;
	}
}
