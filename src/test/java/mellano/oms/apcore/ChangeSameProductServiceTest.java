/*
 * Sets up, for each test, an order with one order action, a product definition with a catalog
 * name, and an assigned item made from that definition through ApItem.createItem. The test then
 * runs ChangeSameProductService against that item. Every object the setup creates is recorded in
 * made, so leave can end the session's transaction and delete them all before it pops and
 * terminates the session. The one test asks for an ActionTypeTP.CH change of the item by its AP id
 * in the PR id context. It expects errorCN, no returned dispositions and message 209 on the
 * session's message stack.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.VersionManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A change of an assigned product of an order, made by the service. */
class ChangeSameProductServiceTest {

  private final IlSession session = new IlSession("ChangeSameProductServiceTest");
  /**
   * Holds each object made for a test, in creation order, for deletion in leave; enter adds the
   * item and its getObjVal result by hand, because ApItem.createItem does not go through make.
   */
  private final List<Object> made = new ArrayList<>();
  private OmOrder order;
  private ApItem product;

  /** The start opens the program's database (the ids of the assigned products) and loads the item types' classes. */
  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void enter() {
    // Made current first, so that the creations below and the service call in the test happen
    // while this session is current.
    session.setCurrentIlSession();
    order = (OmOrder) make(OmOrder.class, "CSPS-O");
    order.setOrderUnitIdVal("CSPS-O");
    order.setCustomerIdVal("CSPS-C");
    OmOrderAction action = (OmOrderAction) make(OmOrderAction.class, "CSPS-OA");
    action.setOrderUnitIdVal("CSPS-OA");
    action.setorder(order);
    action.setparentRelation(OrderActionParentRelationTP.NA);
    // The key joins the catalog id CSPS-PR, a double underscore and a 0 with the current version
    // id string of VersionManager.
    PcCatalogItem item = (PcCatalogItem) make(PcProductDefinition.class, "CSPS-PR__0" + VersionManager.ms_currentVersionIdString);
    item.setitemType(CatalogItemTypeTP.PR);
    item.setcId("CSPS-PR");
    // the catalog name that the change's disposition shows
    PcName name = (PcName) make(PcName.class, "CSPS-N");
    name.setNameTextVal("CSPS");
    name.setLanguageVal(IlSession.getCorrectLanguage());
    name.setNamePurposeVal((PurposeTP.Purpose) PurposeTP.def.getDefaultValue());
    item.addNAMEs(name);
    ErrorCodeHolder status = new ErrorCodeHolder();
    // createItem reports its outcome through the holder; the assertion stops the setup before the
    // item is used if the outcome is not successCN.
    product = ApItem.createItem(item, action, status);
    assertSame(ErrorCode.successCN, status.value);
    made.add(product);
    made.add(product.getObjVal());
    // the product is the order's customer's, and is of the product definition made above
    product.setCustomerIdVal("CSPS-C");
    product.setPRODUCT_DEFINITION((PcProductDefinition) item);
  }

  @AfterEach
  void leave() {
    // The session's transaction is forced to end, with false, before any object is deleted and
    // before the session is popped and terminated.
    session.forceEndSessionTransaction(false);
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * Creates an object of the class under the key through Factory.Create and records it for
   * deletion in leave; callers cast the result themselves.
   */
  private Object make(Class cls, String key) {
    Object o = Factory.Create(cls, key);
    made.add(o);
    return o;
  }

  @Test
  void withoutAChangeOrderActionAndWithoutSavingANewOneTheChangeIsRefusedWithItsMessage() {
    ChangeSameProductService service = Factory.CreateAnon(ChangeSameProductService.class);
    service.setOrderUnit(order);
    // The service gets the one item's AP id, the PR id context and the order as its order unit,
    // but no change order action, which the test's name gives as the cause of the refusal.
    service.setIds(List.of(product.getAPIdVal()));
    service.setIdContext(ProvideContextTP.PR);
    service.setNewOrderActionType(ActionTypeTP.CH);
    assertSame(ErrorCode.errorCN, service.execute());
    assertTrue(service.getReturnedDisps().isEmpty());
    // The refusal leaves its message on top of the session's message stack, with id 209.
    assertEquals(209, session.getMessageStack().pop().getMsgId());
  }
}
