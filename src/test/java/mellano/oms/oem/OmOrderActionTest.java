/*
 * Checks that comparing order actions by negotiation priority orders them correctly even when the
 * two priorities lie near opposite ends of the int range. Both actions are created by id inside a
 * transaction that teardown ends with false. The comparison is called with the two ids, not with
 * the objects.
 */
package mellano.oms.oem;

import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OmOrderActionTest {

  private final IlSession session = new IlSession("OmOrderActionTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
    IlSession.startTransaction();
  }

  @AfterEach
  void leave() {
    IlSession.endTransaction(false);
    session.popCurrentSession();
    session.terminate();
  }

  private static void orderAction(String id, int priority) {
    OmOrderAction oa = (OmOrderAction) Factory.Create(OmOrderAction.class, id);
    oa.setOrderUnitIdVal(id);
    oa.setPriorityNeg(priority);
  }

  @Test
  void theOrderActionOfTheHigherNegotiationPriorityComparesAfterTheOtherHoweverFarApart() {
    // The gap is 2,000,000,000 − (−2,000,000,000) = 4,000,000,000, above Integer.MAX_VALUE
    // (2,147,483,647), so the difference of the two priorities does not fit in an int.
    orderAction("OOAT-HIGH", 2000000000);
    orderAction("OOAT-LOW", -2000000000);
    assertTrue(OmOrderAction.compareByPriorityNegCb("OOAT-HIGH", "OOAT-LOW") > 0);
    assertTrue(OmOrderAction.compareByPriorityNegCb("OOAT-LOW", "OOAT-HIGH") < 0);
  }
}
