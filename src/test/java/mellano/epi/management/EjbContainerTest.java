/*
 * Starts the whole program through Bootstrap.main with the packaged settings rewritten: the EJB
 * container listens on a free port and its broker attribute is removed. The tests then reach it
 * the ways the program's clients do: an OPI client at the ejbd provider URL, a client in another
 * JVM, JMS queues bound in JNDI, the simulator's data source and the remote quotation simulator.
 * port and providerUrl are set once in the BeforeAll and shared by all tests, and shutdown runs
 * once after them.
 */
package mellano.epi.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.VoidResults;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.repository.OperationStore;
import com.mellano.ordering.services.base.OmsPortfolioServiceBase;
import com.mellano.services.jms.oms.NotifyFulFillmentOrderItemAdapter;
import com.mellano.services.jms.oms.OrderingMDB;

import mellano.oms.connector.JmsSender;
import mellano.oms.connector.ServiceMessage;
import mellano.oms.infra.ErrorCode;
import mellano.oms.opi.opidriver.Client;
import mellano.oms.simulator.QuotationServices;
import mellano.oms.simulator.QuotationServicesHome;
import mellano.oms.simulator.SimulatorServiceCls;
import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bl3g.datatypes.QCETInfo;
import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerActivityInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QHeaderInfo;

/** The start with its EJB container, on a free port and with no broker port of its own. */
class EjbContainerTest {

  private static final String OPERATION =
      "com.mellano.services.servicedomain.FulfillmentOrderNotifySvc.notifyFulfillmentOrderItem";

  /**
   * Chosen in start and used both for the provider URL and for the plain sockets in the connection
   * test.
   */
  private static int port;
  private static String providerUrl;

  @BeforeAll
  static void start(@TempDir File dir) throws Exception {
    Document settings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    // Only the first ejbcontainer element is changed.
    Element container = (Element) settings.getElementsByTagName("ejbcontainer").item(0);
    // Binding to port 0 lets the operating system choose a free port; the socket is closed right
    // away so the container can bind that port.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    container.setAttribute("port", String.valueOf(port));
    container.removeAttribute("broker");
    File file = new File(dir, "server-settings.xml");
    TransformerFactory.newInstance().newTransformer()
        .transform(new DOMSource(settings), new StreamResult(file));
    // main takes the settings path as its only argument, which is why the rewritten document is
    // written to a file first.
    Bootstrap.main(new String[] {file.getPath()});
    providerUrl = "ejbd://localhost:" + port;
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void anOpiClientAtTheProviderUrlSignsInCallsAServiceAndSignsOut() throws Throwable {
    Client client = new Client("oms", "OpiExportedService", providerUrl, "opiuser", "secret");
    client.startSession("opiuser", "secret", "EN");
    // The request carries its own ID r1 and an empty session ID; the reply is checked to echo r1
    // and to render the parameters it received.
    String response = client.execute("mellano.oms.opi.user.OpiUserService::getUserDetails",
        "<service><header><session ID=\"\"/><request ID=\"r1\" language=\"EN\"/></header><body>"
        + "<parameters userId=\"opiuser\" password=\"secret\"/><expansion><user/></expansion></body></service>");
    assertTrue(response.contains("<request ID=\"r1\""), response);
    // The expected text fixes the exact spacing and order in which the reply renders the
    // parameters.
    assertTrue(response.contains("parameters [  password='secret' userId='opiuser']"), response);
    client.endSession();
    assertFalse(client.isInSession());
  }

  @Test
  void aClientOfAnotherJvmIsAnsweredWhileTwelveOtherConnectionsAreOpen() throws Exception {
    List<Socket> others = new ArrayList<>();
    Process client = null;
    try {
      // Twelve plain sockets stay open on the container port while the other JVM connects, showing
      // that a new connection is still served.
      for (int i = 0; i < 12; i++) {
        others.add(new Socket("localhost", port));
      }
      // The child JVM uses the same java.home and class path and runs OtherJvmClient with the
      // provider URL as its only argument; inheritIO sends its output to the test's output.
      client = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
          System.getProperty("java.class.path"), OtherJvmClient.class.getName(), providerUrl).inheritIO().start();
      // Waits up to 60 seconds; an exit value of 0 means main returned without throwing.
      assertTrue(client.waitFor(60, TimeUnit.SECONDS));
      assertEquals(0, client.exitValue());
    } finally {
      // Kills the child if it is still running and closes the sockets whatever the outcome.
      if (client != null) {
        client.destroyForcibly();
      }
      for (Socket other : others) {
        other.close();
      }
    }
  }

