/*
 * Tests calls of IOmsStatelessServicesBean on an order SLIPS-O and its order action SLIPS-OA,
 * which each test creates in its own setup session and commits before calling. The context comes
 * from a fresh sign-in, with its sales channel changed to shop, the channel the order records.
 * Results are checked on the bean's answers and on the order and action objects made in setup.
 * After each test the ticket is signed out, the action and order are deleted and the setup session
 * is ended.
 */
package mellano.oms.cih.beans;

import static org.junit.jupiter.api.Assertions.*;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.CancelOrderData;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.order.lib.CancelOrderOutput;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderDetails;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.UpdateOrderDetailsInput;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionDetails;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.orderaction.lib.RetrieveOrderActionInput;
import com.mellano.cih.services.orderaction.lib.UpdateOrderActionInput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionInput;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.oem.OmOrderActionOperation;

/** Calls of the stateless bean on an order that the program holds, with inputs filled as a client fills them. */
class OrderCallsTest {

  /**
   * The running test's ticket, replaced before each test and signed out after it.
   */
  private static String ticket;
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  /**
   * Made current only while the test builds or changes objects, and popped right after their
   * commit, so the bean calls run without it.
   */
  private final IlSession setup = new IlSession("OrderCallsTest");
  private OrderingContext ctx;
  private OmOrder order;
  private OmOrderAction action;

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
    // Replaces the CC channel that ClientSignIn sets with shop, the order's current sales channel.
    ctx.setSalesChannel(new SalesChannelRVT("shop"));
    setup.setCurrentIlSession();
    try {
      // The order and action are created active and in status IN; their order unit ids, SLIPS-O
      // and SLIPS-OA, are the master ids that the calls name.
      order = (OmOrder) Factory.Create(OmOrder.class, "SLIPS-O");
      order.setOrderUnitIdVal("SLIPS-O");
      order.setOrderStatusVal(OrderStatusTP.IN);
      order.setIsActiveVal(BooleanValTP.TRUE);
      order.setReferenceNumberVal("SLIPS-R");
      order.setCurrentSalesChannelVal("shop");
      action = (OmOrderAction) Factory.Create(OmOrderAction.class, "SLIPS-OA");
      action.setOrderUnitIdVal("SLIPS-OA");
      action.setorder(order);
      // The parent relation is NA here; the retrieval test switches it to CA.
      action.setparentRelation(OrderActionParentRelationTP.NA);
      action.setOrderActionStatusVal(OrderActionStatusTP.IN);
      action.setIsActiveVal(BooleanValTP.TRUE);
      action.setApplicationDateVal(new java.util.Date());
    } finally {
      // what the program makes is committed, and its locks are freed
      setup.forceEndSessionTransaction(true);
      setup.popCurrentSession();
    }
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    // The action is deleted before the order it belongs to.
    DataManagerFactory.get().deleteObject(action);
    DataManagerFactory.get().deleteObject(order);
    setup.terminate();
  }

  /**
   * An OrderID with only the master id set, which is how the calls name the order.
   */
  private static OrderID id(String masterId) {
    OrderID id = new OrderID();
    id.setMasterId(masterId);
    return id;
  }

  @Test
  void theDetailsOfAnOrderAreUpdated() throws Exception {
    OrderDetails details = new OrderDetails();
    details.setOrderDescription("new name");
    details.setExternalOrderID("EXT-1");
    Order in = new Order();
    in.setOrderID(id("SLIPS-O"));
    in.setOrderDetails(details);
    UpdateOrderDetailsInput input = new UpdateOrderDetailsInput();
    input.setOrder(in);
    // The description is expected on the order's proposal name and the external id on its external
    // reference number.
    assertNotNull(bean.updateOrderDetails(null, ctx, input, null));
    assertEquals("new name", order.getProposalNameVal());
    assertEquals("EXT-1", order.getExtReferenceNumVal());
  }

  @Test
  void theDueDateOfAnOrderActionIsSet() throws Exception {
    // Twenty days from now, compared below with the due date that the action object then holds.
    java.util.Date due = mellano.oms.infra.DateTime.addDays(new java.util.Date(), 20);
    OrderActionID id = new OrderActionID();
    id.setMasterId("SLIPS-OA");
    OrderActionDetails details = new OrderActionDetails();
    details.setDueDate(due);
    OrderAction in = new OrderAction();
    in.setOrderActionID(id);
    in.setOrderActionDetails(details);
    UpdateOrderActionInput input = new UpdateOrderActionInput();
    input.setOrderAction(in);
    // The input marks the confirmation checks as approved; the due date is the only detail it
    // sets.
    input.setConfirmationChecksApproved(true);
    assertNotNull(bean.updateOrderAction(null, ctx, input, null));
    assertEquals(due, action.getDueDateVal());
  }

  /**
   * A cancel input with one entry, which names the order by its id only.
   */
  private CancelOrderInput cancelOf(String orderId) {
    CancelOrderData named = new CancelOrderData();
    named.setOrderID(orderId);
    CancelOrderInput input = new CancelOrderInput();
    input.setOrdersToCancel(new CancelOrderData[] {named});
    return input;
  }

  @Test
  void anOrderLevelCancelNamesItsOrder() throws Exception {
    // the named order is found and validated; it has nothing that is still to cancel
    CancelOrderOutput out = bean.cancelOrder(null, ctx, cancelOf("SLIPS-O"), null);
    assertNull(out.getOrders());
    assertTrue(order.isActive());
    // an order that the program does not hold is refused by its name
    assertThrows(CihBaseException.class, () -> bean.cancelOrder(null, ctx, cancelOf("SLIPS-NONE"), null));
  }

  /**
   * One reference naming SLIPS-OA by its master id, shared by the withdraw and retrieve tests.
   */
  private static OrderActionRef[] theAction() {
    OrderActionID id = new OrderActionID();
    id.setMasterId("SLIPS-OA");
    OrderActionRef ref = new OrderActionRef();
    ref.setOrderActionID(id);
    return new OrderActionRef[] {ref};
  }

  @Test
  void aWithdrawOfAnAmendmentThatTheActionHasNotIsRefusedAsAnError() throws Exception {
    // SLIPS-OA has no amendment, so the answer's first information message is expected to carry
    // error severity.
    WithdrawAmendOrderActionInput input = new WithdrawAmendOrderActionInput();
    input.setWithdrawAmendOrderActionsRef(theAction());
    // the severity is told by the code's number, as a client reads it
    assertEquals(String.valueOf(ErrorCode.errorCN.getValue()),
        bean.withdrawAmendOrderAction(null, ctx, input, null).getInformationMessages()[0].getMessageSeverity().getValueAsString());
  }

  @Test
  void aCancellingOrderActionWithoutTheOrderActionThatItCancelsIsRetrieved() throws Exception {
    // The setup session is made current again to turn the action into a cancelling one, with
    // parent relation CA and a CA operation pointing at SLIPS-OA. Both are committed before the
    // call.
    setup.setCurrentIlSession();
    OmOrderActionOperation op = (OmOrderActionOperation) Factory.Create(OmOrderActionOperation.class, "SLIPS-OP");
    try {
      // a cancelling action right under its order, with a cancel operation
      action.setparentRelation(OrderActionParentRelationTP.CA);
      op.setOperationType(OrderActionOperationTP.CA);
      op.setOrderActionID("SLIPS-OA");
      action.getmOrderActionOperation().add(op);
    } finally {
      setup.forceEndSessionTransaction(true);
      setup.popCurrentSession();
    }
    // The operation is deleted in finally because teardown removes only the action and the order.
    try {
      RetrieveOrderActionInput input = new RetrieveOrderActionInput();
      input.setOrderActionRef(theAction());
      assertNotNull(bean.retrieveOrderAction(null, ctx, input, null));
    } finally {
      DataManagerFactory.get().deleteObject(op);
    }
  }
}
