package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.mellano.informationmodel.customerdomain.customerorder.ProductOrder;
import com.mellano.services.servicedomain.FulfillmentOrderSvcRequestFulfillmentOrderInputs;

import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmProvisioningInfo;

/** The program's fulfillment order request, sent by its adapter on the queue of the operation. */
class FulfillmentInterfaceTest {

  @BeforeAll
  static void start(@TempDir File dir) throws Exception {
    Document settings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    Element container = (Element) settings.getElementsByTagName("ejbcontainer").item(0);
    try (ServerSocket free = new ServerSocket(0)) {
      container.setAttribute("port", String.valueOf(free.getLocalPort()));
    }
    container.removeAttribute("broker");
    File file = new File(dir, "server-settings.xml");
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(settings), new StreamResult(file));
    Bootstrap.main(new String[] {file.getPath()});
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void aFulfillmentOrderRequestGoesOutOnTheFulfillmentQueueWithTheOrderActionsData() throws Exception {
    IlSession session = new IlSession("FulfillmentInterfaceTest");
    session.setCurrentIlSession();
    IlSession.startTransaction();
    try {
      OmOrder order = (OmOrder) Factory.Create(OmOrder.class, "FIT-O");
      OmOrderAction oa = (OmOrderAction) Factory.Create(OmOrderAction.class, "FIT-A");
      oa.setorder(order);
      oa.setreferenceNumber("FIT-REF-1");
      oa.setPROVISIONING_INFO(OmProvisioningInfo.createProvisioningInfoObj("FIT-A"));
      OrderActionGroup group = OrderActionGroup.createNewGroup("RequestOrderFulfillment", "FIT-criteria");
      oa.setOA_GROUPVal(group);

      BooleanHolder retry = new BooleanHolder();
      assertEquals(ErrorCode.successCN,
          FulfillmentInterface.getFulfillmentInterface().requestFulfillmentOrderService(List.of(oa), retry));

      InitialContext names = new InitialContext();
      ConnectionFactory factory = (ConnectionFactory) names.lookup("FulfillmentOrderQueueFactory");
      try (Connection connection = factory.createConnection()) {
        connection.start();
        ObjectMessage message = (ObjectMessage) connection.createSession(false, Session.AUTO_ACKNOWLEDGE)
            .createConsumer((Queue) names.lookup("FulfillmentOrderQueue")).receive(10000);
        assertEquals("com.mellano.services.servicedomain.FulfillmentOrderSvc.requestFulfillmentOrder",
            message.getStringProperty("OPR"));
        ProductOrder sent = ((FulfillmentOrderSvcRequestFulfillmentOrderInputs) message.getObject()).getProductOrder();
        assertEquals(group.getId(), sent.getExternalID().getKey());
        assertEquals(1, sent.getOrderItems().length);
        assertEquals("FIT-REF-1", sent.getOrderItems()[0].getExternalID().getKey());
        assertTrue(sent.getOrderItems()[0].getID() == null);
      }
    } finally {
      IlSession.rollback();
      session.popCurrentSession();
      session.terminate();
    }
  }
}