  /** An OPI client that signs in and out at the provider URL. */
  public static class OtherJvmClient {
    public static void main(String[] args) throws Throwable {
      // args[0] is the provider URL; any exception escapes main and gives the process a nonzero
      // exit value.
      Client client = new Client("oms", "OpiExportedService", args[0], "oms", "oms");
      client.startSession("oms", "oms", "EN");
      client.endSession();
    }
  }

  @Test
  void aMessageThatAnAdapterPutsOnTheOrderingQueueReachesTheServiceOfItsOperation() throws Exception {
    // Keeps the registered operation so that the finally block can add it back for the other
    // tests.
    Operation registered = OperationStore.get().queryOperationById(OPERATION);
    // Maps OrderingMDB.SERVICE_NAME to RecordingService, so the service created for this operation
    // is the one that opens the latch.
    OperationStore.get().addOperation(new Operation(OPERATION, VoidResults.class.getName(),
        Map.of(OrderingMDB.SERVICE_NAME, RecordingService.class.getName())));
    try {
      NotifyFulFillmentOrderItemAdapter adapter = new NotifyFulFillmentOrderItemAdapter();
      adapter.setResourceName("OrderingQueue");
      adapter.execute(null, new OperationInputs(), null);
      // Delivery is asynchronous, so the test waits up to 20 seconds for the latch that
      // RecordingService's constructor opens.
      assertTrue(RecordingService.created.await(20, TimeUnit.SECONDS));
    } finally {
      OperationStore.get().addOperation(registered);
    }
  }

  @Test
  void aSenderOfTheProgramPutsItsMessageOnTheQueueThatTheSettingsName() throws Exception {
    JmsSender sender = (JmsSender) JmsSender.createInstance(JmsSender.class.getName(), "OmsJmsManager",
        "CatalogExtractQueue", "CatalogExtract");
    // The sender wraps the data in a ServiceMessage, whose getData is checked on the receiving
    // side below.
    sender.sendAsyncNoClose("<extract/>", "<context/>");
    sender.close();
    InitialContext names = new InitialContext();
    // The factory and the queue are looked up in the same default naming context, under
    // CatalogExtractQueueFactory and CatalogExtractQueue.
    ConnectionFactory factory = (ConnectionFactory) names.lookup("CatalogExtractQueueFactory");
    try (Connection connection = factory.createConnection()) {
      // The connection must be started before receive can deliver messages.
      connection.start();
      Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      // receive waits up to ten seconds for the message.
      ObjectMessage message = (ObjectMessage) session
          .createConsumer((Queue) names.lookup("CatalogExtractQueue")).receive(10000);
      assertEquals("<extract/>", ((ServiceMessage) message.getObject()).getData());
    }
  }

  @Test
  void theSimulatorsDataSourceNameFindsTheDataStoreOfTheSettings() throws Exception {
    // The simulator's data source name is resolved in the default naming context, without a
    // provider URL.
    DataSource dataSource =
        (DataSource) new InitialContext().lookup(SimulatorServiceCls.getdataSourceName());
    try (java.sql.Connection con = dataSource.getConnection();
        ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM TBBO_QUERY")) {
      assertTrue(rs.next());
    }
  }

