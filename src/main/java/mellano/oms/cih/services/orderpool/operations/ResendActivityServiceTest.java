/*
 * Runs ResendActivityService end to end under a fixed test user: it logs in for a security token,
 * builds the ordering context, executes with the given input and returns the service output, or a
 * failed result carrying any exception.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;

public class ResendActivityServiceTest {
	
	public static RemoteResult resendActivity(OrderPoolOperationsInput input) {
		CommonResult result = new CommonResult();
		try {
			OrderingContext appCtx = new OrderingContext();
			String securityToken = "";
			appCtx.setUserID("temp");
			securityToken = OMSUtility.crmLoginForStatelessServices("temp", "oms");
			appCtx.setSecurityToken(securityToken);
			
			// The instance comes from Factory; context and input must both be set before execute.
			ResendActivityService service = (ResendActivityService)Factory.CreateAnon(ResendActivityService.class);
			service.setContext(appCtx);
			service.setOrderPoolOperationsInput(input);
			service.execute();
			result.setResult(service.getOrderPoolOperationsOutput());
			return result;
		}
		catch (Exception e) {
			return result.fail("Service ResendActivity Failed", e);
		}
	}
}
