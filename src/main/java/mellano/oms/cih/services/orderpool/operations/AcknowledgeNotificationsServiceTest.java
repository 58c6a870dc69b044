package mellano.oms.cih.services.orderpool.operations;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;

public class AcknowledgeNotificationsServiceTest 
{
	/**
	 * Runs the service as user "temp" and wraps its output; any exception becomes a failed result.
	 */
	public static RemoteResult acknowledgeNotifications(OrderPoolOperationsInput input){
		CommonResult result = new CommonResult();
		try 
		{
			// Create the application context to store the login user
			OrderingContext appCtx = new OrderingContext();
			String securityToken = "";
			appCtx.setUserID("temp");
			
			// Logs in to the web client and then use generated token
			securityToken = OMSUtility.crmLoginForStatelessServices("temp", "oms");
			appCtx.setSecurityToken(securityToken);	
	
			// Create the business component form the factory
			AcknowledgeNotificationsService service = (AcknowledgeNotificationsService)Factory.CreateAnon(AcknowledgeNotificationsService.class);
			service.setContext(appCtx);
			service.setOrderPoolOperationsInput(input);
			service.execute();
			// The service output is returned whatever error code execute produced.
			result.setResult(service.getOrderPoolOperationsOutput());
			return result;
	
		} catch (Exception e) {
			return result.fail("Service AcknowledgeNotifications Failed", e);
		}
	}
}
