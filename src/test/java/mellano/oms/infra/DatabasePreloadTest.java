/*
 * Builds a DatabasePreload with the four product catalog flags set to false, then expects the
 * service retry policy id to read back as set and the policy TECERR to come from the preload with
 * a retry interval of 10.
 */
package mellano.oms.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import mellano.oms.alcore.RetryPolicy;
import mellano.oms.ics.ErrorHandler;
import org.junit.jupiter.api.Test;

class DatabasePreloadTest {

  @Test
  void thePreloadGivesTheRetryPolicyThatTheServiceControllerNames() throws Exception {
    HashMap settings = new HashMap();
    for (String flag : new String[] {"ReadProductCatalogXml", "ReadProductCatalogBinary",
        "WriteProductCatalogBinary", "ProductCatalogValidate"})
      settings.put(flag, Boolean.FALSE);
    new DatabasePreload(settings);
    ErrorHandler.setServiceRetryPolicyId("TECERR");
    assertEquals("TECERR", ErrorHandler.getServiceRetryPolicyId());
    assertEquals(10, RetryPolicy.getById("TECERR").getretryInterval());
  }
}
