/*
 * Runs the service that works out offering instances from offer instance IDs, through
 * OmsServiceExecutor with a signed-in ticket. Before each test, under the test's session, it
 * creates an order, an order action in it, an offer definition catalog item and an offer instance
 * built by ApItem.createItem from the item and action. It then ends the session transaction and
 * pops the session. Every object made is recorded in a list, and after each test that list is
 * deleted once the sign-out and session clean-up have run. The nested Inputs and Results classes
 * carry the call's data under the getter and setter names the service is called with.
 */
package com.mellano.ordering.services.customerdomain.customerorder;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.VersionManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstance;
import com.mellano.ordering.services.base.OmsServiceExecutor;
import com.mellano.services.common.EntityStatusTransitionException;
import com.mellano.services.customerdomain.customerorder.OrderingContext;
import com.mellano.services.customerdomain.customerorder.ProductOfferingInstanceInOrderMask;

/** The offering instances of offer instance IDs, run by the service executor as a client's call runs it. */
class CalculateProductOfferingInstanceByProductOrdersServiceTest {

  private static String ticket;

  /** The inputs of the call: its ordering context, the offer instance IDs and the read mask. */
  public static class Inputs extends OperationInputs {
    /**
     * Final and exposed only by its getter, so the context is filled in place, as calculate does
     * with the locale.
     */
    private final OrderingContext context = new OrderingContext();
    /**
     * Not final: calculate sets it directly, which Java allows because the nested class's private
     * field is visible to the enclosing class.
     */
    private String[] productOfferingInstanceIDs;
    /**
     * The read mask is always the single SUMMARY mask.
     */
    private final ProductOfferingInstanceInOrderMask[] readMask = {ProductOfferingInstanceInOrderMask.SUMMARY};

    public OrderingContext getOrderingContext() {
      return context;
    }

    public String[] getProductOfferingInstanceIDs() {
      return productOfferingInstanceIDs;
    }

    public ProductOfferingInstanceInOrderMask[] getReadMask() {
      return readMask;
    }
  }

  /** The results: the offering instances. */
  public static class Results implements OperationResults {
    /**
     * There is no getter; the only test expects an exception, so these instances are never read.
     */
    private ProductOfferingInstance[] productOfferingInstances;

    public void setProductOfferingInstances(ProductOfferingInstance[] productOfferingInstances) {
      this.productOfferingInstances = productOfferingInstances;
    }
  }

  private final IlSession session = new IlSession("CalculateProductOfferingInstanceTest");
  private final List<Object> made = new ArrayList<>();
  /**
   * Set in signIn; its AP ID is the known ID passed to the service.
   */
  private ApItem offer;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  /**
   * Every object created through this helper is recorded in made, so teardown deletes it.
   */
  private Object make(Class cls, String key) {
    Object o = Factory.Create(cls, key);
    made.add(o);
    return o;
  }

  /** An offer instance with no products, assigned in an order action. */
  @BeforeEach
  void signIn() throws Exception {
    ticket = ClientSignIn.signIn();
    session.setCurrentIlSession();
    OmOrder order = (OmOrder) make(OmOrder.class, "CPOI-O");
    order.setOrderUnitIdVal("CPOI-O");
    OmOrderAction action = (OmOrderAction) make(OmOrderAction.class, "CPOI-OA");
    action.setOrderUnitIdVal("CPOI-OA");
    action.setorder(order);
    action.setparentRelation(OrderActionParentRelationTP.NA);
    // The catalog item's key is built from the fixed prefix and VersionManager's current version
    // string.
    PcCatalogItem item = (PcCatalogItem) make(ProductOfferDefinition.class, "CPOI-OF__0" + VersionManager.ms_currentVersionIdString);
    item.setitemType(CatalogItemTypeTP.OF);
    item.setcId("CPOI-OF");
    // createItem reports its outcome through this holder; setup goes on only if the code is
    // successCN.
    ErrorCodeHolder status = new ErrorCodeHolder();
    offer = ApItem.createItem(item, action, status);
    assertSame(ErrorCode.successCN, status.value);
    made.add(offer);
    // Both the offer instance and the object it returns from getObjVal are recorded for deletion.
    made.add(offer.getObjVal());
    // The objects were made under this session, so its transaction is ended before the session is
    // popped and the service is later called.
    session.forceEndSessionTransaction(true);
    session.popCurrentSession();
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (IlSession.getSession() == session)
      session.popCurrentSession();
    // Any current EPI session context still set after the test is unset before the objects are
    // deleted.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    // The session is terminated only after the recorded objects have been deleted.
    session.terminate();
  }

  private Results calculate(String... ids) throws Exception {
    Inputs inputs = new Inputs();
    inputs.getOrderingContext().setLocaleString("en");
    // The IDs are set in the order given, for example the unknown ID first and then the offer's AP
    // ID.
    inputs.productOfferingInstanceIDs = ids;
    return (Results) new OmsServiceExecutor().executeService(
        CalculateProductOfferingInstanceByProductOrdersService.class.getName(), Results.class.getName(), inputs, ticket,
        session).getResults();
  }

  /** An ID that names no offer, given before one that does, is passed over: the known offer's own check answers. */
  @Test
  void anUnknownOfferIdBeforeAKnownOneIsPassedOver() throws Exception {
    // the offer has no products, so the bundle check refuses it by its name
    assertThrows(EntityStatusTransitionException.class, () -> calculate("CPOI-NO-SUCH", offer.getAPIdVal()));
  }
}
