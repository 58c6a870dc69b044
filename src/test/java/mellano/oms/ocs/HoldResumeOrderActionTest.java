/*
 * Tries to put an in-quantity order action on hold and checks that the hold is refused. The test
 * runs in a session whose transaction is rolled back afterwards. The order action is built under
 * an order, marked in-quantity, added to a typed set and passed through a holder to the hold
 * service. The test expects an error code, message 566 on the session's message stack and a
 * reference counter of zero.
 */
package mellano.oms.ocs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Putting order actions on hold. */
class HoldResumeOrderActionTest {

  private final IlSession session = new IlSession("HoldResumeOrderActionTest");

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

  @Test
  void theRefusedHoldOfAnInQuantityOrderActionEndsTheTransactionThatItStarted() throws Exception {
    OmOrder order = (OmOrder) Factory.Create(OmOrder.class, "HoldResumeOrderActionTest-O");
    order.setOrderUnitIdVal("HoldResumeOrderActionTest-O");
    OmOrderAction oa = (OmOrderAction) Factory.Create(OmOrderAction.class, "HoldResumeOrderActionTest-OA");
    oa.setOrderUnitIdVal("HoldResumeOrderActionTest-OA");
    oa.setorder(order);
    // Ilconstant.inQuantity as the config value is the case the hold service is expected to
    // refuse.
    oa.setConfigOAVal(Ilconstant.inQuantity);
    TypedListSet oas = new TypedListSet(OmOrderAction.class);
    oas.add(oa);
    HoldResumeOrderAction service = (HoldResumeOrderAction) Factory.CreateAnon(HoldResumeOrderAction.class);

    // The set goes in through a ListSetHolder along with the current time.
    assertEquals(ErrorCode.errorCN, service.onHoldOA(new ListSetHolder(oas), new Date()));
    assertTrue(session.getMESSAGE_STACKVal().getMessages().stream().anyMatch(m -> ((IlMessage) m).getMsgId() == 566));
    // The session's reference counter is expected to be back at zero after the refused call.
    assertEquals(0, session.getRefCounterVal());
  }
}
