/*
 * Exercises order-action cancel validation and the cancel call itself, each test inside a
 * transaction that is rolled back after it. A cancel info names an order action by id. The
 * validate helper wraps one info in a validation input and passes it to the check service, which
 * fills valid and not-valid maps and writes a reject reason onto the info. One test uses an id
 * with no order action and expects rejection from validation and from the cancel service. The
 * other builds an order whose sales channel differs from the session's.
 */
package mellano.oms.ocs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.OrderCancellationInput;
import mellano.oms.ocs.lib.ValidateOrderCancellationInput;
import mellano.oms.ocs.lib.ValidateOrderCancellationOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Validating and cancelling order actions through the cancel services. */
class CancelOrderServicesTest {

  /**
   * Shared by setup and teardown: made current and a transaction started before each test, then
   * rolled back, popped and terminated after it, in that order.
   */
  private final IlSession session = new IlSession("CancelOrderServicesTest");

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    IlSession.startTransaction();
  }

  @AfterEach
  void leave() throws Exception {
    IlSession.rollback();
    session.popCurrentSession();
    session.terminate();
  }

  private static CancelOAInfo cancelInfo(String orderActionId) {
    // Made with CreateAnon, then given only the order action id.
    CancelOAInfo info = (CancelOAInfo) Factory.CreateAnon(CancelOAInfo.class);
    info.setOrderActionIDVal(orderActionId);
    return info;
  }

  private static ValidateOrderCancellationOutput validate(CancelOAInfo info) throws OmsBaseException {
    // Made with Factory.create rather than CreateAnon; the input carries a one-element list of
    // infos.
    ValidateOrderCancellationInput in = (ValidateOrderCancellationInput) Factory.create(ValidateOrderCancellationInput.class);
    in.setCancelOAInfos(List.of(info));
    return CheckCancelOrderServices.getInstance().validateOrderCancellation(in);
  }

  @Test
  void anOrderActionThatIsNotFoundIsRejectedInValidationAndStopsTheCancel() throws Exception {
    CancelOAInfo info = cancelInfo("CancelOrderServicesTest-none");
    ValidateOrderCancellationOutput out = validate(info);
    assertTrue(out.getValidOrderActionsMap().isEmpty());
    // The reason is written onto the same info object passed in: message 690 followed by the id.
    assertEquals("Message 690: CancelOrderServicesTest-none", info.getRejectReasonVal());

    OrderCancellationInput cancel = OrderCancellationInput.create();
    // A new info with the same missing id; the cancel service throws instead of returning a
    // reason, and the exception also carries message 690.
    cancel.setCancelOAInfos(List.of(cancelInfo("CancelOrderServicesTest-none")));
    OmsBaseException e = assertThrows(OmsBaseException.class,
        () -> CancelOrderServices.getInstance().orderCancellation(cancel));
    assertEquals(690, e.getOmsMessage().getMsgId());
  }

  @Test
  void anOrderActionOfAnOrderOfAnotherSalesChannelIsNotValidForCancel() throws Exception {
    // The session's channel is shop while the order's current channel is web; the test expects
    // this mismatch to keep the active order action out of the valid map.
    session.setsalesChannel("shop");
    OmOrder order = (OmOrder) Factory.Create(OmOrder.class, "CancelOrderServicesTest-O");
    order.setOrderUnitIdVal("CancelOrderServicesTest-O");
    order.setIsActiveVal(BooleanValTP.TRUE);
    order.setCurrentSalesChannelVal("web");
    order.setReferenceNumberVal("R-17");
    OmOrderAction oa = (OmOrderAction) Factory.Create(OmOrderAction.class, "CancelOrderServicesTest-OA");
    oa.setOrderUnitIdVal("CancelOrderServicesTest-OA");
    oa.setorder(order);
    oa.setIsActiveVal(BooleanValTP.TRUE);
    CancelOAInfo info = cancelInfo("CancelOrderServicesTest-OA");
    ValidateOrderCancellationOutput out = validate(info);
    assertTrue(out.getValidOrderActionsMap().isEmpty());
    // The not-valid map is keyed by the order action object and holds the very info passed in.
    assertSame(info, out.getNotValidOrderActionsMap().get(oa));
    // The reason cites message 3066 with the order's reference number R-17, not the order action
    // id.
    assertEquals("Message 3066: R-17", info.getRejectReasonVal());
  }
}
