/*
 * Checks that the expansion part of a request decides which child elements and set members an
 * answer contains. Before all tests, the program is booted and a setup session creates an order
 * with an order action added as its child, plus a dynamic domain. The transaction is ended before
 * the session is dropped and the shared bean connects. Created objects are recorded in made and
 * deleted after all tests. Unlike the element map test, call inserts the expansion text as given,
 * so each caller writes its own expansion element.
 */
package mellano.oms.opi.base;

import static org.junit.jupiter.api.Assertions.assertFalse;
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
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;
import mellano.oms.pc.DdsDynamicDomain;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A request's expansion names the children and the set members that the answer is expanded into. */
class OpiExpansionTest {

  /**
   * Every object created through make; stop deletes each before shutdown.
   */
  private static final List<Object> made = new ArrayList<>();
  private static String session;
  private static final OpiExportedServiceBean bean = new OpiExportedServiceBean();

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    IlSession setup = new IlSession("OpiExpansionTest");
    setup.setCurrentIlSession();
    OmOrder order = (OmOrder) make(OmOrder.class, "OPIEXP-O");
    order.setOrderUnitIdVal("OPIEXP-O");
    order.setReferenceNumberVal("OPIEXP-R");
    OmOrderAction action = (OmOrderAction) make(OmOrderAction.class, "OPIEXP-OA");
    action.setOrderUnitIdVal("OPIEXP-OA");
    action.setReferenceNumberVal("OPIEXP-OAR");
    action.setorder(order);
    action.setparentRelation(OrderActionParentRelationTP.NA);
    // The order action is attached to the order through a holder; the orderActions expansion is
    // expected to list it.
    order.addChild(new OmOrderActionHolder(action));
    DdsDynamicDomain domain = (DdsDynamicDomain) make(DdsDynamicDomain.class, "OPIEXP-D");
    domain.setdomainName("OPIEXP-D");
    // The value 7 is expected back as dataSize="7" in the domain set.
    domain.setdataSize(7);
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
    Object o = Factory.Create(cls, key);
    made.add(o);
    return o;
  }

  private static String call(String service, String parameters, String expansion) throws Exception {
    // Parameters go in as raw attribute text. With an empty string the body starts "<parameters
    // />", which is how getAllDomains is called with no parameters.
    return bean.invokeService("mellano.oms.opi." + service, "<service><header><session ID=\"" + session
        + "\"/><request ID=\"x\" language=\"EN\"/></header><body><parameters " + parameters
        + "/>" + expansion + "</body></service>", null);
  }

  @Test
  void setsAnswerTheirMembersAndAnOrderTheChildrenThatItsExpansionNames() throws Exception {
    // The expansion names the domains set and its domain member, so each domain is expected as an
    // element inside it.
    String domains = call("pc.OpiProductCatalogService::getAllDomains", "", "<expansion><domains><domain/></domains></expansion>");
    assertTrue(domains.contains("<domain dataSize=\"7\" domainName=\"OPIEXP-D\"/>"), domains);
    String order = call("order.OpiOrderService::getOrderDetails", "orderUnitId=\"OPIEXP-O\"",
        "<expansion><order><orderDetails/><orderActions><orderAction/></orderActions></order></expansion>");
    // The order answer must contain both the named orderDetails child and the order action under
    // orderActions.
    assertTrue(order.contains("<orderDetails "), order);
    assertTrue(order.contains("<orderActions><orderAction orderUnitId=\"OPIEXP-OA\" referenceNumber=\"OPIEXP-OAR\"/></orderActions>"), order);
    // an element that the service's grammar does not name is refused
    String refused = call("order.OpiOrderService::getOrderDetails", "orderUnitId=\"OPIEXP-O\"",
        "<expansion><order><domains/></order></expansion>");
    // A refused expansion answers no order element in the body.
    assertFalse(refused.contains("<body><order"), refused);
  }
}
