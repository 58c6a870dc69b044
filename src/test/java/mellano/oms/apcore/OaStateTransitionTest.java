/*
 * Checks OaStateTransition as the table of which action is legal in an item state and which state
 * that action leads to. The machine is reached as one shared instance through
 * getOaStateTransition. enter stores one transition, from AC with action CE to next state CE and
 * sub-state DE, and leave deletes it. The first test reads that transition through the machine,
 * with and without a sub-state. The second adds temporary transitions, which only the current
 * session sees, and checks that removing one or clearing them all restores the stored answers.
 */
package mellano.oms.apcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OaStateTransitionTest {

  private final IlSession session = new IlSession("OaStateTransitionTest");
  private OaTransition cease;

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    cease = OaTransition.create("AC__CE");
    cease.setState(APStatusTP.AC);
    cease.setAction(ActionTypeTP.CE);
    cease.setNextState(APStatusTP.CE);
    // The test later changes this sub-state to tell apart the overloads that take a sub-state.
    cease.setSubStateVal(APSubStatusTP.DE);
  }

  @AfterEach
  void leave() throws Exception {
    DataManagerFactory.get().deleteObject(cease);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void anActionIsLegalInAStateByItsStoredTransitionToTheNextState() {
    OaStateTransition machine = OaStateTransition.getOaStateTransition();
    assertSame(machine, OaStateTransition.getOaStateTransition());
    assertTrue(machine.isLegalAction(APStatusTP.AC, ActionTypeTP.CE));
    assertSame(APStatusTP.CE, machine.getNextState(APStatusTP.AC, ActionTypeTP.CE));
    assertTrue(machine.isLegalTransition(APStatusTP.AC, ActionTypeTP.CE, APStatusTP.CE));
    // A legal action with another target state is not a legal transition: the stored next state is
    // CE, not SU.
    assertFalse(machine.isLegalTransition(APStatusTP.AC, ActionTypeTP.CE, APStatusTP.SU));
    // No transition is stored from state CE, so the check fails there and the next-state lookup
    // gives null.
    assertFalse(machine.isLegalAction(APStatusTP.CE, ActionTypeTP.CE));
    assertNull(machine.getNextState(APStatusTP.CE, ActionTypeTP.CE));
    // A sub-state found by the code OaStateTransitionTest; getNextState given it still returns CE
    // for AC and CE.
    APSubStatusTP.APSubStatus other = (APSubStatusTP.APSubStatus) APSubStatusTP.def.findByCode("OaStateTransitionTest");
    assertSame(APStatusTP.CE, machine.getNextState(APStatusTP.AC, other, ActionTypeTP.CE));
    // Once the transition carries the other sub-state, the sub-state check rejects DE and accepts
    // only that one.
    cease.setSubStateVal(other);
    assertFalse(machine.isLegalAction(APStatusTP.AC, APSubStatusTP.DE, ActionTypeTP.CE));
    assertTrue(machine.isLegalAction(APStatusTP.AC, other, ActionTypeTP.CE));
  }

  @Test
  void aTemporaryTransitionHoldsInItsOwnSessionUntilItIsRemoved() throws Exception {
    OaStateTransition machine = OaStateTransition.getOaStateTransition();
    // A copy of the stored actions for SU, taken before any temporary transition, for the
    // comparisons after adding and after clearing.
    List<Object> stored = new ArrayList<>(machine.getAvailableActions(APStatusTP.SU));
    OaStateTransition.addTempTransition(APStatusTP.SU, ActionTypeTP.CH, APStatusTP.AC);
    OaStateTransition.addTempTransition(APStatusTP.SU, ActionTypeTP.CE, APStatusTP.CE);
    assertTrue(machine.isLegalTransition(APStatusTP.SU, ActionTypeTP.CH, APStatusTP.AC));
    List<Object> withTemporary = new ArrayList<>(stored);
    withTemporary.addAll(List.of(ActionTypeTP.CH, ActionTypeTP.CE));
    // The temporary actions follow the stored ones, in the order in which they were added.
    assertEquals(withTemporary, machine.getAvailableActions(APStatusTP.SU));
    // A second session made current does not see the first session's temporary CH transition;
    // finally pops and ends it, so the test's own session is current again.
    IlSession other = new IlSession("other");
    other.setCurrentIlSession();
    try {
      assertFalse(machine.isLegalAction(APStatusTP.SU, ActionTypeTP.CH));
    } finally {
      other.popCurrentSession();
      other.terminate();
    }
    // Removal takes the same state, action and next state as the addition and drops only that
    // transition; the CE one stays until clearAllTempTransitions.
    OaStateTransition.removeTempTransition(APStatusTP.SU, ActionTypeTP.CH, APStatusTP.AC);
    assertFalse(machine.isLegalAction(APStatusTP.SU, ActionTypeTP.CH));
    assertSame(APStatusTP.CE, machine.getNextState(APStatusTP.SU, ActionTypeTP.CE));
    OaStateTransition.clearAllTempTransitions();
    assertEquals(stored, OaStateTransition.getAvailableActionsStatic(APStatusTP.SU));
  }
}
