package mellano.oms.cih.services.orderpool.operations;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;

public class ActivateAssignmentsServiceTest 
{

	public static RemoteResult activateAssignments(OrderPoolOperationsInput input){
		CommonResult result = new CommonResult();
		boolean loggedIn = false;
		
		try 
		{
			// Create the application context to store the login user
			OrderingContext appCtx = new OrderingContext();
			appCtx.setUserID("temp");
			// The token is the fixed string "oms", not one returned by the login call.
			appCtx.setSecurityToken("oms");
			// The login happens after the context is filled, before the service is created.
			OMSUtility.crmLogin();
			loggedIn = true;
			
			// Create the business component form the factory
			ActivateAssignmentsService service = (ActivateAssignmentsService) Factory.CreateAnon(ActivateAssignmentsService.class);
			service.setContext(appCtx);
		
			// Set input - invoke the service
			service.setOrderPoolOperationsInput(input);
			service.execute();
		
			// Buffer up results and clean up.
			result.setResult(service.getOrderPoolOperationsOutput());
			// Logout runs here when execute succeeds; the exception path logs out in the catch block.
			loggedIn = false;
			OMSUtility.crmLogout();
			return result;
		
		} catch (Exception e) {
			if (loggedIn) {
				try { OMSUtility.crmLogout(); } catch (Exception ignored) { }
			}
			return result.fail("Service ActivateAssignments Failed", e);
		}
	}
}
