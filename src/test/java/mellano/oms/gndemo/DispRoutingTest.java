/*
 * Checks that the routing tab's updateRouting returns the error code when the toll free service
 * has no routing plan to write, and that it leaves message 316 on the session's message stack. The
 * nested service answers with a static order action that is created in each test's current session
 * and given type PR. It also answers with a new empty routing list on every call.
 */
package mellano.oms.gndemo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The routing tab writes its plans to the toll free service of an order action. */
class DispRoutingTest {

  /** A toll free service of the test's order action, with no routings yet. */
  public abstract static class Tollfree extends TollfreeService {
    static OmOrderAction action;

    @Override
    public OmOrderAction getOrderAction() {
      return action;
    }

    @Override
    public ListSet getROUTINGs() {
      // A fresh empty list on each call, so nothing added to one result is seen by the next call
      // and the service never holds a routing.
      return new TypedListSet(Routing.class);
    }
  }

  private final IlSession session = new IlSession("DispRoutingTest");

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    Tollfree.action = (OmOrderAction) Factory.CreateAnon(OmOrderAction.class);
    Tollfree.action.setOrderTypeNameVal(ActionTypeTP.PR);
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void anUpdateWithNoRoutingPlanToWriteFails() {
    DispRouting tab = Factory.CreateAnon(DispRouting.class);
    // updateRouting takes the holder, so the Factory-made service is wrapped in one.
    TollfreeServiceHolder product = new TollfreeServiceHolder(Factory.CreateAnon(Tollfree.class));
    assertEquals(ErrorCode.errorCN, tab.updateRouting(product));
    // pop takes the newest message, so 316 must be the last message pushed by the failed update.
    assertEquals(316, session.getMessageStack().pop().getMsgId());
  }
}
