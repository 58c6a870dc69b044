/*
 * Runs ForceCheckInAssignmentsService with the same pattern as the other helper. It builds an
 * ordering context for user ID "102", with no locale set, puts a login token on it, executes the
 * service with the given input and returns the service output inside a CommonResult. Any
 * exception, including one from the login, becomes a failed result that carries the exception.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;

public class ForceCheckInAssignmentsServiceTest {
  
  public static RemoteResult forceCheckInAssignments(OrderPoolOperationsInput input) {
    CommonResult result = new CommonResult();
    try {
      OrderingContext appCtx = new OrderingContext();
      
      String securityToken = "";
      
      appCtx.setUserID("102");
      securityToken = OMSUtility.crmLoginForStatelessServices("102", "oms");
 
      appCtx.setSecurityToken(securityToken);
      
  
      ForceCheckInAssignmentsService service = (ForceCheckInAssignmentsService)Factory.CreateAnon( ForceCheckInAssignmentsService.class );
      
      service.setContext(appCtx);
      service.setOrderPoolOperationsInput(input);
      service.execute();
      // The output is read back from the service after execute returns and is wrapped unchanged.
      result.setResult(service.getOrderPoolOperationsOutput());
      return result;      
    }
    catch( Exception e ){
      return result.fail("Service ForceCheckInAssignments Failed", e);
    }
  }
}
