package mellano.oms.opi.pc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;

class OpiDefaultExpansionTest {

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void aRequestWithoutExpansionIsExpandedByTheServiceDefault() throws Exception {
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String session = bean.connect("opiuser", "secret", "EN", null);
    String response = bean.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getAllDomains",
        "<service><header><session ID=\"" + session + "\"/><request ID=\"r1\" language=\"EN\"/></header>"
        + "<body><parameters/></body></service>", null);
    assertFalse(response.contains("<errors>"), response);
    assertTrue(response.contains("<body><domains/></body>"), response);
  }
}
