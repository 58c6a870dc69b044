/*
 * Runs the update-order-action service under a fresh CRM login and returns its output or its
 * exception in a result object. It logs in with a fixed user to get a token and sets the token and
 * user on the context. It then passes the order action and the confirmation-approved flag to the
 * factory-created service, executes it and stores the output under "ServiceOutput". The finally
 * block logs the token out whether or not the run succeeds.
 */
package mellano.oms.cih.services.orderaction;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderaction.lib.UpdateOrderActionInput;

public class UpdateOrderActionServiceTest {

	public static CommonResult updateOrderAction(UpdateOrderActionInput input) 
	{ 
		CommonResult result = new CommonResult(); 

		try 
		{	
			//context init
			OrderingContext appCtx = null; 
			String securityToken = null;

			// A null input throws before login, so no logout is attempted for it.
			if (input == null) {
				throw new InvalidUsageException("Input parameter is empty");
			}
			
			appCtx = new OrderingContext ();
			// Login happens outside the inner try, so if it throws, the finally block never runs
			// and no logout is attempted.
			securityToken = OMSUtility.crmLoginForStatelessServices("temp", "oms");
			try {
			appCtx.setSecurityToken(securityToken);
			appCtx.setUserID("temp");

			// Create Stateless Service by calling its factory
			UpdateOrderActionService service = (UpdateOrderActionService) Factory.CreateAnon(UpdateOrderActionService.class);
			// set the ordering context
			service.setContext(appCtx);				
			service.setOrderAction(input.getOrderAction());
			service.setConfirmationApproved(input.isConfirmationChecksApproved());
			service.execute(); 
			result.setResult("ServiceOutput", service.getServiceOutput()); 
			} finally {
			// Runs whether or not execute and setResult complete.
			OMSUtility.crmLogout(securityToken);
			}

		} 
		catch (Exception e) 
		{ 			
			// Failures are stored under the "Exception" key instead of marking the result as
			// failed, so callers must check both keys.
			result.setResult("Exception", e); 
		}
		return result;
	}
}
