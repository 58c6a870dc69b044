/*
 * Converts a dynamic product, configured for offer OFF1 and product PRD1, into an assigned item
 * under an order action of a newly created order. The conversion runs through
 * ApCreationServices.convertToApItemBasedTree inside an explicit session transaction. Each test
 * starts the program through ProductCatalogFileTest.startWithCatalog with a processes file. The
 * items the conversion returns are kept, so stop can delete each with its offer, object, order
 * action and the action's milestones, then the order. After that stop shuts the program down and
 * removes the catalog.
 */
package mellano.oms.apcore.rule_services.om;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.services.caching.ProductCatalogFileTest;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.osact.services.AnonymousCustomerServices;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The products that a client configured for an offer become assigned items of new order actions of an order. */
class ApCreationServicesConversionTest {

  private final IlSession session = new IlSession("ApCreationServicesConversionTest");
  private OmOrder order;
  /** The items that the conversion made. */
  private final List<ApItem> made = new ArrayList<>();

  /** Starts with the shipped settings and the test catalog, read as the README says. */
  @BeforeEach
  void start() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    session.setCurrentIlSession();
  }

  @AfterEach
  void stop() throws Exception {
    // the objects that the test made go, so that no later start meets them
    for (ApItem item : made) {
      // The milestones are copied into a new list before the other objects are added to it, so the
      // order action's own list is not changed.
      OmOrderAction action = item.getOrderActionVal();
      List gone = new ArrayList(action.getOA_MILESTONEsVal());
      gone.addAll(List.of(item.getOffer(), item.getObjVal(), item, action));
      DataManagerFactory.get().deleteObjects(gone);
    }
    // order stays null if the test failed before creating it.
    if (order != null)
      DataManagerFactory.get().deleteObject(order);
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  @Test
  void aConfiguredProductOfAnOfferBecomesTheItemOfANewOrderAction() throws Exception {
    order = (OmOrder) Factory.Create(OmOrder.class, "ACSCT-O");
    order.setOrderUnitIdVal("ACSCT-O");
    order.setCurrentSalesChannelVal("CC");
    order.setApplicationDateVal(new Date());
    // The order belongs to the anonymous customer id that AnonymousCustomerServices gives, with
    // sales channel CC and the current time as application date.
    order.setCustomerIdVal(AnonymousCustomerServices.getInstance().getAnonymousCustomerId());
    DynamicProduct dp = ProductConfigurationServices.getDynamicProductForMainItem(null, "OFF1", "PRD1", ActionTypeTP.PR);
    // The lookup was given null as its first argument; the assertion stops the test if it found no
    // product.
    assertNotNull(dp);
    IlSession.startTransaction();
    // The returned map is keyed by the dynamic products passed in, with the item made for each one
    // as its value.
    Map items = ApCreationServices.getInstance().convertToApItemBasedTree(List.of(dp), order, null, ActionTypeTP.PR, 1, 1);
    IlSession.endTransaction(true);
    made.addAll(items.values());
    assertEquals(List.of(dp), List.copyOf(items.keySet()));
    // The item keeps the APID the dynamic product carried, and its product definition has the
    // catalog id PRD1.
    assertEquals(dp.getAPID(), made.get(0).getAPId());
    assertEquals("PRD1", made.get(0).getProductDefinition().getCIdVal());
  }
}
