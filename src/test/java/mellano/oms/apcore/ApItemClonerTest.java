/*
 * Checks ApItemCloner.execute when the superclass clone step reports errorCN. FailingItem
 * overrides cloneBySuperClass to set errorCN and return whatever clone it was given. cloneOf
 * builds such an item and runs an anonymous cloner on it with a given order action. Both cases, a
 * null clone and a clone that reports itself as main, must give errorCN and message 381, and the
 * order action must not get the clone.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import mellano.epi.reflect.Instances;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApItemClonerTest {

  /** A main item, as the clone of the item below comes back. */
  public abstract static class MainItem extends ApPricePlan {
    @Override
    public boolean isMain() {
      return true;
    }
  }

  /** An item whose clone fails: it reports errorCN and gives the clone (null or a main item) it is set to. */
  public abstract static class FailingItem extends ApPricePlan {
    /**
     * Set by cloneOf before the cloner runs; it is returned as is even though the status is
     * errorCN.
     */
    ApItem clone;

    @Override
    protected ApItem cloneBySuperClass(OmOrderAction iOrderAction, boolean iCloneCharges, String objType, ErrorCodeHolder oStatus) {
      oStatus.value = ErrorCode.errorCN;
      return clone;
    }
  }

  private final IlSession session = new IlSession("ApItemClonerTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * The order action may be null, and the cloner's result code is returned for the caller to
   * check.
   */
  private ErrorCode cloneOf(ApItem clone, OmOrderAction orderAction) {
    FailingItem original = (FailingItem) Instances.newInstance(FailingItem.class);
    original.clone = clone;
    ApItemCloner cloner = Factory.CreateAnon(ApItemCloner.class);
    cloner.setOrderAction(orderAction);
    cloner.setOriginalItem(original);
    return cloner.execute();
  }

  @Test
  void aFailedCloneIsReportedAndNeverBecomesTheMainItemOfTheOrderAction() {
    assertSame(ErrorCode.errorCN, cloneOf(null, null));
    assertEquals(381, session.getMessageStack().pop().getMsgId());
    OmOrderAction orderAction = Factory.CreateAnon(OmOrderAction.class);
    // A clone whose isMain is true is the case that could become the order action's main item, so
    // the check below requires APITEM_REL to stay null.
    assertSame(ErrorCode.errorCN, cloneOf((ApItem) Instances.newInstance(MainItem.class), orderAction));
    assertEquals(381, session.getMessageStack().pop().getMsgId());
    assertNull(orderAction.getAPITEM_REL());
  }
}
