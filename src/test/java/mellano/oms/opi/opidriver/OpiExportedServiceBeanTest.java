/*
 * Boots the program once and drives the exported service bean directly with XML strings. The tests
 * cover the failure answer for an unknown service, the service info for a known and an unknown
 * method, a request that starts with an XML declaration, and order lists read on pooled sessions.
 * The last test writes rows straight into the order table over JDBC and leaves a pooled session
 * holding a filter. In a finally block it then clears that filter, returns the session to the pool
 * and deletes the rows.
 */
package mellano.oms.opi.opidriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.opi.base.OpiService;
import mellano.oms.oqs.OqsTreeViewFilterBase;

class OpiExportedServiceBeanTest {

  /**
   * Full service name used both as the lookup key and as the name expected back in the service
   * info.
   */
  private static final String CUSTOMER_DETAILS =
      "mellano.oms.opi.customer.OpiCustomerService::getCustomerDetails";

  /**
   * JUnit makes a new instance per test by default, so each test uses its own bean.
   */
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
    // The session ID must be digits only; the ID itself is the assertion message.
    assertTrue(session.matches("\\d+"), session);
    // The request carries its own datetime, which the answer is expected to echo alongside a
    // currentDatetime it adds.
    String response = bean.invokeService("no.such.OpiService::getNothing",
        "<service><header><session ID=\"" + session + "\"/>"
        + "<request datetime=\"2020/01/02 03:04:05\" ID=\"r1\" language=\"EN\"/>"
        + "</header><body/></service>", null);
    // Only the start of currentDatetime is checked because its value changes with each call.
    assertTrue(response.startsWith("<service><header><session ID=\"" + session
        + "\"/><request ID=\"r1\" currentDatetime=\""), response);
    assertTrue(response.contains(" datetime=\"2020/01/02 03:04:05\" language=\"EN\"/></header>"),
        response);
    // Message 574 is expected to carry the unknown service's name.
    assertTrue(response.contains("<error severity=\"error\" description=\"Message 574: "
        + "no.such.OpiService::getNothing\""), response);
    assertTrue(response.endsWith("</errors></service>"), response);
  }

  @Test
  void serviceInfoNamesTheFilesAndParametersOfAServiceAndNothingForAnUnknownOne() throws Exception {
    // Common path prefix: the three file names are d with "Response.dtd", "Request.dtd" and
    // "DefaultExpansion.xml" appended.
    String d = "/xml/mellano/oms/opi/customer/getCustomerDetails";
    assertEquals("<serviceInfo name=\"" + CUSTOMER_DETAILS + "\"><files response=\"" + d
        + "Response.dtd\" request=\"" + d + "Request.dtd\" defaultExpansion=\"" + d
        + "DefaultExpansion.xml\"/><parameters><parameter name=\"customerId\" type=\"text\"/>"
        + "<parameter name=\"rootCustomerId\" type=\"text\"/></parameters></serviceInfo>",
        bean.getServiceInfo(CUSTOMER_DETAILS, null));
    // A method named "dir" on the same service gives null service info.
    assertNull(bean.getServiceInfo("mellano.oms.opi.customer.OpiCustomerService::dir", null));
  }

  @Test
  void aRequestThatBeginsWithAnXmlDeclarationIsAnswered() throws Exception {
    // The session comes from a connect as oms made while the request string is built.
    String response = bean.invokeService("mellano.oms.opi.user.OpiUserService::getUserDetails", "<?xml version=\"1.0\"?><service><header>"
        + "<session ID=\"" + bean.connect("oms", "oms", "EN", null) + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>"
        + "<parameters userId=\"oms\" password=\"oms\"/><expansion><user/></expansion></body></service>", null);
    assertTrue(response.contains("<body><user userId=\"oms\"/></body>"), response);
  }

  private String orders(String session) throws Exception {
    // Asks for customer ONCE_C's orders with includeCanceledAndCompleted set to 0.
    String answer = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getOrdersByParameters", "<service><header><session ID=\""
        + session + "\"/><request ID=\"r1\" language=\"EN\"/></header><body><parameters customerId=\"ONCE_C\" includeCanceledAndCompleted=\"0\"/>"
        + "<expansion><orders><order/></orders></expansion></body></service>", null);
    // Cuts off the header, which differs per session, so answers from different sessions compare
    // as equal strings from "<body" on.
    return answer.substring(answer.indexOf("<body"));
  }

  @Test
  void requestsOnOtherPooledSessionsWhileARequestThatIncludesTheDoneOrdersReadsAnswerAsAlone() throws Exception {
    try (Connection c = OmsDomain.dataSource.getConnection(); Statement st = c.createStatement()) {
      // Two orders of ONCE_C: ONCE_O1 with status SB, and ONCE_O2 with status DO, last updated a
      // day earlier. With includeCanceledAndCompleted 0, only ONCE_O1 is expected.
      st.execute("INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER, CUSTOMER_ID, STATUS, APPLICATION_DATE, CTDB_UPD_DATETIME) VALUES"
          + " ('ONCE_O1', 'ONCE_R1', 'ONCE_C', 'SB', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),"
          + " ('ONCE_O2', 'ONCE_R2', 'ONCE_C', 'DO', CURRENT_TIMESTAMP, DATEADD('DAY', -1, CURRENT_TIMESTAMP))");
      // The single-order answer that every later call must return, whatever session serves it.
      String alone = "<body><orders><order orderUnitId=\"ONCE_O1\" referenceNumber=\"ONCE_R1\"/></orders></body></service>";
      assertEquals(alone, orders(bean.connect("oms", "oms", "EN", null)));
      // the session that served the connect is amid a request with includeCanceledAndCompleted="1", its filter set
      IlSession busy = OpiService.getSessionPool().GetAvailableClient(true);
      busy.setCurrentIlSession();
      OqsTreeViewFilterBase filter = OqsTreeViewFilterBase.getFilter("ONCE_C");
      // Sets include-completed on this session's filter for ONCE_C; the session is then unset so
      // the later calls run without it being current.
      filter.setIncludeCompletedVal(Boolean.TRUE);
      busy.unsetCurrentSession();
      try {
        // on a pooled session that served no connect, then on it once it served one
        assertEquals(alone, orders(""));
        assertEquals(alone, orders(bean.connect("oms", "oms", "EN", null)));
      } finally {
        // The session must be current again for its filter to be removed, and it is returned to
        // the pool only after it is unset. The rows are deleted last.
        busy.setCurrentIlSession();
        filter.removeFilterFromSession();
        busy.unsetCurrentSession();
        OpiService.getSessionPool().MakeClientAvailable(busy);
        st.execute("DELETE FROM TBORDER WHERE CUSTOMER_ID = 'ONCE_C'");
      }
    }
  }
}
