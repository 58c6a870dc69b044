/*
 * Sends XML requests through one shared service bean and checks that the answer's elements carry
 * the values of stored objects. Before all tests, the program is booted and a setup session
 * creates an order, its order group, an order action on that order and a dynamic domain. The setup
 * session's transaction is ended before the session is dropped, and only then does the bean
 * connect. Every created object is recorded in made and deleted after all tests, just before
 * shutdown. Each test builds a request with call and asserts on substrings of the returned XML.
 */
package mellano.oms.opi.base;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderGroup;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;
import mellano.oms.pc.DdsDynamicDomain;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** OPI services answer their element filled from the program's object through the element's data map. */
class OpiElementMapsTest {

  /**
   * Every object created through make, in creation order; stop deletes them all.
   */
  private static final List<Object> made = new ArrayList<>();
  /**
   * The session ID returned by connect, written into every request header.
   */
  private static String session;
  private static final OpiExportedServiceBean bean = new OpiExportedServiceBean();

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    IlSession setup = new IlSession("OpiElementMapsTest");
    setup.setCurrentIlSession();
    // Each object's key matches the id it is given, e.g. "OPIMAP-O" for the order.
    OmOrder order = (OmOrder) make(OmOrder.class, "OPIMAP-O");
    order.setOrderUnitIdVal("OPIMAP-O");
    order.setReferenceNumberVal("OPIMAP-R");
    // Points at the group created next under the same key; its name is expected as projectName in
    // the order details.
    order.setGroupIdVal("OPIMAP-G");
    ((OmOrderGroup) make(OmOrderGroup.class, "OPIMAP-G")).setname("OPIMAP project");
    OmOrderAction action = (OmOrderAction) make(OmOrderAction.class, "OPIMAP-OA");
    action.setOrderUnitIdVal("OPIMAP-OA");
    action.setReferenceNumberVal("OPIMAP-OAR");
    action.setorder(order);
    action.setparentRelation(OrderActionParentRelationTP.NA);
    DdsDynamicDomain domain = (DdsDynamicDomain) make(DdsDynamicDomain.class, "OPIMAP-D");
    domain.setdomainName("OPIMAP-D");
    // The number 12 is expected back as the attribute text "12".
    domain.setdataSize(12);
    // The true argument is passed before the session is popped and terminated, so the services see
    // the objects from a separate session.
    setup.forceEndSessionTransaction(true);
    setup.popCurrentSession();
    setup.terminate();
    session = bean.connect("opiuser", "secret", "EN", null);
  }

  @AfterAll
  static void stop() throws Exception {
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    Bootstrap.shutdown();
  }

  private static Object make(Class cls, String key) {
    // Creates the object under the given key and records it for deletion in stop.
    Object o = Factory.Create(cls, key);
    made.add(o);
    return o;
  }

  private static String call(String service, String parameters, String expansion) throws Exception {
    // Prefixes the service name with "mellano.oms.opi." and inserts parameters as raw attribute
    // text and expansion inside an expansion element. For example,
    // ("order.OpiOrderService::getOrderDetails", "orderUnitId=\"OPIMAP-O\"", "<order/>") sends a
    // body of <parameters orderUnitId="OPIMAP-O"/><expansion><order/></expansion>.
    return bean.invokeService("mellano.oms.opi." + service, "<service><header><session ID=\"" + session
        + "\"/><request ID=\"m\" language=\"EN\"/></header><body><parameters " + parameters
        + "/><expansion>" + expansion + "</expansion></body></service>", null);
  }

  @Test
  void ordersOrderActionsAndDomainsAnswerTheirValues() throws Exception {
    String order = call("order.OpiOrderService::getOrderDetails", "orderUnitId=\"OPIMAP-O\"", "<order/>");
    // The whole answer is the assertion message, so a failure shows what came back.
    assertTrue(order.contains("<body><order orderUnitId=\"OPIMAP-O\" referenceNumber=\"OPIMAP-R\"/></body>"), order);
    String action = call("order.OpiOrderService::getOrderActionDetails", "orderUnitId=\"OPIMAP-OA\"", "<orderAction/>");
    assertTrue(action.contains("<body><orderAction orderUnitId=\"OPIMAP-OA\" referenceNumber=\"OPIMAP-OAR\"/></body>"), action);
    // a number goes to the element's text attribute as its digits
    String domain = call("pc.OpiProductCatalogService::getDomainDetails", "domainName=\"OPIMAP-D\"", "<domain/>");
    // The answer must carry these attributes exactly as written, dataSize before domainName.
    assertTrue(domain.contains("<domain dataSize=\"12\" domainName=\"OPIMAP-D\"/>"), domain);
  }

  @Test
  void orderDetailsAnswerTheProjectNameOfTheOrdersGroupAtTheFirstRead() throws Exception {
    String order = call("order.OpiOrderService::getOrderDetails", "orderUnitId=\"OPIMAP-O\"", "<order><orderDetails/></order>");
    // The group's name "OPIMAP project" must appear as projectName, and the answer must hold no
    // errors block.
    assertTrue(order.contains(" projectName=\"OPIMAP project\"") && !order.contains("<errors>"), order);
  }
}
