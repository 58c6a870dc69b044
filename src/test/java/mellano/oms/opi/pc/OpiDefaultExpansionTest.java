/*
 * Boots the program once and checks answers to requests that carry no expansion element. The first
 * test creates a dynamic domain, calls the domain set service, deletes the domain in a finally
 * block and then asserts on the saved answer. The second sends order and product requests with
 * parameters that match nothing and expects not-found answers (578) rather than an unknown-service
 * failure (574).
 */
package mellano.oms.opi.pc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.pc.DdsDynamicDomain;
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
    // Connects as opiuser on a new bean.
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String session = bean.connect("opiuser", "secret", "EN", null);
    // Created before the call and deleted in the finally block even if the call throws, so the
    // asserts below read only the saved response.
    DdsDynamicDomain domain = DdsDynamicDomain.create("OPIDEF-D");
    domain.setdomainName("OPIDEF-D");
    String response;
    try {
      // The body holds an empty parameters element and no expansion.
      response = bean.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getAllDomains",
          "<service><header><session ID=\"" + session + "\"/><request ID=\"r1\" language=\"EN\"/></header>"
          + "<body><parameters/></body></service>", null);
    } finally {
      DataManagerFactory.get().deleteObject(domain);
    }
    // The answer must carry no errors block.
    assertFalse(response.contains("<errors>"), response);
    // the default expansion names the set's members, so the set answers the domains
    assertTrue(response.contains("<body><domains><domain ") && response.contains(" domainName=\"OPIDEF-D\"/>"), response);
  }

  @Test
  void aRequestWithoutExpansionOfAServiceThatTakesADateFlagOrDomainIsAnsweredByTheService() throws Exception {
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    // Connects as oms; both requests below share this session through head.
    String session = bean.connect("oms", "oms", "EN", null);
    // Shared opening of both requests; each one appends its own parameters and closes the body and
    // service.
    String head = "<service><header><session ID=\"" + session + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>";
    // the services read their default expansions and answer that they found nothing, instead of failing (574)
    String orders = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getOrdersByParameters", head
        + "<parameters customerId=\"NO_SUCH\" includeCanceledAndCompleted=\"1\"/></body></service>", null);
    assertTrue(orders.contains("description=\"Message 578: orders"), orders);
    String product = bean.invokeService("mellano.oms.opi.product.OpiProductService::getProductByDate", head
        + "<parameters apId=\"NO_SUCH\" date=\"now\"/></body></service>", null);
    assertTrue(product.contains("description=\"Message 578: product"), product);
    // Neither answer may name the unknown-service message.
    assertFalse(orders.contains("Message 574") || product.contains("Message 574"), orders + product);
  }
}
