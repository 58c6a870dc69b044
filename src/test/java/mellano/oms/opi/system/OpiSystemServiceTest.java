/*
 * Boots the program once, connects as opiuser and requests the system details with a system
 * expansion. The test asserts that the header is echoed and that the answer holds none of the
 * three failure messages checked. It also expects a system element carrying numUsers and hostName.
 */
package mellano.oms.opi.system;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;

class OpiSystemServiceTest {

  /**
   * Full name of the service under test, as passed to invokeService.
   */
  private static final String SYSTEM_DETAILS = "mellano.oms.opi.system.OpiSystemService::getSystemDetails";

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void theSystemServiceIsFoundAndAnswersInTheCallersSession() throws Exception {
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String session = bean.connect("opiuser", "secret", "EN", null);
    // The body holds empty parameters and an expansion naming only the system element.
    String response = bean.invokeService(SYSTEM_DETAILS, "<service><header><session ID=\"" + session
        + "\"/><request ID=\"s1\" language=\"EN\"/></header><body><parameters/>"
        + "<expansion><system/></expansion></body></service>", null);
    // The answer must open with the caller's own session ID and request ID s1.
    assertTrue(response.startsWith("<service><header><session ID=\"" + session + "\"/><request ID=\"s1\""), response);
    // the service is found and its body reaches the system's expansion (574 names an unknown service)
    assertFalse(response.contains("Message 574") || response.contains("Message 575")
        || response.contains("Message 3009"), response);
    // the system element answers the values of the program's system proxy
    assertTrue(response.contains("<body><system numUsers=\"") && response.contains(" hostName=\""), response);
  }
}
