/*
 * Checks the fulfillment order request end to end. A real server is started once from a copy of
 * the bundled settings, a request is made for an order action that has an order, a reference,
 * provisioning info and a group, and the sent message is then read from the queue found through
 * JNDI. start rewrites the settings before Bootstrap.main runs, and stop shuts the server down
 * after all tests. Each test works inside a transaction that leave rolls back. The second test
 * replaces the registered operation with one that names a missing queue, then puts the original
 * back.
 */
package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.mellano.aif.consumer.ServiceContext;
import com.mellano.aif.consumer.VoidResults;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.repository.OperationStore;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrder;
import com.mellano.services.jms.oms.RequestFulfillmentOrderAdapter;
import com.mellano.services.servicedomain.FulfillmentOrderSvcRequestFulfillmentOrderInputs;

import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmProvisioningInfo;

/** The program's fulfillment order request, sent by its adapter on the queue of the operation. */
class FulfillmentInterfaceTest {

  /**
   * The operation id under which the request is registered in the operation store: the sent
   * message carries it in its OPR property, and the second test replaces the operation stored
   * under this id.
   */
  private static final String REQUEST =
      "com.mellano.services.servicedomain.FulfillmentOrderSvc.requestFulfillmentOrder";

  @BeforeAll
  static void start(@TempDir File dir) throws Exception {
    Document settings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    Element container = (Element) settings.getElementsByTagName("ejbcontainer").item(0);
    // Binding port 0 lets the operating system choose a free port, which is written into the
    // container element; try-with-resources closes the socket before the server starts.
    try (ServerSocket free = new ServerSocket(0)) {
      container.setAttribute("port", String.valueOf(free.getLocalPort()));
    }
    container.removeAttribute("broker");
    File file = new File(dir, "server-settings.xml");
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(settings), new StreamResult(file));
    // Bootstrap.main reads the rewritten copy in the temporary directory rather than the bundled
    // resource, so the port change takes effect.
    Bootstrap.main(new String[] {file.getPath()});
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  private final IlSession session = new IlSession("FulfillmentInterfaceTest");

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    IlSession.startTransaction();
  }

  @AfterEach
  void leave() throws Exception {
    // Rolling back removes the order, order action, provisioning info and group that orderAction
    // made, so each test starts from the same stored state.
    IlSession.rollback();
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * Builds an order action whose order id, reference number and group criteria all derive from id:
   * FIT-A gives order FIT-A-O, reference FIT-A-REF and criteria FIT-A-criteria. The reference is
   * what the sent order item's external id must match.
   */
  private static OmOrderAction orderAction(String id) throws Exception {
    OmOrderAction oa = (OmOrderAction) Factory.Create(OmOrderAction.class, id);
    oa.setorder((OmOrder) Factory.Create(OmOrder.class, id + "-O"));
    oa.setreferenceNumber(id + "-REF");
    oa.setPROVISIONING_INFO(OmProvisioningInfo.createProvisioningInfoObj(id));
    oa.setOA_GROUPVal(OrderActionGroup.createNewGroup("RequestOrderFulfillment", id + "-criteria"));
    return oa;
  }

  @Test
  void aFulfillmentOrderRequestGoesOutOnTheFulfillmentQueueWithTheOrderActionsData() throws Exception {
    OmOrderAction oa = orderAction("FIT-A");
    // sent from a thread whose class loader does not see the program's classes, as a management (JMX) call's
    Thread thread = Thread.currentThread();
    ClassLoader own = thread.getContextClassLoader();
    thread.setContextClassLoader(ClassLoader.getPlatformClassLoader());
    try {
      assertEquals(ErrorCode.successCN,
          FulfillmentInterface.getFulfillmentInterface().requestFulfillmentOrderService(List.of(oa), new BooleanHolder()));
    } finally {
      // Restoring the saved loader in finally lets later code on this thread see the program's
      // classes again, even when the call throws.
      thread.setContextClassLoader(own);
    }

    InitialContext names = new InitialContext();
    // The factory and the queue are looked up by name in the JNDI context of the container started
    // in start.
    ConnectionFactory factory = (ConnectionFactory) names.lookup("FulfillmentOrderQueueFactory");
    try (Connection connection = factory.createConnection()) {
      connection.start();
      // receive waits at most ten seconds; if no message arrives it returns null, and the next
      // line then fails with a NullPointerException rather than an assertion.
      ObjectMessage message = (ObjectMessage) connection.createSession(false, Session.AUTO_ACKNOWLEDGE)
          .createConsumer((Queue) names.lookup("FulfillmentOrderQueue")).receive(10000);
      assertEquals(REQUEST, message.getStringProperty("OPR"));
      ProductOrder sent = ((FulfillmentOrderSvcRequestFulfillmentOrderInputs) message.getObject()).getProductOrder();
      // The product order's external id is the order action group's id, and the single order
      // action gives exactly one order item, whose external id is its reference number.
      assertEquals(oa.getOA_GROUPVal().getId(), sent.getExternalID().getKey());
      assertEquals(1, sent.getOrderItems().length);
      assertEquals("FIT-A-REF", sent.getOrderItems()[0].getExternalID().getKey());
      // The order item's own id stays null in the sent message.
      assertNull(sent.getOrderItems()[0].getID());
    }
  }

  @Test
  void aRequestWhoseQueueIsNotThereIsRetriedAndItsOrderActionsWaitForFulfillment() throws Exception {
    // The operation registered now is kept so that finally can put it back; otherwise the other
    // tests would keep sending to NoSuchQueue.
    Operation registered = OperationStore.get().queryOperationById(REQUEST);
    // The replacement keeps the same operation id and results class but names the request adapter
    // with a queue resource, NoSuchQueue, that is not there.
    OperationStore.get().addOperation(new Operation(REQUEST, VoidResults.class.getName(), Map.of(
        ServiceContext.ADAPTER, RequestFulfillmentOrderAdapter.class.getName(), ServiceContext.RESOURCE_NAME, "NoSuchQueue")));
    try {
      OmOrderAction oa = orderAction("FIT-B");
      BooleanHolder retry = new BooleanHolder();
      assertEquals(ErrorCode.errorCN,
          FulfillmentInterface.getFulfillmentInterface().requestFulfillmentOrderService(List.of(oa), retry));
      // A failed send returns errorCN and sets the retry holder to true.
      assertTrue(retry.value);
      // After the failed send, the order action's provisioning status is set to TER.
      assertSame(ProvisioningStatusTP.TER, oa.getPROVISIONING_INFO().getProvisioningStatus());
    } finally {
      OperationStore.get().addOperation(registered);
    }
  }
}
