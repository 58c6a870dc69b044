/*
 * Checks that initMilestoneProcess, run after an OmsBusProcManager is constructed, leaves a
 * process named Milestone in the factory's manager. That process must be flagged as the milestone
 * process, rooted on BxMilestoneRs, use OmsBpaStepInst for step instances and hold one step, with
 * an OmsBpaStep as its begin step. The factory's manager from before the test is captured at
 * construction and put back afterward.
 */
package mellano.oms.bpaproxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusinessProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MilestoneProcessTest {

  private final BusProcManager previous = BusProcManagerFactory.get();

  @AfterEach
  void restore() {
    BusProcManagerFactory.set(previous);
  }

  @Test
  void theStartedManagerLoadsTheMilestoneProcessThatTheControllerNeeds() throws Exception {
    new OmsBusProcManager(new HashMap());
    OmsBpaBusProc.initMilestoneProcess();
    OmsBpaBusProc milestone = (OmsBpaBusProc) BusProcManagerFactory.get().getBusProcByName("Milestone");
    assertTrue(milestone.isMilestoneProcess());
    assertSame(BxMilestoneRs.class, milestone.getRootContextClass());
    assertSame(OmsBpaStepInst.class, milestone.getSubclassingPolicy().getStepInstClassIntern());
    assertTrue(milestone.getBeginStep() instanceof OmsBpaStep);
    assertEquals(1, milestone.getSteps().length);
  }
}
