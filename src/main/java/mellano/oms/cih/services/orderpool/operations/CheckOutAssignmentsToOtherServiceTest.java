package mellano.oms.cih.services.orderpool.operations;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;

public class CheckOutAssignmentsToOtherServiceTest 
{
	public static RemoteResult checkOutAssignmentsToOther(OrderPoolOperationsInput input){
		CommonResult result = new CommonResult();
		try 
		{
			// Create the application context to store the login user
			OrderingContext appCtx = new OrderingContext();
			String securityToken = "";
			// User "102" is used both in the context and for the login that supplies the token.
			appCtx.setUserID("102");
			
			// Logs in to the web client and then use generated token
			securityToken = OMSUtility.crmLoginForStatelessServices("102", "oms");
			appCtx.setSecurityToken(securityToken);	
	
			// Create the business component form the factory
			CheckOutAssignmentsToOtherService service = (CheckOutAssignmentsToOtherService)Factory.CreateAnon(CheckOutAssignmentsToOtherService.class);
			service.setContext(appCtx);
			service.setOrderPoolOperationsInput(input);
			service.execute();
			// Any exception from login or execute returns a failed result instead.
			result.setResult(service.getOrderPoolOperationsOutput());
			return result;
	
		} catch (Exception e) {
			return result.fail("Service CheckOutAssignmentsToOther Failed", e);
		}
	}
}