  @Test
  void theQuotationSimulatorChargesAnActivityThePriceOfItsRow() throws Exception {
    DataSource dataSource =
        (DataSource) new InitialContext().lookup(SimulatorServiceCls.getdataSourceName());
    try (java.sql.Connection con = dataSource.getConnection()) {
      // Inserts a price row for activity EJBCT-ACT with OC 12.5 and override type N; the quote
      // below is expected to carry both values.
      con.createStatement().executeUpdate(
          "INSERT INTO CUSTOMER_ACTIVITY_PRICES (EXTERNAL_ID, OC, OVERRIDE_TYPE) VALUES ('EJBCT-ACT', 12.5, 'N')");
    }
    java.util.Hashtable<String, String> env = new java.util.Hashtable<>();
    // This context resolves names at the container's provider URL, where QuotationServices is
    // bound.
    env.put(javax.naming.Context.PROVIDER_URL, providerUrl);
    QuotationServices quotation =
        ((QuotationServicesHome) new InitialContext(env).lookup("QuotationServices")).create();
    QHeaderInfo header = new QHeaderInfo();
    header.setActivityCode("PR");
    QCustomerActivityInfo activity = new QCustomerActivityInfo();
    activity.setActivityCode("EJBCT-ACT");
    QCustomerActivitiesInfo activities = new QCustomerActivitiesInfo();
    activities.setQCustomerActivityList(new QCustomerActivityInfo[] {activity});
    QCustomerGlobalParamsInfo global = new QCustomerGlobalParamsInfo();
    global.setCustomerOfferCurrency("USD");
    // the simulator reads the rows at its first quote, which an earlier test's may have been: it reads them again
    java.lang.reflect.Field prices = mellano.oms.simulator.QuotationServicesHelper.class.getDeclaredField("customerActivitiesMap");
    // The private static field is cleared through reflection, so its name must match the helper's
    // field.
    prices.setAccessible(true);
    prices.set(null, null);
    // Takes the first charge of the event of the first quote.
    QCETInfo charge = quotation.getQuote(header, null, activities, global)[0].getQEvent().getQCetList()[0];
    assertEquals(12.5, charge.getAmount());
    // The second dynamic attribute's first value is expected to hold the override type N from the
    // row.
    assertEquals("N", charge.getDynamicAttributeList()[1].getAttributeValue()[0]);
  }

  @Test
  void theQuotationSimulatorQuotesAFixedOverrideThatCameWithoutItsAmount() throws Exception {
    java.util.Hashtable<String, String> env = new java.util.Hashtable<>();
    env.put(javax.naming.Context.PROVIDER_URL, providerUrl);
    QuotationServices quotation =
        ((QuotationServicesHome) new InitialContext(env).lookup("QuotationServices")).create();
    ComplexAttributeInfo type = new ComplexAttributeInfo();
    type.setAttributeName("Override amount type");
    // Override type F is given with no amount attribute, and the quote is still expected to hold
    // exactly one charge.
    type.setAttributeValue(new String[] {"F"});
    QCustomerActivityInfo activity = new QCustomerActivityInfo();
    activity.setActivityCode("EJBCT-F");
    activity.setDynamicAttributeList(new ComplexAttributeInfo[] {type});
    QCustomerActivitiesInfo activities = new QCustomerActivitiesInfo();
    activities.setQCustomerActivityList(new QCustomerActivityInfo[] {activity});
    QHeaderInfo header = new QHeaderInfo();
    header.setActivityCode("PR");
    QCustomerGlobalParamsInfo global = new QCustomerGlobalParamsInfo();
    global.setCustomerOfferCurrency("USD");
    assertEquals(1, quotation.getQuote(header, null, activities, global)[0].getQEvent().getQCetList().length);
  }

  /** A service that counts its creations. */
  public static class RecordingService extends OmsPortfolioServiceBase {
    /**
     * The latch is static with a count of one, so it stays open after the first construction for
     * the rest of the run.
     */
    static final CountDownLatch created = new CountDownLatch(1);

    /**
     * Every construction counts the latch down; counts after the first have no further effect.
     */
    public RecordingService() {
      created.countDown();
    }

    protected void inputMapping() {
    }

    protected ErrorCode executeImpl() {
      return ErrorCode.successCN;
    }

    protected Object outputMapping() {
      return null;
    }

    protected void handleMessages(ErrorCode errCode) {
    }
  }
}
