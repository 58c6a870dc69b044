/*
 * Starts the platform once for the whole class and drives OpiExportedServiceBean the way an
 * outside caller would: it reads a service's request and response DTDs, connects to get a session
 * id, and invokes a named service with an XML request whose header carries that session. connect
 * must come before invokeService, because the id it returns is written into the request header.
 * Each test opens its own bean and session on the same running platform. Responses are checked
 * only as text, by regex or substring, so any change in attribute order or spacing in the response
 * breaks them.
 */
package mellano.oms.opi.user;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;

class OpiUserServiceDtdTest {

  /**
   * A service is named by class and method joined with "::", the form that both DTD lookups and
   * invokeService take.
   */
  private static final String USER_DETAILS = "mellano.oms.opi.user.OpiUserService::getUserDetails";

  @BeforeAll
  static void start() throws Exception {
    // Runs once before all tests, and stop shuts down once after them, so every test shares one
    // platform.
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void aRequestOfAUserServiceIsReadAgainstItsDtdAndAnswered() throws Exception {
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    assertTrue(bean.getServiceRequestDTD(USER_DETAILS, null).startsWith("<!ELEMENT service (header?, body?)>"));
    assertTrue(bean.getServiceResponseDTD(USER_DETAILS, null)
        .startsWith("<!ELEMENT service (header, body?, errors?)>"));
    // The returned session id is put into the request's session element, and the language matches
    // the request's own language attribute.
    String session = bean.connect("opiuser", "secret", "EN", null);
    String response = bean.invokeService(USER_DETAILS, "<service><header><session ID=\"" + session
        + "\"/><request ID=\"r1\" language=\"EN\"/></header></service>", null);
    // With no body in the request, the answer keeps request ID r1, gains a currentDatetime
    // attribute, has a numeric session id and ends in an errors element.
    assertTrue(response.matches("<service><header><session ID=\"\\d+\"/><request ID=\"r1\" "
        + "currentDatetime=\"[^\"]+\" language=\"EN\"/></header><errors>.*</errors></service>"), response);
    assertFalse(response.contains("Message 575"), response);
  }

  @Test
  void aRequestWithParametersInItsBodyReachesTheServiceAndIsAnswered() throws Exception {
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String session = bean.connect("opiuser", "secret", "EN", null);
    String response = bean.invokeService(USER_DETAILS, "<service><header><session ID=\"" + session
        + "\"/><request ID=\"r2\" language=\"EN\"/></header><body><parameters userId=\"opiuser\" "
        + "password=\"secret\"/><expansion><user/></expansion></body></service>", null);
    // The body is read against the service's DTD and its parameters reach the user expansion,
    // which answers whether a user matches them.
    assertTrue(response.contains("<request ID=\"r2\""), response);
    // The parameters come back in a different order from the request, with password before userId.
    assertTrue(response.contains("parameters [  password='secret' userId='opiuser']"), response);
    assertFalse(response.contains("Message 575") || response.contains("Message 3009"), response);
  }

  @Test
  void aCustomerRequestWithParametersInItsBodyIsReadAgainstItsDtdAndReachesItsService() throws Exception {
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String session = bean.connect("opiuser", "secret", "EN", null);
    String response = bean.invokeService("mellano.oms.opi.customer.OpiCustomerService::getCustomerDetails",
        "<service><header><session ID=\"" + session + "\"/><request ID=\"r3\" language=\"EN\"/></header>"
        + "<body><parameters customerId=\"2\"/><expansion><customer/></expansion></body></service>", null);
    // The customer expansion is reached with the parameters read from the body.
    assertTrue(response.contains("<request ID=\"r3\""), response);
    // Only a prefix of the parameter list is checked, so other parameters may follow customerId.
    assertTrue(response.contains("customer, parameters [ customerId='2'"), response);
    assertFalse(response.contains("Message 575") || response.contains("Message 3009"), response);
  }
}
