/*
 * Builds a tree of order actions under one order inside a rolled-back transaction and checks how
 * statuses, quantities and listings follow the children. A helper creates each child with its
 * parent id, a relation to its parent and a status. It also clears the child's status history and
 * attaches it to the parent through a holder. The tests cover a TC action that turns CA only when
 * both cancel children are DO, and an action whose amending children are all DC. They also cover a
 * quantity action whose count changes with an in-quantity unit, a depth-first listing of all
 * children, and an order that stays active when its status changes.
 */
package mellano.oms.oem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** An order with its tree of order actions, whose statuses follow their children. */
class OmOrderActionStatusTest {

  private final IlSession session = new IlSession("OmOrderActionStatusTest");
  /**
   * Recreated for each test under id OOAST-O; every child made by the helper points to it.
   */
  private OmOrder order;

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    IlSession.startTransaction();
    order = (OmOrder) Factory.Create(OmOrder.class, "OOAST-O");
    order.setOrderUnitIdVal("OOAST-O");
  }

  @AfterEach
  void leave() throws Exception {
    IlSession.rollback();
    session.popCurrentSession();
    session.terminate();
  }

  private OmOrderAction child(OmOrderUnit parent, String id, OrderActionParentRelationTP.OrderActionParentRelation relation,
      OrderActionStatusTP.OrderActionStatus status) {
    OmOrderAction oa = (OmOrderAction) Factory.Create(OmOrderAction.class, id);
    oa.setOrderUnitIdVal(id);
    oa.setorder(order);
    // The parent is linked by id and by addChild; the order itself can be the parent, since both
    // are order units.
    oa.setParentOrderUnitIdVal(parent.getOrderUnitIdVal());
    oa.setParentRelationVal(relation);
    oa.setHistoryStatusVal(EpiCollections.EMPTY_LISTSET); // as OmOrderAction.New leaves it
    oa.setorderActionStatus(status);
    // Attached through a holder wrapping the new action.
    parent.addChild(new OmOrderActionHolder(oa));
    return oa;
  }

  private static OmOaStatusTP.OmOaStatus onlyStatus(OmOrderAction oa) {
    // Fails unless exactly one status is current, then returns that status's value.
    assertEquals(1, oa.getCurrentStatusVal().size());
    return ((OmStatus) oa.getCurrentStatusVal().iterator().next()).getOaStatusVal();
  }

  @Test
  void anOrderActionToBeCancelledIsCancelledOnceAllItsCancelOrderActionsAreDone() {
    OmOrderAction oa = child(order, "OOAST-A", OrderActionParentRelationTP.NA, OrderActionStatusTP.TC);
    OmOrderAction first = child(oa, "OOAST-A1", OrderActionParentRelationTP.CA, OrderActionStatusTP.DO);
    OmOrderAction second = child(oa, "OOAST-A2", OrderActionParentRelationTP.CA, OrderActionStatusTP.NE);
    // With A1 DO and A2 still NE, the parent is expected to stay TC.
    assertEquals(ErrorCode.successCN, oa.updateStatusByChildren());
    assertSame(OrderActionStatusTP.TC, oa.getOrderActionStatusVal());

    // Once A2 is DO too, the parent is expected to become CA, inactive, with CL as its only
    // current status.
    second.setorderActionStatus(OrderActionStatusTP.DO);
    assertEquals(ErrorCode.successCN, oa.updateStatusByChildren());
    assertSame(OrderActionStatusTP.CA, oa.getOrderActionStatusVal());
    assertSame(BooleanValTP._0, oa.getIsActiveVal());
    assertSame(OmOaStatusTP.CL, onlyStatus(oa));
  }

  @Test
  void anOrderActionWhoseAmendingOrderActionsAreAllDiscontinuedIsDiscontinued() {
    OmOrderAction oa = child(order, "OOAST-B", OrderActionParentRelationTP.NA, OrderActionStatusTP.NE);
    child(oa, "OOAST-B1", OrderActionParentRelationTP.AM, OrderActionStatusTP.DC);
    child(oa, "OOAST-B2", OrderActionParentRelationTP.AM, OrderActionStatusTP.DC);
    // Both AM children are DC, so the parent is expected to become DC with DSC as its only current
    // status.
    assertEquals(ErrorCode.successCN, oa.updateStatusByChildren());
    assertSame(OrderActionStatusTP.DC, oa.getOrderActionStatusVal());
    assertSame(OmOaStatusTP.DSC, onlyStatus(oa));
  }

  @Test
  void aQuantityOrderActionCountsItsUnitsAndTheTreeIsWalkedDepthFirst() {
    OmOrderAction a = child(order, "OOAST-Q", OrderActionParentRelationTP.NA, OrderActionStatusTP.NE);
    OmOrderAction b = child(a, "OOAST-Q1", OrderActionParentRelationTP.NA, OrderActionStatusTP.NE);
    child(order, "OOAST-R", OrderActionParentRelationTP.NA, OrderActionStatusTP.NE);
    a.setConfigOAVal(Ilconstant.quantity);
    // The unit is created outside the helper, so it has no order, parent id or relation set.
    OmOrderAction unit = (OmOrderAction) Factory.Create(OmOrderAction.class, "OOAST-Q2");
    unit.setOrderUnitIdVal("OOAST-Q2");
    unit.setConfigOAVal(Ilconstant.inQuantity);
    // The count before the unit is added; the checks below compare against this value rather than
    // a fixed number.
    int quantity = a.getQuantityVal();
    a.addChild(new OmOrderActionHolder(unit));
    assertEquals(quantity + 1, a.getQuantityVal());
    // The test expects 3 for OOAST-Q once the unit has been added.
    assertEquals(3, OmOrderUnit.getTotalNumOfChildren("OOAST-Q"));

    ListSetHolder all = new ListSetHolder();
    assertEquals(ErrorCode.successCN, order.getAllChildren(all, false));
    // Depth-first order: Q, then its children Q1 and Q2 in the order they were added, then the
    // order's second child R.
    assertEquals(List.of("OOAST-Q", "OOAST-Q1", "OOAST-Q2", "OOAST-R"),
        ((List<OmOrderAction>) List.copyOf(all.value)).stream().map(OmOrderAction::getOrderUnitIdVal).toList());

    // Removing the unit restores the earlier quantity and leaves b as a's only child.
    a.removeChild(new OmOrderActionHolder(unit));
    assertEquals(quantity, a.getQuantityVal());
    assertEquals(List.of(b), List.copyOf(a.getOMORDER_ACTION_CHILDs()));
  }

  @Test
  void anOrderWithAnActiveOrderActionStaysActiveWhenItsStatusChanges() {
    // The order has one active order action; setting the order's status to TC is expected to leave
    // the order active.
    child(order, "OOAST-S", OrderActionParentRelationTP.NA, OrderActionStatusTP.NE).setIsActiveVal(BooleanValTP._1);
    order.setIsActiveVal(BooleanValTP._1);
    order.setOrderStatusVal(OrderStatusTP.TC);
    assertSame(BooleanValTP._1, order.getIsActiveVal());
  }
}
