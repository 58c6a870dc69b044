/*
 * Checks validateCancelOrder on an order of channel "web" that has one active order action, while
 * the signed-in user's channel is "shop". Bootstrap starts once per class. Before each test, the
 * order and its action are created in the setup IlSession and linked both ways. After each test,
 * the ticket is signed out, the action and then the order are deleted, and the setup session is
 * terminated. The input names the work either by order action reference or by order reference, and
 * the answers are read with field, which walks up the class hierarchy.
 */
package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.order.lib.ValidateBaseOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderOutput;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;

/** The validate-cancel service of the stateless bean, on an order action that the program holds. */
class ValidateCancelOrderServiceCallTest {

  private static String ticket;
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private final IlSession setup = new IlSession("ValidateCancelOrderServiceCallTest");
  /**
   * The context is set in each sign-in with the channel "shop", which differs from the order's
   * "web".
   */
  private OrderingContext ctx;
  private OmOrder order;
  private OmOrderAction oa;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void signInWithAnOrderOfTheWebChannel() throws Exception {
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
    ctx.setSalesChannel(new SalesChannelRVT("shop"));
    setup.setCurrentIlSession();
    try {
      order = (OmOrder) Factory.Create(OmOrder.class, "VCOST-O");
      order.setOrderUnitIdVal("VCOST-O");
      order.setIsActiveVal(BooleanValTP.TRUE);
      order.setCurrentSalesChannelVal("web");
      order.setReferenceNumberVal("R-5");
      // The action is created under its own key. It points to the order through setorder and is
      // also added to the order as a child through a holder.
      oa = (OmOrderAction) Factory.Create(OmOrderAction.class, "VCOST-OA");
      oa.setOrderUnitIdVal("VCOST-OA");
      oa.setorder(order);
      oa.setIsActiveVal(BooleanValTP.TRUE);
      order.addChild(new OmOrderActionHolder(oa));
    } finally {
      // The pop is in finally, so the bean calls run outside the setup session.
      setup.popCurrentSession();
    }
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    // The action is deleted before the order that holds it.
    DataManagerFactory.get().deleteObject(oa);
    DataManagerFactory.get().deleteObject(order);
    setup.terminate();
  }

  /**
   * This is the same upward search as in the take-over test: it tries each class in turn and
   * rethrows NoSuchFieldException once the root class also lacks the field.
   */
  private static Object field(Object obj, String name) throws Exception {
    for (Class<?> c = obj.getClass(); ; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
      } catch (NoSuchFieldException e) {
        if (c.getSuperclass() == null)
          throw e;
      }
    }
  }

  @Test
  void anOrderActionOfAnOrderOfAnotherSalesChannelIsAnsweredNotAllowedWithItsReason() throws Exception {
    OrderActionID id = new OrderActionID();
    id.setOrderActionID("VCOST-OA");
    OrderActionRef ref = new OrderActionRef();
    ref.setOrderActionID(id);
    ValidateCancelOrderInput in = new ValidateCancelOrderInput();
    // orderActionsRef is declared on the base class ValidateBaseOrderInput, so the field is looked
    // up there. It is then set on the subclass instance that inherits it.
    Field refs = ValidateBaseOrderInput.class.getDeclaredField("orderActionsRef");
    refs.setAccessible(true);
    refs.set(in, new OrderActionRef[] {ref});

    ValidateCancelOrderOutput out = bean.validateCancelOrder(null, ctx, in, null);
    // Since the order belongs to another channel, nothing is allowed, allowedOrders is null, and
    // exactly one order comes back with allowed false.
    assertFalse((Boolean) field(out, "allowedForAll"));
    assertNull(out.getAllowedOrders());
    Object[] orders = (Object[]) field(out, "notAllowedOrders");
    assertEquals(1, orders.length);
    assertFalse((Boolean) field(orders[0], "allowed"));
    Object[] actions = (Object[]) field(orders[0], "orderActions");
    assertEquals(1, actions.length);
    // The action's reason carries the order's reference number R-5 after the message number.
    // userSelection is still true on the refused action.
    assertEquals("Message 3066: R-5", field(actions[0], "rejectReason"));
    assertTrue((Boolean) field(actions[0], "userSelection"));
  }

  /** An order is given by its id (OrderID.MasterId) or its reference number (OrderID.OrderID), as the README says. */
  @Test
  void anOrderGivenByItsIdOrItsReferenceIsAnsweredWithItsOrderActionAndItsReason() throws Exception {
    // Each row holds the master id, the reference (the OrderID field) and the order-level reject
    // reason that is expected. The lookup by id expects no order reason, and the lookup by
    // reference expects "Message 1000071". Both rows expect the action reason with R-5.
    for (String[] given : new String[][] {{"VCOST-O", null, null}, {null, "R-5", "Message 1000071"}}) {
      OrderID id = new OrderID();
      id.setMasterId(given[0]);
      id.setOrderID(given[1]);
      OrderRef ref = new OrderRef();
      ref.setOrderID(id);
      ValidateCancelOrderInput in = new ValidateCancelOrderInput();
      // Here ordersRef is set through its public setter instead of by reflection.
      in.setOrdersRef(new OrderRef[] {ref});

      ValidateCancelOrderOutput out = bean.validateCancelOrder(null, ctx, in, null);
      Object[] orders = (Object[]) field(out, "notAllowedOrders");
      assertEquals(1, orders.length);
      // For the first row the expected value is null, so the order must come back with no reason
      // of its own.
      assertEquals(given[2], field(orders[0], "rejectReason"));
      Object[] actions = (Object[]) field(orders[0], "orderActions");
      assertEquals("Message 3066: R-5", field(actions[0], "rejectReason"));
    }
  }
}
