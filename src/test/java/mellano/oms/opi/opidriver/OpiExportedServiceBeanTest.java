package mellano.oms.opi.opidriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;

class OpiExportedServiceBeanTest {

  private static final String CUSTOMER_DETAILS =
      "mellano.oms.opi.customer.OpiCustomerService::getCustomerDetails";

  private final OpiExportedServiceBean bean = new OpiExportedServiceBean();

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void aRequestForAnUnknownServiceGetsAFailedResponseThatEchoesItsHeader() throws Exception {
    String session = bean.connect("opiuser", "secret", "EN", null);
    assertTrue(session.matches("\\d+"), session);
    String response = bean.invokeService("no.such.OpiService::getNothing",
        "<service><header><session ID=\"" + session + "\"/>"
        + "<request datetime=\"2020/01/02 03:04:05\" ID=\"r1\" language=\"EN\"/>"
        + "</header><body/></service>", null);
    assertTrue(response.startsWith("<service><header><session ID=\"" + session
        + "\"/><request ID=\"r1\" currentDatetime=\""), response);
    assertTrue(response.contains(" datetime=\"2020/01/02 03:04:05\" language=\"EN\"/></header>"),
        response);
    assertTrue(response.contains("<error severity=\"error\" description=\"Message 574: "
        + "no.such.OpiService::getNothing\""), response);
    assertTrue(response.endsWith("</errors></service>"), response);
  }

  @Test
  void serviceInfoNamesTheFilesAndParametersOfAServiceAndNothingForAnUnknownOne() throws Exception {
    String d = "/xml/mellano/oms/opi/customer/getCustomerDetails";
    assertEquals("<serviceInfo name=\"" + CUSTOMER_DETAILS + "\"><files response=\"" + d
        + "Response.dtd\" request=\"" + d + "Request.dtd\" defaultExpansion=\"" + d
        + "DefaultExpansion.xml\"/><parameters><parameter name=\"customerId\" type=\"text\"/>"
        + "<parameter name=\"rootCustomerId\" type=\"text\"/></parameters></serviceInfo>",
        bean.getServiceInfo(CUSTOMER_DETAILS, null));
    assertNull(bean.getServiceInfo("mellano.oms.opi.customer.OpiCustomerService::dir", null));
  }

  @Test
  void aRequestThatBeginsWithAnXmlDeclarationIsAnswered() throws Exception {
    String response = bean.invokeService("mellano.oms.opi.user.OpiUserService::getUserDetails", "<?xml version=\"1.0\"?><service><header>"
        + "<session ID=\"" + bean.connect("oms", "oms", "EN", null) + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>"
        + "<parameters userId=\"oms\" password=\"oms\"/><expansion><user/></expansion></body></service>", null);
    assertTrue(response.contains("<body><user userId=\"oms\"/></body>"), response);
  }
}
