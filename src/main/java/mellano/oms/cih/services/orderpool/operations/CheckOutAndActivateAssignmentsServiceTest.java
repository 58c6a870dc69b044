package mellano.oms.cih.services.orderpool.operations;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;

public class CheckOutAndActivateAssignmentsServiceTest 
{

	public static RemoteResult checkOutAndActivateAssignments(OrderPoolOperationsInput input){
		CommonResult result = new CommonResult();
		boolean loggedIn = false;
		
		try 
		{
			// Create the application context to store the login user
			OrderingContext appCtx = new OrderingContext();
			appCtx.setUserID("temp");
			appCtx.setSecurityToken("oms");
			// The login follows a context whose token is the fixed string "oms".
			OMSUtility.crmLogin();
			loggedIn = true;
			
			// Create the business component form the factory
			CheckOutAndActivateAssignmentsService service = (CheckOutAndActivateAssignmentsService) Factory.CreateAnon(CheckOutAndActivateAssignmentsService.class);
			service.setContext(appCtx);
		
			// Set input - invoke the service
			service.setOrderPoolOperationsInput(input);
			service.execute();
		
			// Buffer up results and clean up.
			result.setResult(service.getOrderPoolOperationsOutput());
			// When an exception is thrown before this line, the catch block logs out.
			loggedIn = false;
			OMSUtility.crmLogout();
			return result;
		
		} catch (Exception e) {
			if (loggedIn) {
				try {
					OMSUtility.crmLogout();
				} catch (Exception ignored) {
				}
			}
			return result.fail("Service CheckOutAndActivateAssignments Failed", e);
		}
	}
}
