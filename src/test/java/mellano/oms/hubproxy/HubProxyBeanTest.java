/*
 * Starts the platform once from the bootstrap settings resource and shuts it down after all tests.
 * It sends two Cancel requests through HubProxyBean.doOmsRequest with the same context and tells
 * them apart by the reply's error message. A request holding an unknown element gets message 3046;
 * one holding an Order element does not.
 */
package mellano.oms.hubproxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;

class HubProxyBeanTest {

  /**
   * The context names the Cancel interface, request type OMS and channel CC; both requests share
   * it, so only the body differs.
   */
  private static final String CONTEXT =
      "<Context interfaceName=\"Cancel\" requestID=\"hub-1\" requestType=\"OMS\" salesChannel=\"CC\"/>";

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void aRequestIsReadAgainstTheInterfaceDtdAndOnlyAValidOneReachesItsService() throws Exception {
    EpiSessionContext session = EpiSessionContext.create();
    session.setCurrentSession();
    try {
      // 3046: the request could not be read, so no service was loaded for it
      ReplyData invalid = new HubProxyBean().doOmsRequest(
          "<Interface><Cancel><CancelRequest><Bogus/></CancelRequest></Cancel></Interface>", CONTEXT);
      assertEquals("Message 3046", invalid.errorMessage);
      ReplyData valid = new HubProxyBean().doOmsRequest(
          "<Interface><Cancel><CancelRequest><Order orderID=\"none\"/></CancelRequest></Cancel></Interface>",
          CONTEXT);
      // Only message 3046 is ruled out; the reply may still carry some other error message.
      assertNotEquals("Message 3046", valid.errorMessage);
    } finally {
      // Unset in finally, so a failed assertion does not leave this session current for later
      // tests.
      session.unsetCurrentSession();
    }
  }
}
