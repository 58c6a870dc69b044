/*
 * Starts the full container with the test processes and outside data, then sends ProvideOffer
 * requests as JMS object messages and checks the replies. An order is made and stored in TBORDER,
 * twelve concurrent senders each get an order back, an offer can be named by its name, and a
 * refused customer's reply carries the reject number. Each request waits on its own temporary
 * queue, and every reply must carry the request's message id as its correlation id. Customer 100
 * is used for the orders because the database outlives the class.
 */
package mellano.oms.jms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

import mellano.epi.management.Bootstrap;
import mellano.oms.cih.services.caching.ProductCatalogFileTest;
import mellano.oms.connector.ServiceMessage;
import mellano.oms.infra.domains.OmsDomain;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An ICS request sent as a ServiceMessage on the inbound queue is answered on its JMSReplyTo. */
class InboundQueueTest {

  private static final String CONTEXT = "<Context interfaceName=\"ProvideOffer\" language=\"EN\" salesChannel=\"CC\"/>";

  @TempDir
  static Path dir;

  @BeforeAll
  static void start() throws Exception {
    // Started once for all tests of the class, with the processes file, outside data file and
    // offer hierarchy mode as its settings; stop shuts it down and removes the catalog again.
    ProductCatalogFileTest.startWithContainer(dir.toFile(), "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml", "OfferHierarchyMode", "false");
  }

  @AfterAll
  static void stop() throws Exception {
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  private static String provideOffer(String customerId) {
    // The default offer is named by its catalog ID OFF1; the two-argument form takes any attribute
    // text for CatalogItem, such as name="Home phone".
    return provideOffer(customerId, "catalogID=\"OFF1\"");
  }

  private static String provideOffer(String customerId, String offer) {
    // customerId and offer are pasted into the XML as they are, without escaping, so they must not
    // hold quotes or angle brackets.
    return "<Interface><ProvideOffer><ProvideOfferRequest><Customer ID=\"" + customerId + "\"/>"
        + "<Order salesChannel=\"CC\" applicationDate=\"2026-01-01\" serviceRequiredDate=\"2026-01-01\"/>"
        + "<OfferRequest><CatalogItem " + offer + "/></OfferRequest></ProvideOfferRequest></ProvideOffer></Interface>";
  }

  /** Sends the message on InboundQueue and answers the reply, checked to be correlated by the message's id. */
  private static ServiceMessage ask(ServiceMessage request) throws Exception {
    // Uses the container's factory found by name; the concurrent test passes its own factory to
    // the overload instead.
    return ask((ConnectionFactory) new InitialContext().lookup("InboundQueueFactory"), request);
  }

  private static ServiceMessage ask(ConnectionFactory factory, ServiceMessage request) throws Exception {
    InitialContext names = new InitialContext();
    try (Connection connection = factory.createConnection()) {
      connection.start();
      // Not transacted, with auto acknowledge, so the send goes out at once and the reply is
      // acknowledged when received.
      Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      // One temporary queue per call keeps concurrent callers from getting each other's replies;
      // it goes away with the connection.
      Queue reply = session.createTemporaryQueue();
      Message message = session.createObjectMessage(request);
      message.setJMSReplyTo(reply);
      // The message id is assigned by this send, so the correlation check below can only read it
      // afterwards.
      session.createProducer((Queue) names.lookup("InboundQueue")).send(message);
      // Waits at most 60 seconds; with no reply, answer is null and the test fails on the next
      // line.
      Message answer = session.createConsumer(reply).receive(60000);
      assertEquals(message.getJMSMessageID(), answer.getJMSCorrelationID());
      return (ServiceMessage) ((ObjectMessage) answer).getObject();
    }
  }

  @Test
  void aProvideOfferIsAnsweredWithItsResponseAndTheOrderIsMade() throws Exception {
    ServiceMessage reply = ask(new ServiceMessage(null, provideOffer("100"), CONTEXT));
    assertTrue(reply.getData().matches("(?s).*<ProvideOfferResponse><Order [^>]*orderID=\".*"), reply.getData());
    // The leading greedy .* makes this take the orderID of the last Order element that has one:
    // for <Order x="1" orderID="77"> it gives 77.
    String orderId = reply.getData().replaceAll("(?s).*<Order [^>]*orderID=\"([^\"]*)\".*", "$1");
    try (java.sql.Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT CUSTOMER_ID FROM TBORDER WHERE ORDER_UNIT_ID = ?")) {
      // The reply's order ID is looked up as ORDER_UNIT_ID, and its row must name customer 100.
      st.setString(1, orderId);
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next(), "no order " + orderId);
        assertEquals("100", rs.getString(1));
      }
    }
  }

  /**
   * More requests at once than the ICS pool has clients (10), each of which takes a client nested in its own for its
   * auto-mode step and its commit: each is answered with its order. (Customer 100's: the database outlives the class,
   * and the anonymous customer's orders of OutsideSystemsCallTest are those of requests not sent on the queue.)
   */
  @Test
  void moreProvidesAtOnceThanThePoolHasClientsAreEachAnswered() throws Exception {
    // clients of their own, as those of another JVM: the container's factory has 10 connections, which the server uses
    ConnectionFactory clients = new ActiveMQConnectionFactory("vm://oms?create=false");
    // Twelve senders, two more than the ten pool clients named above, so some requests must wait
    // for a client to come free.
    ExecutorService threads = Executors.newFixedThreadPool(12);
    List<Future<ServiceMessage>> replies = new ArrayList<>();
    for (int i = 0; i < 12; i++)
      replies.add(threads.submit(() -> ask(clients, new ServiceMessage(null, provideOffer("100"), CONTEXT))));
    for (Future<ServiceMessage> reply : replies) {
      // Ninety seconds is longer than ask's own 60-second wait, so a missing reply shows up as
      // ask's failure, wrapped in an ExecutionException, rather than as a timeout here.
      ServiceMessage answer = reply.get(90, TimeUnit.SECONDS);
      // String.valueOf lets a null body reach the assertion, whose message then shows the reply's
      // error code and description.
      assertTrue(String.valueOf(answer.getData()).contains("<ProvideOfferResponse><Order "),
          answer.getErrorCode() + " " + answer.getErrorDescription());
    }
    threads.shutdown();
  }

  @Test
  void anOfferNamedByItsNameIsProvided() throws Exception {
    ServiceMessage reply = ask(new ServiceMessage(null, provideOffer("100", "name=\"Home phone\""), CONTEXT));
    assertTrue(String.valueOf(reply.getData()).contains("<ProvideOfferResponse><Order "),
        reply.getErrorCode() + " " + reply.getErrorDescription());
  }

  @Test
  void aRefusedRequestIsAnsweredWithItsRejectAsItsError() throws Exception {
    ServiceMessage reply = ask(new ServiceMessage(null, provideOffer("555"), CONTEXT));
    assertTrue(reply.isError());
    // The reject number may be in either the code or the description, so both are joined before
    // the search.
    assertTrue((reply.getErrorCode() + " " + reply.getErrorDescription()).contains("1000024"),
        reply.getErrorCode() + " " + reply.getErrorDescription());
  }
}
