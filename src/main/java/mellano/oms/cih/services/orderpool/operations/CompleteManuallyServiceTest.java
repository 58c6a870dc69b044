/*
 * Runs CompleteManuallyService from a static helper. It builds an ordering context with a fixed
 * user ID and English locale, logs in to get a security token, executes the service with the given
 * input and returns the service output inside a CommonResult. Any exception along the way becomes
 * a failed result that carries the exception.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;

import java.util.Locale;

public class CompleteManuallyServiceTest {
  
  public static RemoteResult completeManually(OrderPoolOperationsInput input) {
    CommonResult result = new CommonResult();
    try {
      OrderingContext appCtx = new OrderingContext();
      
      String securityToken = "";
      
      appCtx.setUserID("temp");
      appCtx.setLocale(Locale.ENGLISH);
      // The login happens before the service is created, and its token is placed on the context
      // that the service receives.
      securityToken = OMSUtility.crmLoginForStatelessServices("temp", "oms");
 
      appCtx.setSecurityToken(securityToken);
      
  
      CompleteManuallyService service = (CompleteManuallyService)Factory.CreateAnon( CompleteManuallyService.class );
      
      service.setContext(appCtx);
      service.setOrderPoolOperationsInput(input);
      service.execute();
      result.setResult(service.getOrderPoolOperationsOutput());
      return result;      
    }
    catch( Exception e ){
      // Login failures are caught here as well, so the caller gets a failed result rather than an
      // exception.
      return result.fail("Service CompleteManually Failed", e);
    }
  }
}
