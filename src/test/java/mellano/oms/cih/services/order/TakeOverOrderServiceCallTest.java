/*
 * Checks takeOverOrder on an order that is created for each test. Bootstrap starts once per class.
 * Before each test, signIn makes a fresh ticket, sets the context's sales channel to "shop" and
 * creates order TOOST-O inside the setup IlSession. signOut later ends the ticket, unsets any
 * current epi session, deletes the order and terminates the setup session. The tests call the bean
 * through takeOver and read the nested answer with field, which finds private fields on the class
 * or any superclass.
 */
package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.TakeOverOrderInput;
import com.mellano.cih.services.order.lib.TakeOverOrderOutput;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;

/** The take-over service of the stateless bean, on an order that the program holds. */
class TakeOverOrderServiceCallTest {

  /**
   * The field is static but is given a new ticket before each test.
   */
  private static String ticket;
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private final IlSession setup = new IlSession("TakeOverOrderServiceCallTest");
  private OrderingContext ctx;
  private OmOrder order;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void signIn() throws Exception {
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
    // The user's channel "shop" is the one that the tests also give the order as its current
    // channel.
    ctx.setSalesChannel(new SalesChannelRVT("shop"));
    setup.setCurrentIlSession();
    try {
      order = (OmOrder) Factory.Create(OmOrder.class, "TOOST-O");
      order.setOrderUnitIdVal("TOOST-O");
      order.setIsActiveVal(BooleanValTP.TRUE);
      order.setReferenceNumberVal("R-9");
    } finally {
      // The pop is in finally, so the bean calls in the tests run outside the setup session.
      setup.popCurrentSession();
    }
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    DataManagerFactory.get().deleteObject(order);
    setup.terminate();
  }

  /**
   * The loop tries the field on each class from the runtime class upward. When the class with no
   * superclass (Object) also lacks the field, the NoSuchFieldException is rethrown. For example, a
   * field declared on a parent class is found on the second pass.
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

  private TakeOverOrderOutput takeOver() throws Exception {
    OrderID id = new OrderID();
    id.setMasterId("TOOST-O");
    OrderRef ref = new OrderRef();
    ref.setOrderID(id);
    TakeOverOrderInput in = new TakeOverOrderInput();
    // ordersRef is declared on TakeOverOrderInput itself, so getDeclaredField on that class
    // reaches it.
    Field refs = TakeOverOrderInput.class.getDeclaredField("ordersRef");
    refs.setAccessible(true);
    refs.set(in, new OrderRef[] {ref});
    // The bean is called with null as its first and last arguments, and with the "shop" context.
    return bean.takeOverOrder(null, ctx, in, null);
  }

  @Test
  void anOrderThatTheUsersChannelAlreadyOwnsIsNotTakenOver() throws Exception {
    // The order is given the user's own channel after setup, so the take-over has nothing to move.
    order.setCurrentSalesChannelVal("shop");
    Object validation = field(takeOver(), "orderOperationValidation");
    // A refusal looks like this: allowedForAll is false, exactly one order is not allowed,
    // allowedOrders is null rather than empty, and the order's channel is left unchanged.
    assertFalse((Boolean) field(validation, "allowedForAll"));
    assertEquals(1, ((Object[]) field(validation, "notAllowedOrders")).length);
    assertNull(field(validation, "allowedOrders"));
    assertEquals("shop", order.getCurrentSalesChannelVal());
  }

  @Test
  void anOrderWhoseTakeOverIsNotAllowedIsAnsweredWithThatReasonAndNotALock() throws Exception {
    order.setCurrentSalesChannelVal("shop");
    // The path goes from the output through orderOperationValidation to the first entry of
    // notAllowedOrders. Only the message ID of that entry is compared.
    Object refused = ((Object[]) field(field(takeOver(), "orderOperationValidation"), "notAllowedOrders"))[0];
    // before, every refused order was answered with the message that the order is locked
    assertEquals("100005", ((com.mellano.cih.common.datatypes.Message) field(refused, "message")).getMessageID());
  }
}
