/*
 * Checks that an order action's actual start date comes from its own Committed milestone. Objects
 * are stored as they are made and recorded in a list, which teardown deletes before the session is
 * popped and terminated. One order action gets a Start and a Committed milestone. A second gets
 * only a later Committed milestone, and a third gets none.
 */
package mellano.oms.oem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.MilestoneTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** An order action starts when its Committed milestone was achieved, as its named query finds that milestone. */
class ActualStartDateTest {

  private final IlSession session = new IlSession("ActualStartDateTest");
  /**
   * Every order action and milestone the test creates, deleted together in leave.
   */
  private final List<Object> made = new ArrayList<>();

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    DataManagerFactory.get().deleteObjects(made);
    session.popCurrentSession();
    session.terminate();
  }

  private OmOrderAction orderAction(String id) throws Exception {
    OmOrderAction oa = (OmOrderAction) Factory.Create(OmOrderAction.class, id);
    oa.setOrderUnitIdVal(id);
    made.add(oa);
    return oa;
  }

  private void milestone(String id, OmOrderAction oa, MilestoneTypeTP.MilestoneType type, Date achieved) throws Exception {
    // Created by id through BxMilestoneRs.create, then linked to its order action with a type and
    // an achievement date.
    BxMilestoneRs ms = (BxMilestoneRs) BxMilestoneRs.create(id);
    ms.setorderAction(oa);
    ms.setmilestoneType(type);
    ms.setachievementDate(achieved);
    made.add(ms);
  }

  @Test
  void theCommittedMilestoneOfTheOrderActionGivesItsStart() throws Exception {
    OmOrderAction oa = orderAction("ASDT-A1");
    OmOrderAction other = orderAction("ASDT-A2");
    Date committed = new Date(1_700_000_000_000L);
    // The dates differ: Start is earlier than Committed and the other action's Committed is later,
    // so picking the wrong milestone would give a different date.
    milestone("ASDT-M1", oa, MilestoneTypeTP.Start, new Date(1_600_000_000_000L));
    milestone("ASDT-M2", oa, MilestoneTypeTP.Committed, committed);
    milestone("ASDT-M3", other, MilestoneTypeTP.Committed, new Date(1_800_000_000_000L));
    DateHolder start = new DateHolder();
    oa.getActualStartDate(start);
    assertEquals(committed, start.value);
    // An order action with no milestones is expected to leave the holder's value null.
    DateHolder none = new DateHolder();
    orderAction("ASDT-A3").getActualStartDate(none);
    assertNull(none.value);
  }
}
